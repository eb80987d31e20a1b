/*
 * Clears the cached lines in MyApp.config and resets the titles' state before loadTitles, so the
 * list is fetched again from scratch.
 */
package com.telrazo.stock.activity;

import android.view.View;

final class InfoTitlesClearClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesClearClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View view) {
		MyApp.config.lines = null;
		InfoTitles.clearTitleState(titles);
		titles.loadTitles();
	}
}
