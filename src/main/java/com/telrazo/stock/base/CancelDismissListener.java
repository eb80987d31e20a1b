/*
 * Handles cancelling a progress dialog: it sets the interrupt flag on the thread that delivers the
 * cancel, then dismisses the activity's progressDialog if one is set.
 */
package com.telrazo.stock.base;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
    private BaseActivity activity;

    CancelDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		Thread.currentThread().interrupt();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
	}
}
