/*
 * Receives text through SearchTextReceiver and writes it into FindQuestion's search field; a null
 * text changes nothing.
 */
package com.telrazo.wengu.adapter;

import com.telrazo.stock.base.SearchTextReceiver;
import com.telrazo.wengu.activity.FindQuestion;

public final class SearchCallback implements SearchTextReceiver {
	
	private FindQuestion activity;
	
	public SearchCallback(FindQuestion activity) {
		this.activity = activity;
	}
	
	public void setSearchText(String text) {
		if (text != null) {
			FindQuestion.getSearchEdit(activity).setText(text);
			// Setting the selection to text.length() puts the cursor after the last character; for
			// "abc" it sits at 3.
			FindQuestion.getSearchEdit(activity).setSelection(text.length());
		}
	}
}
