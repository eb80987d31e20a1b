/*
 * Cancel handler for Regist's progress dialog: it resets MyApp.config, interrupts the thread it
 * runs on and dismisses the dialog when one exists.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RegistCancelListener implements DialogInterface.OnCancelListener {

	private Regist regist;
	
	RegistCancelListener(Regist regist)
	{
		this.regist = regist;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		MyApp.config.reset();
		Thread.currentThread().interrupt();
		
		if(regist.progressDialog != null)
			regist.progressDialog.dismiss();
	}

}
