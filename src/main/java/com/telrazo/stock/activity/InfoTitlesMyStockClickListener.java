/*
 * Logs the menu event for the titles screen, then closes it and opens myStock; finish is called
 * before the new screen starts.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class InfoTitlesMyStockClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesMyStockClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View v) {
		UmengEvents.trackMenuZx(titles, UmengEvents.infoTitles);
		titles.finish();
		titles.startActivityForward(titles, myStock.class);
	}

}
