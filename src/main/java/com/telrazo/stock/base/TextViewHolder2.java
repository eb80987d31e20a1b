package com.telrazo.stock.base;

import android.widget.TextView;

/**
 * Holds one TextView for a StockDropdownAdapter row.
 */
final class TextViewHolder2
{
    private StockDropdownAdapter row;

    TextViewHolder2(StockDropdownAdapter row)
    {
        this.row = row;
    }

    TextView textView;
}
