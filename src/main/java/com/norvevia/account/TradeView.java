/*
 * Joins ResultCallback and Callback with screen hooks: showing messages, dismissing progress,
 * session expiry, and access to the Activity, AutoRefresher and DialogHelper.
 */
package com.norvevia.account;

import android.app.Activity;

import norvevia.refresh.AutoRefresher;
import norvevia.util.DialogHelper;

public interface TradeView extends ResultCallback, Callback {
	
	void showMessage(String message);
	Activity getActivity();
	AutoRefresher getDataSource();
	DialogHelper getDialogHelper();
	void dismissProgress();
	void onSessionExpired();

}
