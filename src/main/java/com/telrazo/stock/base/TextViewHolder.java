/*
 * Plain holder for a row's TextView array; the public field starts out null.
 */
package com.telrazo.stock.base;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView[] textViews;
    public TextViewHolder() {
		super();
	}
}
