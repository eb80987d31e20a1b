/*
 * Calls loadServices on ServiceSubscribe again. Unlike the dismiss listener, it does not call
 * dismiss on the dialog itself.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class ServiceSubscribeRetryListener implements DialogInterface.OnClickListener {

	private ServiceSubscribe subscribe;

	ServiceSubscribeRetryListener(ServiceSubscribe subscribe) {
		this.subscribe = subscribe;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		subscribe.loadServices();
	}
}
