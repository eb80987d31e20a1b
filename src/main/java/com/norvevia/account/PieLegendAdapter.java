/*
 * Shows a pie chart legend in which each list item is a HashMap whose entry maps a colour, written
 * as a decimal integer string, to its label, and each row pairs a colour swatch with that label.
 * Rows are inflated only when no view is passed for reuse, and a holder kept as the row's tag
 * stores the two child views so recycled rows skip the lookups. Item ids are simply the positions.
 */
package com.norvevia.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import norvevia.skin.MainActivity;

public final class PieLegendAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public PieLegendAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// A recycled row's tag must be the holder set here, since the else branch casts it back.
		if (view == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(MainActivity.getResourceId(
					"xct_lthj_layout_myassets_totalassets_pie_item", "layout"),
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) layout.findViewById(MainActivity.getResourceId(
					"xct_lthj_id_myassets_totalassets_pie_lview_item_iview",
					"id"));
			holder.textView = (TextView) layout.findViewById(MainActivity.getResourceId(
					"xct_lthj_id_myassets_totalassets_pie_lview_item_tview",
					"id"));
			layout.setTag(holder);
			view = layout;
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each item holds one entry: colour value as key, label as value.
		Iterator iterator = ((HashMap) this.items.get(position)).entrySet().iterator();
		// Only the first entry the iterator returns is used, and an empty map throws
		// NoSuchElementException.
		Map.Entry entry = (Map.Entry) iterator.next();

		// The key must parse as a signed decimal int holding an ARGB colour; any other text throws
		// NumberFormatException.
		holder.imageView.setBackgroundColor(Integer.parseInt((String) entry.getKey()));
		holder.textView.setText((CharSequence) entry.getValue());
		return view;
	}
}
