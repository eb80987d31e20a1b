/*
 * Opens a single-record detail dialog for a tapped row. It uses the capital-flow list and its ids
 * when that radio is checked, and the delivery-order list otherwise.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 *
 * 点击列表项时显示单笔查询详情
 */
final class EnVReQueryItemClickListener implements AdapterView.OnItemClickListener {

    private EnVReActiv activity;

    EnVReQueryItemClickListener(EnVReActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int clickPosition, long id) {
        HashMap rowData;
        if (activity.capitalFlowRadio.isChecked()) {
            // Taps are ignored while the pull view's offset is 10 or more, so a row released
            // during a pull does not open details.
            if (activity.capitalFlowPullView.getPullOffset() < 10) {
                // clickPosition indexes the data list directly, so the list must line up with the
                // adapter's rows.
                rowData = (HashMap) activity.capitalFlowData.get(clickPosition);
                activity.requestHelper.showMapListOptionsDialog("", "", "单笔资金流水查询", rowData,
                        activity.capitalFlowIds, true, false, true, null, null);
            }
        } else {
            if (activity.deliveryOrderPullView.getPullOffset() < 10) {
                rowData = (HashMap) activity.deliveryOrderData.get(clickPosition);
                activity.requestHelper.showMapListOptionsDialog("", "", "单笔交割单查询", rowData,
                        activity.deliveryOrderIds, true, false, true, null, null);
            }
        }
    }
}
