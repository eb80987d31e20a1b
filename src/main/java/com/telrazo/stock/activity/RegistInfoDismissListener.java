/*
 * Button handler for the registration result dialog; pressing the button just closes the dialog it
 * belongs to.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

final class RegistInfoDismissListener implements DialogInterface.OnClickListener {

	private RegistMessageHandler handler;
	
	RegistInfoDismissListener(RegistMessageHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
