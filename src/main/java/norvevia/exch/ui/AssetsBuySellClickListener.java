/*
 * Handles a buy or sell tap in the assets dialog. It closes the dialog, then passes the stored
 * direction and the activity's subtitle to the frame activity's pending order.
 */
package norvevia.exch.ui;

import android.util.Log;
import android.view.View;

final class AssetsBuySellClickListener implements View.OnClickListener {
    private MyAssetsActivity activity;

    private String buySell;

    public AssetsBuySellClickListener(MyAssetsActivity activ,String buySell){
        this.activity=activ;
      this.buySell=buySell;
    }

    @Override
    public final void onClick(View view) {
        activity.utility.dismissDialogView();
        Log.i("info", "buySell" + buySell);
        FrameActiv.instance.setPendingEntrust(buySell, activity.subtitle);
        Log.i("info", "买");
    }
}
