/*
 * Closes the activity's dialog view, then opens the phone dialer with the customer-service number
 * from TradeConstants.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norvevia.account.TradeConstants;

/**
 * 点击后拨打客服电话
 *
 */
final class DepartDialCallListener implements View.OnClickListener {
    private DepartSelectActiv activity;

    DepartDialCallListener(DepartSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialogHelper.dismissDialogView();
        Uri uri = Uri.parse("tel:" + TradeConstants.customerServicePhone);
        // ACTION_DIAL only fills the number into the dialer; the user still places the call, so no
        // call permission is needed.
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        this.activity.startActivity(intent);
    }
}
