/*
 * List adapter that builds each row as a SlidableListItem and caches its TextViews in a
 * DropdownRowHolder tag. It hides one column chosen by columnMode: cell_5ab for modes 0 and 1,
 * cell_5af for mode 8 and cell_5b1 for mode 12. Rows alternate between two backgrounds, and each
 * cell takes its text from the item's HashMap and its colour from colors. The first cell gets a
 * QuoteNavigationListener for its position.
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

public final class ColumnVisibilityAdapter extends SimpleListAdapter
{
	Context context;

	private int[][] colors;

	/**
	 * Shared by the whole adapter and reassigned on every getView, so it describes only the row
	 * currently being bound.
	 */
	private DropdownRowHolder holder = null;

	BaseActivity activity;

	int viewType;
	
	/**
	 * Set once from benefitIndicator, and applied only when a row view is first created, so
	 * recycled views keep the visibility chosen then.
	 */
	private byte columnMode;

	public ColumnVisibilityAdapter(Context context, BaseActivity activity, int viewType, byte benefitIndicator, List list, int layout, String from[],
			int to[], int colors[][])
	{
		super(context, list, layout, from, to);
		this.context = context;
		this.colors = colors;
		this.activity = activity;
		this.viewType = viewType;
		this.columnMode = benefitIndicator;
	}

	/**
	 * The matrix is indexed [position][column], so it needs a row for each list item and a column
	 * for each from key.
	 */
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
				this.holder = ((DropdownRowHolder) convertView.getTag());
			}
			else
			{
				SlidableListItem view = new SlidableListItem(context, layoutId);
				convertView = view;
				this.holder = new DropdownRowHolder(this);
				this.holder.textViews = new TextView[this.toViews.length];
				for (int i = 0; i < this.toViews.length; ++i)
				{
					this.holder.textViews[i] = ((TextView) view.findViewById(this.toViews[i]));
					// For example, in mode 8 only cell_5af is GONE and cell_5ab stays visible; any
					// mode other than 0, 1, 8 or 12 shows every column.
					if ((columnMode == 0 || columnMode == 1) && toViews[i] == R.id.cell_5ab)
					{
						this.holder.textViews[i].setVisibility(View.GONE);
					}
					else if (columnMode == 8 && toViews[i] == R.id.cell_5af)
					{
						this.holder.textViews[i].setVisibility(View.GONE);
					}
					else if (columnMode == 12 && toViews[i] == R.id.cell_5b1)
					{
						this.holder.textViews[i].setVisibility(View.GONE);
					}
					else
					{
						this.holder.textViews[i].setVisibility(View.VISIBLE);
					}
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

		// Each item must be a HashMap whose values under the from keys are Strings, because a
		// missing key yields null and the toString call then throws.
		HashMap map = (HashMap) items.get(position);
		// The loop runs over fromColumns but indexes textViews, which is sized by toViews, so from
		// and to must have the same length.
		for (int k = 0; k < fromColumns.length; k++)
		{
			this.holder.textViews[k].setText(((String) map.get(fromColumns[k])).toString());
			this.holder.textViews[k].setTextColor(this.colors[position][k]);
		}

		// A fresh listener is attached on each bind so that a recycled row points at its current
		// position.
		this.holder.textViews[0].setOnClickListener(new QuoteNavigationListener (this, position));

		return convertView;
	}
}
