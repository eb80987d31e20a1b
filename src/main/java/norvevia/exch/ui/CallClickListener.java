/*
 * Dialog button handler that places a phone call to the customer service number held in
 * TradeConstants, by starting an ACTION_CALL intent with a tel: URI.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norvevia.account.TradeConstants;

final class CallClickListener implements DialogInterface.OnClickListener {
    private MT_MoreOptionActiv activity;

    CallClickListener(MT_MoreOptionActiv activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // ACTION_CALL dials without a further confirmation step and needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TradeConstants.customerServicePhone));
        activity.startActivity(intent);
    }
}
