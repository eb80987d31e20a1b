/*
 * Supplies rows for a StockDropdown's list, reading the popup's item strings and selected index
 * through its static accessors, so it always reflects the item list currently set on that popup.
 */
package com.telrazo.stock.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrazo.stock.R;

public final class StockDropdownAdapter extends BaseAdapter {
	
	private StockDropdown owner;
	
	public StockDropdownAdapter(StockDropdown owner) {
		this.owner = owner;
	}
	
	@Override
	public final int getCount() {
		return StockDropdown.getItems(owner).size();
	}

	@Override
	public final Object getItem(int position) {
		return StockDropdown.getItems(owner).get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder2 holder;
		
		// A view without a tag is handled like a missing one and inflated again, because there is
		// no holder to reuse.
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {
			holder = new TextViewHolder2(this);
			convertView = StockDropdown.getInflater(owner).inflate(R.layout.stock_popup_menu_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		}
		else {
			holder = (TextViewHolder2) convertView.getTag();
		}
		
		// Skips a position beyond the current item count; such a row keeps whatever text it
		// already had.
		if (position < StockDropdown.getItems(owner).size()) {
			holder.textView.setText((CharSequence) StockDropdown.getItems(owner).get(position));
			// Only the row whose position equals the popup's selected index is marked selected; at
			// -1 no row is.
			holder.textView.setSelected(position == StockDropdown.getSelectedIndex(owner));
		}
		
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.holo_blue_tint); 
		}
		else {
			convertView.setBackgroundResource(R.drawable.holo_blue_light_tint);
		}
		
		// Sets the tag again on both paths, so a new view and a reused one carry the same holder.
		convertView.setTag(holder); 
		
		return convertView;
	}

}
