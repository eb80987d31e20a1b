/*
 * Makes the news body text one pixel larger per tap: e.g. a size of 24.6px is cut to 24 by the
 * cast and set to 25px.
 */
package com.telrazo.stock.activity;

import android.util.TypedValue;
import android.view.View;

final class NewsDetailsZoomInListener implements View.OnClickListener {

	private NewsDetails newsDetails;
	
	NewsDetailsZoomInListener(NewsDetails newsDetails) {
		this.newsDetails = newsDetails;
	}
	
	@Override
	public final void onClick(View v) {
		// 将正文放大
		int fontSize = (int) newsDetails.bodyText.getTextSize();
		fontSize++;
		// COMPLEX_UNIT_PX is needed because getTextSize returns pixels; the default unit would
		// read the value as scaled points.
		newsDetails.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}

}
