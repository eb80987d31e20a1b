/*
 * Cancel click for passwordDialog: calls hideLoginKeyboard, then dismisses passwordDialog; no
 * request is sent.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class RegisterDialogCancelListener implements View.OnClickListener {
	private AddQuestion activity;
	RegisterDialogCancelListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AddQuestion.hideLoginKeyboard(activity);
		activity.passwordDialog.dismiss();
	}

}
