/*
 * Holds an array of text views with a back reference to its SimpleStockListAdapter owner.
 */
package com.telrazo.stock.base;

import android.widget.TextView;

final class PopupRowHolder {
	
	TextView[] textViews;
	private SimpleStockListAdapter owner;
	
	PopupRowHolder(SimpleStockListAdapter owner) {
		this.owner = owner;
	}
	
}
