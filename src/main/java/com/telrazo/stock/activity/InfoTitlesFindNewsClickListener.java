/*
 * Closes the titles screen, sets MyApp.config.recent to null and then opens FindNews through
 * startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class InfoTitlesFindNewsClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesFindNewsClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View v) {
		titles.finish();
		MyApp.config.recent = null;
		titles.startActivityForward(titles, FindNews.class);
	}
}
