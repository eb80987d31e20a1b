/*
 * Puts received text into the FindNews search input and moves the cursor past its last character;
 * null text leaves the field unchanged.
 */
package com.telrazo.stock.base;

import com.telrazo.stock.activity.FindNews;

public final class SearchTextSetter implements SearchTextReceiver {
	private FindNews activity;
	public SearchTextSetter(FindNews activity) {
		this.activity = activity;
	}
	@Override
	public void setSearchText(String text) {
		if(text != null) {
			FindNews.getSearchInput(activity).setText(text);
			FindNews.getSearchInput(activity).setSelection(text.length());
		}
	}
}
