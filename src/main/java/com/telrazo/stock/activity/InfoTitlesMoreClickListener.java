/*
 * Logs a menu-more event for the titles screen, then closes it and opens More. The intent carries
 * the extra "form" set to "InfoTitles", and the screen slides in from the right.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.view.View;

import com.telrazo.stock.util.UmengEvents;

final class InfoTitlesMoreClickListener implements View.OnClickListener {

	private InfoTitles titles;

	InfoTitlesMoreClickListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onClick(View v) {
		UmengEvents.trackMenuMore(titles, UmengEvents.infoTitles);
		titles.finish();
		Intent intent = new Intent();
		intent.putExtra("form", "InfoTitles");
		intent.setClass(titles, More.class);
		titles.startActivity(intent);
		// The transition is overridden right after startActivity so that it applies to this
		// switch.
		titles.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_to_right);
	}

}
