package com.telrazo.stock.activity;

import android.view.View;

final class InfoTitlesClearSelectClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesClearSelectClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View v) {
		// Same as the clear button: drop the cached titles, reset state, then reload.
		MyApp.client.titleList = null;
		titles.clearTitleState(titles);
		titles.loadTitles();
	}
}
