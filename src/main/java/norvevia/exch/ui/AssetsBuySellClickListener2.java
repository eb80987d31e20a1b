/*
 * Click handler on the assets screen that closes its open dialog, then asks the FrameActiv
 * singleton to queue an order of the stored buySell kind for the screen's subtitle.
 */
package norvevia.exch.ui;

import android.util.Log;
import android.view.View;

final class AssetsBuySellClickListener2 implements View.OnClickListener {
    private MyAssetsActivity activity;
    private String buySell;

    public AssetsBuySellClickListener2(MyAssetsActivity activity, String buySell) {
        this.activity = activity;
        this.buySell = buySell;
    }

    @Override
    public void onClick(View v) {
        activity.utility.dismissDialogView();
        Log.i("info", "buySell" + buySell);
        // 选中股票
        FrameActiv.instance.setPendingEntrust(buySell, activity.subtitle);
        Log.i("info", "卖");
    }
}
