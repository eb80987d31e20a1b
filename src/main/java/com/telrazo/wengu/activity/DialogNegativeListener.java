package com.telrazo.wengu.activity;

import android.view.View;

final class DialogNegativeListener implements View.OnClickListener {
	private AddQuestion activity;
	DialogNegativeListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Dismiss first so showLoginDialog does not stack a second dialog over the first.
		activity.loginDialog.dismiss();
		activity.showLoginDialog();

	}

}
