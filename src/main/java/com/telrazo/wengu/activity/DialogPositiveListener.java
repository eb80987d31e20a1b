/*
 * Click handler that closes the login dialog before opening the register dialog in its place.
 */
package com.telrazo.wengu.activity;

import android.view.View;

final class DialogPositiveListener implements View.OnClickListener {
	private AddQuestion activity;
	DialogPositiveListener(AddQuestion activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.loginDialog.dismiss();
		activity.showRegisterDialog();
	}

}
