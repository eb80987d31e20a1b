/*
 * Opens a cancel-order confirmation for a tapped row of today's orders, showing name and code,
 * direction, price and quantity. It also records the order number and stock code on the activity
 * and in AppSettings.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norvevia.account.AppSettings;

import java.util.HashMap;

final class QueryItemClickListener3 implements AdapterView.OnItemClickListener {
    private MT_QueryActiv activity;

    QueryItemClickListener3(MT_QueryActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        // Taps are ignored while the pull view is offset by 10 or more.
        if (activity.todayPullView.getPullOffset() < 10) {
            final String tag0 = "名称代码";
            final String tag1 = "买卖标示";
            final String tag2 = "委托价格";
            final String tag3 = "委托数量";

            // position indexes todayExtraList directly, so the adapter's rows must stay in the
            // same order as that list.
            HashMap<String, Object> originItem = (HashMap<String, Object>) activity.todayExtraList.get(position);
            final HashMap<String, Object> choiceItem = new HashMap<>();

            choiceItem.put(tag0, (String) originItem.get("StkName") + "  " + (String) originItem.get("StkCode"));
            choiceItem.put(tag1, originItem.get("EntDir"));
            choiceItem.put(tag2, originItem.get("EntPrice"));
            choiceItem.put(tag3, originItem.get("EntAmt"));

            activity.orderNo = (String) originItem.get("EntNo");
            activity.accountCode = (String) originItem.get("StkCode");
            AppSettings.getInstance().currentStockCode = (String) originItem.get("StkCode");

            // The key array is passed alongside the map because a HashMap keeps no order of its
            // own.
            activity.messenger.showMapListOptionsDialog("取消", "撤单", "撤单信息确认", choiceItem, new String[]{tag0, tag1, tag2, tag3}, false, true, true, new MTQueryRefreshListener(activity), null);
        }
    }
}
