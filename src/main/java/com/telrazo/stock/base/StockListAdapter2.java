/*
 * Adapter for stocklistitem rows. It builds a SlidableListItem for each new row and caches its
 * TextViews in a MarketRowHolder tag, and rows alternate backgrounds. Each cell gets its text from
 * the item's HashMap and its colour from colors[position]. The first cell gets a
 * RecentStockClickListener for the row's position.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrazo.ui.component.SimpleListAdapter;
import com.telrazo.ui.component.SlidableListItem;

import java.util.HashMap;
import java.util.List;
import com.telrazo.stock.activity.R;

public final class StockListAdapter2 extends SimpleListAdapter
{
	Context context;

	private int[][] colors;

	/**
	 * Shared across rows and reassigned on every getView, so it is valid only for the row being
	 * bound.
	 */
	private MarketRowHolder holder = null;

	BaseActivity activity;

	public StockListAdapter2(Context context, BaseActivity activity, List list, String from[], int to[], int colors[][])
	{
		super(context, list, R.layout.stocklistitem, from, to);
		this.context = context;
		this.colors = colors;
		this.activity = activity;
	}
	
	public final void setColors(int colors[][])
	{
		this.colors = colors;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			if (convertView != null)
			{
				this.holder = ((MarketRowHolder) convertView.getTag());
			}
			else
			{
				SlidableListItem view = new SlidableListItem(
						context, layoutId);
				convertView = view;
                this.holder = new MarketRowHolder(this);
                this.holder.textViews = new TextView[this.toViews.length];
                for (int i = 0; i < this.toViews.length; ++i)
                {
                    this.holder.textViews[i] = ((TextView) view
                            .findViewById(this.toViews[i]));
                }

                view.setTag(this.holder);
			}
		}
		catch (Exception e)
		{			
			// Errors while building the row surface as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}

		if (position % 2 == 0)
		{
			convertView.setBackgroundResource(R.drawable.list_item_bg_1);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.list_item_bg_2);
		}

		// Each item must be a HashMap with String values for every from key; a missing key makes
		// the toString call throw.
		HashMap map = (HashMap) items.get(position);
		// from and to must have the same length, because textViews is sized by to but indexed here
		// by from.
		for (int k = 0; k < fromColumns.length; k++)
		{
			this.holder.textViews[k].setText(((String) map.get(fromColumns[k]))
					.toString());
			this.holder.textViews[k].setTextColor(this.colors[position][k]);
		}
		
		// A fresh listener is attached on each bind so that a recycled row uses its current
		// position.
		this.holder.textViews[0].setOnClickListener (new RecentStockClickListener(this, position));

		return convertView;
	}
}
