/*
 * Binds a list of HashMap rows to a multi-column data_row layout. Each row view is inflated once,
 * its text views are sized to fixed column widths, and they are cached in a TextViewHolder tag;
 * later binds only refill text, text colour and an alternating background. Callers pass parallel
 * arrays: keys select each cell's map value, viewIds and columnWidths describe the columns, and
 * textColors gives one colour per row and column.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MultiColumnAdapter extends BaseAdapter {

	private int layoutId = R.layout.data_row;
	private LayoutInflater inflater = null;
	/**
	 * The constructor copies the caller's elements in, so later changes to that list are not seen
	 * here.
	 */
	private List data = new ArrayList(); // 数据列表
	private Context context = null;
	private String[] keys = null; // 键
	private int[] viewIds = null;
	private int[] columnWidths = null;
	/**
	 * Indexed as [row position][column]; it needs an entry for every row that is shown.
	 */
	private int[][] textColors = null; // 文字颜色
	
	@SuppressWarnings("unchecked")
	public MultiColumnAdapter(Context context,
			List list,
			String[] keys,
			int[] viewIds,
			int[] columnWidths,
			int[][] textColors) {
		this.data.addAll(list);
		this.context = context;
		this.layoutId = R.layout.data_row;
		this.keys = keys;
		this.viewIds = viewIds;
		this.columnWidths = columnWidths;
		this.textColors = textColors;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final TextViewHolder holder;
		
		// Column widths are applied only when a view is first inflated; recycled views keep the
		// widths they already have.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new TextViewHolder();
			holder.textViews = new TextView[viewIds.length];
			
			for (int i = 0; i < viewIds.length; i++) {
				holder.textViews[i] = (TextView) convertView.findViewById(viewIds[i]);
								
				LayoutParams params = holder.textViews[i].getLayoutParams();
				params.width = columnWidths[i];
				holder.textViews[i].setLayoutParams(params);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		
		// Set on every bind because a recycled view still carries its previous row's tint.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.holo_blue_tint); 
		} else {
			convertView.setBackgroundResource(R.drawable.holo_blue_light_tint);
		}
		
		for (int i = 0; i < keys.length; i++) {
			// Each value must be a String, and keys.length must not exceed viewIds.length, or the
			// cast or array index fails.
			holder.textViews[i].setText(((String) ((HashMap<String, Object>) data.get(position)).get(keys[i])).toString());
			holder.textViews[i].setTextColor(textColors[position][i]);
		}
		
		return convertView;
	}

}
