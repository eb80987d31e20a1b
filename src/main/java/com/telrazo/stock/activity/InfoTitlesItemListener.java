/*
 * Opens InfoContent for a tapped title row. The position is checked against MyApp.config.lines,
 * and the cached line detail is cleared only when a different row is picked. InfoTitles is then
 * finished and replaced by InfoContent, which gets the title text and the return states.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class InfoTitlesItemListener implements AdapterView.OnItemClickListener {
	private InfoTitles titles;

	InfoTitlesItemListener(InfoTitles titles) {
		this.titles = titles;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps outside the cached lines, or taps made while no lines are loaded, are ignored.
		if (MyApp.config.lines != null && position >= 0 && position < MyApp.config.lines.length) {
			// Tapping the same row again keeps lineText and the related fields, so the content
			// already loaded can be reused.
			if (MyApp.config.selectedLineIndex != position) {
				MyApp.config.lineText = null;
				MyApp.config.lineName = null;
				MyApp.config.lineSymbol = null;
				MyApp.config.lineMarket = null;
			}
			
			MyApp.config.selectedLineIndex = position;
			titles.finish();
			Intent intent = new Intent();
			intent.setClass(titles, InfoContent.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", titles.titleView.getText().toString());
			bundle.putInt("returnstate", 22);
			// returnsubstate carries the titles screen's own returnState, alongside the fixed
			// returnstate 22.
			bundle.putInt("returnsubstate", titles.returnState);
			intent.putExtras(bundle);
			titles.startActivity(intent);
			titles.overridePendingTransition(R.anim.activity_from_right_in, R.anim.activity_from_right_out);
		}
	}
}
