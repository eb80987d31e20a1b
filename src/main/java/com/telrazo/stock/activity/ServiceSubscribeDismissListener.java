/*
 * Dismisses the dialog and does nothing else. The stored ServiceSubscribe reference is only
 * assigned, never read.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class ServiceSubscribeDismissListener implements DialogInterface.OnClickListener {

	private ServiceSubscribe subscribe;

	ServiceSubscribeDismissListener(ServiceSubscribe subscribe) {
		this.subscribe = subscribe;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
