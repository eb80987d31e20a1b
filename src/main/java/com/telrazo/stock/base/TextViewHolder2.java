/*
 * Holds a single row TextView along with the StockDropdownAdapter that created the holder.
 */
package com.telrazo.stock.base;

import android.widget.TextView;

final class TextViewHolder2
{
    private StockDropdownAdapter owner;

    TextViewHolder2(StockDropdownAdapter owner)
    {
        this.owner = owner;
    }

    TextView textView;
}
