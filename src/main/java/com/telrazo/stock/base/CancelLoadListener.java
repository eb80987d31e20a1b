/*
 * When a loading dialog is cancelled, resets the shared MyApp.config state, then dismisses the
 * activity's progressDialog if it is not null.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

import com.telrazo.stock.activity.MyApp;

final class CancelLoadListener implements DialogInterface.OnCancelListener {
    private BaseActivity activity;

    CancelLoadListener(BaseActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		MyApp.config.reset();
		if (activity.progressDialog != null) {
		    activity.progressDialog.dismiss();
		}
	}
}
