/*
 * Holds an array of text views with a back reference to its ColumnVisibilityAdapter owner.
 */
package com.telrazo.stock.base;

import android.widget.TextView;

final class DropdownRowHolder {
	
	TextView[] textViews;
	private ColumnVisibilityAdapter owner;
	
	DropdownRowHolder(ColumnVisibilityAdapter owner) {
		this.owner = owner;
	}
	
}
