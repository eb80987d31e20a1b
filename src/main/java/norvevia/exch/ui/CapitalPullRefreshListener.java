/*
 * Pull-to-refresh listener for CapitalManageActiv that picks which query to rerun from the stored
 * date range. With no range set, or a range whose start and end are both today, it requests
 * transfer history. Any other range requests transfer records instead.
 */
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
        Calendar calendar = Calendar.getInstance();
        // The month is 0-based (hence +1). Month index 2 gives "03", day 5 gives "05".
        String nowDate = TextUtil.padNumber(2, calendar.get(Calendar.YEAR)) + "-" + TextUtil.padNumber(2, calendar.get(Calendar.MONTH) + 1) + "-"
            + TextUtil.padNumber(2, calendar.get(Calendar.DAY_OF_MONTH));

        // This is plain string equality, so the stored dates must use the same zero-padded
        // year-month-day form built above.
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
