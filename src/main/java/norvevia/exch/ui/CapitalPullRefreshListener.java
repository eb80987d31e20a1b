package norvevia.exch.ui;

import java.util.Calendar;

import com.norvevia.account.TextUtil;
import norvevia.myview.pullrefresh.OnRefreshListener;

// 资金下拉刷新监听器
final class CapitalPullRefreshListener implements OnRefreshListener
{
    private CapitalManageActiv activity;

    CapitalPullRefreshListener(CapitalManageActiv activ)
    {
        activity = activ;
    }

    public final void onRefresh()
    {
        Calendar c1 = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are year, 0-based month (hence +1) and day. Month index 2
        // gives "03", day 5 gives "05".
        String nowDate = TextUtil.padNumber(2, c1.get(1)) + "-" + TextUtil.padNumber(2, c1.get(2) + 1) + "-"
            + TextUtil.padNumber(2, c1.get(5));

        // With no range, or a range of only today, the current history loads; any other range
        // queries the records.
        if((activity.queryStartDate == null && activity.queryEndDate == null) || (activity.queryStartDate.equals(nowDate) && activity.queryEndDate.equals(nowDate)))
        {
            activity.requestTransferHistory(activity.pullDownView);
        }
        else
        {
            activity.requestTransferRecords(activity.pullDownView);
        }
    }
}
