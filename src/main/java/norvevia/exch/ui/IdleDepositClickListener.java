/*
 * Click handler that dismisses the activity's message dialog and then posts message code 100 to
 * the activity's handler.
 */
package norvevia.exch.ui;

import android.view.View;

final class IdleDepositClickListener implements View.OnClickListener {
	private IdleDepositActivity activity;

	IdleDepositClickListener(IdleDepositActivity acti) {
		activity = acti;
	}

	public final void onClick(View view) {
		activity.messageDialog.dismissDialogView();
		this.activity.handler.sendEmptyMessage(100);
	}
}
