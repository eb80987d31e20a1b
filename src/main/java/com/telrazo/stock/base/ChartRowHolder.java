/*
 * Holds an array of text views with a back reference to its StockListAdapter owner.
 */
package com.telrazo.stock.base;

import android.widget.TextView;

final class ChartRowHolder {
	
	TextView[] textViews;
	private StockListAdapter owner;
	
	ChartRowHolder(StockListAdapter owner) {
		this.owner = owner;
	}
	
}
