/*
 * Renders stock rows as SlidableListItem views built from item_stockdetail, caching their text
 * views in a ChartRowHolder stored as the view tag. Each bind fills the columns from the item
 * HashMap, colours them from textColors and alternates row backgrounds. It also makes the first
 * column open the stock through a MyStockClickListener.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrazo.stock.R;
import com.telrazo.stock.activity.myStock;
import com.telrazo.ui.component.SimpleListAdapter;
import com.telrazo.ui.component.SlidableListItem;

import java.util.HashMap;
import java.util.List;

/**
 * Stock rows with per-cell text colours. The activity must be a myStock whose vi line
 * up with items.
 */
public final class StockListAdapter extends SimpleListAdapter{
    /**
     * Indexed [row][column]: it needs a row for every item and an entry for every from column.
     * setTextColors swaps in a whole new table.
     */
    private int[][] textColors;

    /**
     * Reassigned at the start of each getView, so it only ever holds the row currently being
     * bound.
     */
    private ChartRowHolder holder = null;
    Context context;
    BaseActivity activity;

    public StockListAdapter(Context context,
            BaseActivity myStock, List items,
            String[] fromColumns,
            int[] toViews,
            int[][] textColors) {
        super(context, items, R.layout.item_stockdetail, fromColumns, toViews);
        this.context  = context;
        this.textColors = textColors;
        this.activity = myStock;
    }

    public final void setTextColors(int[][] textColors) {
        this.textColors = textColors;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView != null) {
                holder = (ChartRowHolder) convertView.getTag();
            } else {
                SlidableListItem slidableListItem = new SlidableListItem(context, layoutId);
                convertView = slidableListItem;
                holder = new ChartRowHolder(this);
                // One slot per target view id. The bind loop below runs over fromColumns, so
                // fromColumns must not be longer than toViews.
                holder.textViews = new TextView[toViews.length];
                for (int i = 0; i < toViews.length; i++) {
                    holder.textViews[i] = (TextView) slidableListItem
                            .findViewById(toViews[i]);
                }
                slidableListItem.setTag(holder);
            }
        } catch (Exception e) {
            // Any failure while building the row is rethrown unchecked, so getView never returns a
            // half-built row.
            throw new RuntimeException(e);
        }

        // Even and odd rows take different selectors: rows 0 and 2 get the plain one, row 1 the
        // odd one.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.stock_row_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.stock_row_selector_odd);
        }
        for (int i = 0; i < fromColumns.length; i++) {
            // Each item must be a HashMap whose values under the from keys are Strings, or the
            // casts throw.
            holder.textViews[i]
                    .setText(((String) ((HashMap) items.get(position))
                            .get(fromColumns[i])).toString());
            holder.textViews[i].setTextColor(textColors[position][i]);
        }
        // The row's stock index comes from the activity, so vi must cover every
        // position.
        final short stock = ((myStock) activity).visibleIndices[position];

        holder.textViews[0].setOnClickListener(new MyStockClickListener(this,stock));
        return convertView;
    }
}
