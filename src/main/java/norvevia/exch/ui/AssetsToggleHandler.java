/*
 * Handler that switches the assets header between two states chosen by msg.what. -1 marks the
 * stock panel hidden and shows the total-assets row with the market value label, value and float
 * colour. 1 marks it expanded, hides that row, shows the currency adapter's view and sets the
 * total assets label, value and colour.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import norvevia.skin.MainActivity;

final class AssetsToggleHandler extends Handler {
    private MyAssetsActivity activity;

    AssetsToggleHandler(MyAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value leaves ascending and every view unchanged.
        switch (msg.what) {
            case -1: // 股票面板隐藏
                activity.ascending = false;
                activity.totalAssetsLayout.setVisibility(View.VISIBLE);
                activity.currencyAdapter.setVisibility2(View.GONE);
                activity.totalAssetsKey.setText(activity.marketValueLabelText);
                activity.totalAssetsValue.setText(activity.totalMktCap);
                MainActivity.applySkinStyle(activity.context, activity.totalAssetsValue,
                        activity.totalFloatColorRes, "color", 1);
                break;
            case 1: // 股票面板展开
                activity.ascending = true;
                activity.totalAssetsLayout.setVisibility(View.GONE);
                activity.currencyAdapter.setVisibility2(View.VISIBLE);
                activity.totalAssetsKey.setText(activity.totalAssetsLabel);
                activity.totalAssetsValue.setText(activity.totalCap);
                MainActivity.applySkinStyle(activity.context, activity.totalAssetsValue,
                        activity.totalAssetsColorRes, "color", 1);
                break;
        }
    }
}
