/*
 * Holds one text view with a back reference to its TextItemAdapter owner.
 */
package com.telrazo.stock.base;

import android.widget.TextView;

final class SingleTextHolder {
	
	TextView textView;
	private TextItemAdapter owner;
	
	SingleTextHolder(TextItemAdapter owner) {
		this.owner = owner;
	}
	
}
