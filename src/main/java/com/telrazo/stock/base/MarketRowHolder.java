/*
 * Holds an array of text views with a back reference to its StockListAdapter2 owner.
 */
package com.telrazo.stock.base;

import android.widget.TextView;

final class MarketRowHolder {
	
	TextView[] textViews;
	private StockListAdapter2 owner;
	
	MarketRowHolder(StockListAdapter2 owner) {
		this.owner = owner;
	}
	
}
