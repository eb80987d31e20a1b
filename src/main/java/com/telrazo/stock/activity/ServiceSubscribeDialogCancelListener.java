/*
 * Cancels the subscribe progress dialog: resets MyApp.config, interrupts the current thread and
 * dismisses progressDialog when it is non-null.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

/**
 * 对话框取消监听器
 */
final class ServiceSubscribeDialogCancelListener implements DialogInterface.OnCancelListener {

	private ServiceSubscribe serviceSubscribe;

	ServiceSubscribeDialogCancelListener(ServiceSubscribe serviceSubscribe) {
		this.serviceSubscribe = serviceSubscribe;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// The shared config is reset before the dialog is dismissed.
		MyApp.config.reset();
		Thread.currentThread().interrupt();
		if (serviceSubscribe.progressDialog != null) {
			serviceSubscribe.progressDialog.dismiss();
		}
	}
}
