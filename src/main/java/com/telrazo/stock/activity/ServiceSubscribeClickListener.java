/*
 * Starts a subscription request for the selected service. The services must be loaded, the
 * selection must be in range, the network check must pass and no request may be running. A
 * progress dialog is shown only while the screen has focus. The worker thread starts either way.
 */
package com.telrazo.stock.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * 按钮事件监听器
 */
final class ServiceSubscribeClickListener implements View.OnClickListener {

	private ServiceSubscribe serviceSubscribe;

	ServiceSubscribeClickListener(ServiceSubscribe serviceSubscribe) {
		this.serviceSubscribe = serviceSubscribe;
	}

	@Override
	public final void onClick(View arg0) {
		// A null or empty service list shows a toast instead of subscribing.
		if (MyApp.config.boards != null
				&& MyApp.config.boards.length > 0) {
			// The selection must index into boards: with three boards, index 3 or -1 shows a
			// toast.
			if (serviceSubscribe.selectedService >= 0
					&& serviceSubscribe.selectedService < MyApp.config.boards.length) {
				if (ServiceSubscribe.checkNetwork(serviceSubscribe, true)) {
					// A running request leaves connecting set, so a second tap does nothing until
					// it ends.
					if (!MyApp.config.connecting) {
						if (serviceSubscribe
								.hasWindowFocus()) {
							// The last two arguments make the dialog indeterminate and cancelable;
							// cancelling it runs the dialog cancel listener.
							serviceSubscribe.progressDialog = ProgressDialog
									.show(serviceSubscribe,
											"",
											serviceSubscribe.loadingMessage,
											true, true);
							serviceSubscribe.progressDialog
									.setOnCancelListener(new ServiceSubscribeDialogCancelListener(
											serviceSubscribe));
						}
						Thread thread = new Thread(
								new ServiceSubscribeRunnable(
										serviceSubscribe));
						thread.start();
					}
				}
			} else {
				Toast.makeText(serviceSubscribe,
						"\u8bf7\u9009\u62e9\u8981\u8ba2\u9605\u7684\u670d\u52a1\uff01",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(serviceSubscribe,
					"\u6ca1\u6709\u4f9b\u8ba2\u9605\u7684\u670d\u52a1\uff01",
					Toast.LENGTH_SHORT).show();
		}
	}
}
