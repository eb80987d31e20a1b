/*
 * Handles clicks on help menu rows. Rows 0 to 3 open Help, About, UserGuide and MZSM through
 * startActivityForward.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.AdapterView;

final class HelpMenuItemClickListener implements AdapterView.OnItemClickListener {

	private HelpMenu menu;

	HelpMenuItemClickListener(HelpMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// finish runs before the switch, so a position outside 0 to 3 closes the menu without
		// opening anything.
		menu.finish();
		switch (position) {
		case 0:
			menu.startActivityForward(menu, Help.class);
			break;
		case 1:
			menu.startActivityForward(menu, About.class);
			break;
		case 2:
			menu.startActivityForward(menu, UserGuide.class);
			break;
		case 3:
			menu.startActivityForward(menu, MZSM.class);
			break;
		default:
			break;
		}
	}
}
