package com.telrazo.stock.activity;

import android.view.View;

final class InfoTitlesClearSelectClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesClearSelectClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View v) {
		// Load more: the cached titles are kept and the next page is appended to them.
		titles.loading = true;
		titles.loadTitles();
	}
}
