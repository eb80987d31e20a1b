/*
 * Cancel click for registerDialog: calls hideLoginKeyboard, then dismisses registerDialog; no
 * request is sent.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class ResetPasswordDialogCancelListener implements View.OnClickListener {
	private AddQuestion activity;
	ResetPasswordDialogCancelListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AddQuestion.hideLoginKeyboard(activity);
		activity.registerDialog.dismiss();
	}

}
