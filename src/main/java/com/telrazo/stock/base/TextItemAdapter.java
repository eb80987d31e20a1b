/*
 * Lists a DropdownPopup's items as single text rows. Items, inflater and selected index are read
 * through DropdownPopup's static accessors on every call, so the list shows the popup's current
 * state.
 */
package com.telrazo.stock.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.stock.R;

public final class TextItemAdapter extends BaseAdapter {
    private DropdownPopup owner;

    public TextItemAdapter(DropdownPopup dropdownPopup) {
        owner = dropdownPopup;
    }

    public final int getCount() {
        return DropdownPopup.getItems(owner).size();
    }

    public final Object getItem(int position) {
        return DropdownPopup.getItems(owner).get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        SingleTextHolder holder;
        View retView = view;
        // A view without a holder tag is treated as new and replaced by a fresh inflate.
        if ((view == null) || view.getTag() == null) {
            holder = new SingleTextHolder(this);
            retView = DropdownPopup.getInflater(owner).inflate(R.layout.item_textview, null);
            holder.textView = (TextView) retView.findViewById(R.id.dropdown_item_textview);
            retView.setTag(holder);
        } else {
            holder = (SingleTextHolder) view.getTag();
        }
        // Positions past the current item count keep whatever text the recycled row already had.
        if (position < DropdownPopup.getItems(owner).size()) {
            holder.textView.setText(((CharSequence) DropdownPopup.getItems(owner).get(position)));

            // Marks the row at the popup's selected index and clears the mark on every other row,
            // since recycled views may still carry it.
            holder.textView.setSelected(position == DropdownPopup.getSelectedIndex(owner));
        }

        if (position % 2 == 0) {
            retView.setBackgroundResource(R.drawable.stock_row_selector);
        } else {
            retView.setBackgroundResource(R.drawable.stock_row_selector_odd);
        }
        retView.setTag(holder);
        return retView;
    }
}
