/*
 * Dialog button handler that calls TradeConstants.customerServicePhone with ACTION_CALL. Unlike
 * the password screen's call handler, it leaves the activity open.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norvevia.account.TradeConstants;

final class MoreCallClickListener implements DialogInterface.OnClickListener {
	private MoreActiv activity;

	MoreCallClickListener(MoreActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL requires the CALL_PHONE permission; without it startActivity throws
		// SecurityException.
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + TradeConstants.customerServicePhone));
		activity.startActivity(intent);
	}
}
