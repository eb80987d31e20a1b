/*
 * Maps taps on the More menu to actions by row position. Row 0 opens the trade screen, and rows 1
 * and 2 close this screen and open help or settings.
 */
package com.telrazo.stock.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单项监听器
 */
final class MoreMenuClickListener implements AdapterView.OnItemClickListener {

	private More more;
	
	MoreMenuClickListener(More more) {
		this.more = more;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		switch (position) {
		case 0:
			// Row 0 leaves this screen open, unlike rows 1 and 2.
			more.openTradeScreen();
			break;
		case 1:
			more.finish();
			more.startActivityForward(more, HelpMenu.class);
			break;
		case 2:
			more.finish();
			more.startActivityForward(more, Setting.class);
			break;
		// Positions beyond 2 do nothing.
		default:
			break;
		}
	}
}
