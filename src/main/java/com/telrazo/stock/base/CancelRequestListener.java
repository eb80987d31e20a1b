/*
 * Combines both other cancel handlers: it resets MyApp.config, sets the interrupt flag on the
 * thread delivering the cancel, and then dismisses the activity's progressDialog if present.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

import com.telrazo.stock.activity.MyApp;

final class CancelRequestListener implements DialogInterface.OnCancelListener {
    private BaseActivity activity;

    CancelRequestListener(BaseActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		MyApp.config.reset();
        Thread.currentThread().interrupt();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
	}
}
