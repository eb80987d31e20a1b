/*
 * Item clicks in a DropdownPopup's list pass the clicked string to the popup's SearchTextReceiver,
 * if one is set, and then close the popup.
 */
package com.telrazo.stock.base;

import android.view.View;
import android.widget.AdapterView;

final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
	
	private DropdownPopup dropdown;
	
	DropdownItemClickListener(DropdownPopup dropdownPopup) {
		this.dropdown = dropdownPopup;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterView,
			View view,
			int index,
			long id) {
		if (DropdownPopup.getListener(dropdown) != null) {
			DropdownPopup.getListener(dropdown).setSearchText((String) adapterView.getAdapter().getItem(index));		
		}
		// Dismissal happens whether or not a receiver is set.
		DropdownPopup.getPopup(dropdown).dismiss();
	}
	
}
