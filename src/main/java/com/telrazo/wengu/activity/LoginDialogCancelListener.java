/*
 * Cancel click for the login dialog: calls hideLoginKeyboard, then dismisses the dialog without
 * sending anything.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class LoginDialogCancelListener implements View.OnClickListener {
	private AddQuestion activity;
	
	LoginDialogCancelListener(AddQuestion activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		AddQuestion.hideLoginKeyboard(activity);
		activity.loginDialog.dismiss();
	}

}
