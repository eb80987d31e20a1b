/*
 * Abstract base for list adapters. It holds its own copy of the items, plus a layout id and a
 * column-to-view mapping for subclasses. Count and items come from that copy, and each item id is
 * its position. getView returns the recycled view unchanged, so subclasses must build the rows.
 */
package com.telrazo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	protected List items;
	protected int layoutId;
	protected String[] fromColumns;
	protected int[] toViews;

	public BaseListAdapter(Context context, List items, int layoutId, String[] fromColumns, int[] toViews) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
		this.items.addAll(items);
		this.layoutId = layoutId;
		this.fromColumns = fromColumns;
		this.toViews = toViews;
	}

	/**
	 * Replaces the contents in place and does not notify observers; callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public final void setItems(List newItems) {
		if (items == null) {
			items = new ArrayList();
		} else {
			items.clear();
		}
		items.addAll(newItems);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		return view;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
