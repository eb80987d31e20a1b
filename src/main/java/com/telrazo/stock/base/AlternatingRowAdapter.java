/*
 * Wraps SimpleAdapter so that list rows alternate between two tinted backgrounds by position.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.telrazo.stock.R;

import java.util.List;

public final class AlternatingRowAdapter extends SimpleAdapter {
	
	private static int[] rowBackgrounds = {
		R.drawable.holo_blue_tint,
		R.drawable.holo_blue_light_tint
	};
	
	public AlternatingRowAdapter(Context context,
			List data,
			int resource,
			String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Chosen on every call, recycled views included, so a reused row takes its new position's
		// tint; position 5 gives 5 % 2 = 1, the light tint.
		int colorPos = position % rowBackgrounds.length;
		// Build the view
		View view = super.getView(position, convertView, parent);
		view.setBackgroundResource(rowBackgrounds[colorPos]);
		return view;
	}

}
