/*
 * Passes the clicked item's string from a StockDropdown list to its SearchTextReceiver when one is
 * set, then always dismisses the popup.
 */
package com.telrazo.stock.base;

import android.view.View;
import android.widget.AdapterView;

final class StockDropdownItemClickListener implements AdapterView.OnItemClickListener {

	private StockDropdown owner;

	StockDropdownItemClickListener(StockDropdown owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView adapterView,
			View view,
			int index,
			long id) {
		if (StockDropdown.getListener(owner) != null) {
			StockDropdown.getListener(owner).setSearchText((String) adapterView.getAdapter().getItem(index));		
		}
		StockDropdown.getPopup(owner).dismiss();
	}

}
