/*
 * Logs the market menu event for the titles screen, then closes it and opens Rank; finish is
 * called before the new screen starts.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class InfoTitlesRankClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesRankClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View v) {
		UmengEvents.trackMenuHq(titles, UmengEvents.infoTitles);
		titles.finish();
		titles.startActivityForward(titles, Rank.class);
	}

}
