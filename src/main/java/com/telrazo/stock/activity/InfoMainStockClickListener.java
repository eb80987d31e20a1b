/*
 * Switches from InfoMain to the myStock screen on tap. It logs the menu event and finishes
 * InfoMain before startActivityForward opens the next screen.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class InfoMainStockClickListener implements View.OnClickListener {

	private InfoMain infoMain;

	InfoMainStockClickListener(InfoMain infoMain) {
		this.infoMain = infoMain;
	}

	@Override
	public final void onClick(View view) {
		UmengEvents.trackMenuZx(infoMain, UmengEvents.infoMain);
		infoMain.finish();
		infoMain.startActivityForward(infoMain, myStock.class);
	}
}
