/*
 * A list adapter that passes its constructor arguments to BaseListAdapter and reports each row's
 * position as its item id.
 */
package com.telrazo.ui.component;

import android.content.Context;

import com.telrazo.ui.adapter.BaseListAdapter;

import java.util.List;

public abstract class SimpleListAdapter extends BaseListAdapter {
	
	private Context context;
	
    public SimpleListAdapter(Context context,
			List data, int resource, String[] from,
			int[] to) {
		
		super(context, data, resource, from, to);
		this.context = context;
	}
	
    @Override
    public long getItemId(int position) {
        // Ids follow positions, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }
	
}
