/*
 * Dialog button listener whose click only dismisses the dialog; the pay result handler passed to
 * the constructor is stored but not read.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

/**
 * dialog的按钮监听器
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {

	private PayResultHandler payResultHandler;

	ConfirmDismissListener(PayResultHandler payResultHandler) {
		this.payResultHandler = payResultHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
