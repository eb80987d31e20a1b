/*
 * Binds rows with SimpleAdapter onto the item_list layout. Each row's add image gets an
 * AddToWatchlistListener2 built from this adapter and the row position, renewed on every bind so
 * recycled rows keep the right position.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.telrazo.stock.R;

import java.util.List;

public final class ImageActionAdapter extends SimpleAdapter {
    Context context;

    public ImageActionAdapter(Context ct, List data, String[] from,
            int[] to) {
        super(ct, data, R.layout.item_list, from, to);
        context = ct;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView iv = (ImageView) view.findViewById(R.id.add);
        iv.setOnClickListener(new AddToWatchlistListener2(this, position));
        return view;
    }
}
