/*
 * Shows list rows through SimpleAdapter's key-to-view binding on the item_list layout. It then
 * wires each row's add image to an AddToWatchlistListener that holds this adapter and the row
 * position.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.telrazo.stock.R;

import java.util.List;
import java.util.Vector;

public final class ActionListAdapter extends SimpleAdapter{

    Context context;
    Vector vector;
    public ActionListAdapter(Context context,
            Vector vector,
            List data,
            String[] from,
            int[] to) {
        super(context, data, R.layout.item_list, from, to);
        this.context = context;
        this.vector = vector;
    }

    /**
     * Each bind attaches a fresh listener, so a recycled row always reports its current position.
     * item_list must hold a view with id add, or setOnClickListener is called on null.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView iv = (ImageView) view.findViewById(R.id.add);
        iv.setOnClickListener(new AddToWatchlistListener(this, position));
        return view;
    }
}
