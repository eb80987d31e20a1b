/*
 * Logs the menu event for the titles screen, then closes it and opens Wengu from the wengu package
 * through startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;

import com.telrazo.stock.util.UmengEvents;
import com.telrazo.wengu.activity.Wengu;

final class InfoTitlesWenguClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesWenguClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View v) {
		UmengEvents.trackMenuWg(titles, UmengEvents.infoTitles);
		titles.finish();
		titles.startActivityForward(titles, Wengu.class);
	}

}
