package com.telrazo.wengu.activity;

import android.view.View;

final class DialogNegativeListener implements View.OnClickListener {
	private AddQuestion activity;
	DialogNegativeListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Dismiss first so the password dialog does not stack over the login dialog.
		activity.loginDialog.dismiss();
		activity.showChangePasswordDialog();

	}

}
