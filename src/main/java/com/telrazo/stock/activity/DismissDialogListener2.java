/*
 * Dialog button listener whose click only dismisses its dialog; the stored subscribe handler is
 * not used by onClick.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

/**
 * 对话框监听器
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener {

	private SubscribeHandler loginStore;

	DismissDialogListener2(SubscribeHandler loginStore) {
		this.loginStore = loginStore;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
