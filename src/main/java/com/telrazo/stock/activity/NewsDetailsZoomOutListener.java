/*
 * Makes the news body text one pixel smaller per tap: e.g. 24.6px is cut to 24 by the cast and set
 * to 23px.
 */
package com.telrazo.stock.activity;

import android.util.TypedValue;
import android.view.View;

final class NewsDetailsZoomOutListener implements View.OnClickListener {

	private NewsDetails newsDetails;

	NewsDetailsZoomOutListener(NewsDetails newsDetails) {
		this.newsDetails = newsDetails;
	}
	
	@Override
	public final void onClick(View v) {
		// 将正文缩小
		int fontSize = (int) newsDetails.bodyText.getTextSize();
		fontSize--;
		// The size is set in pixels to match getTextSize, which reports pixels, not scaled points.
		newsDetails.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}

}
