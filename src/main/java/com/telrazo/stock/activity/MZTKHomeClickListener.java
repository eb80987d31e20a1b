/*
 * Clears firstRun and tries to save the settings, then closes MZTK and starts StockMain. A failed
 * save is ignored, so the navigation still happens.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

final class MZTKHomeClickListener implements View.OnClickListener {

	private MZTK mztk;

	MZTKHomeClickListener(MZTK mztk) {
		this.mztk = mztk;
	}

	@Override
	public final void onClick(View v) {
		MyApp.firstRun = false;
		try {
			MyApp.getInstance().saveSettings();
		} catch (Exception e) {
		}
		mztk.finish();
		Intent intent = new Intent();
		intent.setClass(mztk, StockMain.class);
		mztk.startActivity(intent);
	}
}
