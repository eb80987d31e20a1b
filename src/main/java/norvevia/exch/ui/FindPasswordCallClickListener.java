/*
 * Dialog button handler that calls TradeConstants.customerServicePhone and then closes the
 * password-recovery activity.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norvevia.account.TradeConstants;

/**
 * 联系客服
 */
final class FindPasswordCallClickListener implements DialogInterface.OnClickListener {
	private CompleteXCTUserFindPassword activity;

	FindPasswordCallClickListener(CompleteXCTUserFindPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL dials at once instead of opening the dialer. Android requires the CALL_PHONE
		// permission for it, and without it startActivity throws SecurityException.
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + TradeConstants.customerServicePhone));
		activity.startActivity(intent);
		// finish runs right after the call starts, so ending the call does not return to this
		// screen.
		activity.finish();
	}
}
