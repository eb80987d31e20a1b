/*
 * Adapter for groupslistitem rows. It builds a SlidableListItem for each new row and caches its
 * TextViews in a PopupRowHolder tag. Each cell gets its text from the item's HashMap and its
 * colour from colors, rows alternate backgrounds, and no click listeners are attached.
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

public final class SimpleStockListAdapter extends SimpleListAdapter
{

    public SimpleStockListAdapter(Context context, List list, String from[], int to[], int colors[][])
    {
        super(context, list, R.layout.groupslistitem, from, to);
        // holder is shared by the adapter and reassigned on every getView, so it holds only the
        // row being bound at that moment.
        holder = null;
        this.context = context;
        this.colors = colors;
    }

    /**
     * The new matrix is used for each row the next time getView binds it.
     */
    public final void setColors(int colors[][])
    {
        this.colors = colors;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            // Exceptions while building the row are caught and ignored, and binding then continues
            // with convertView and holder as they stand.
            if(convertView != null)
            {
                holder = (PopupRowHolder)convertView.getTag();
            } else
            {
                SlidableListItem view = new SlidableListItem(context, layoutId);
                convertView = view;
                holder = new PopupRowHolder(this);
                holder.textViews = new TextView[toViews.length];
                for(int i = 0; i < toViews.length; i++)
                    holder.textViews[i] = (TextView)view.findViewById(toViews[i]);

                view.setTag(holder);
            }
        }
        catch(Exception exception) { }
        // The backgrounds the other adapters use, so all these lists alternate rows alike.
        if(position % 2 == 0)
            convertView.setBackgroundResource(R.drawable.list_item_bg_1);
        else
            convertView.setBackgroundResource(R.drawable.list_item_bg_2);
        // Each item must be a HashMap with String values for every from key, and colors needs a
        // row per position.
        HashMap map = (HashMap)items.get(position);
        // textViews is sized by the to array but indexed by from position, so from and to must
        // have the same length.
        for(int k = 0; k < fromColumns.length; k++)
        {
            holder.textViews[k].setText(((String)map.get(fromColumns[k])).toString());
            holder.textViews[k].setTextColor(colors[position][k]);
        }

        return convertView;
    }

    private Context context;
    private int colors[][];
    private PopupRowHolder holder;
}
