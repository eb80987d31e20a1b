/*
 * Switches the order screen between its buy and sell tabs when either radio button becomes
 * checked. It restyles both labels, hides the keyboard and moves the pager. It then sets pageTag,
 * which the handlers read, and re-queries the stock already entered on that tab.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

final class EntrustTabCheckListener implements CompoundButton.OnCheckedChangeListener {
	private EntrustActiv activity;

	EntrustTabCheckListener(EntrustActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecks are ignored. If the other radio shares this listener, its setChecked(false)
		// call below re-enters with isChecked false and does nothing.
		if (isChecked) {
			MainActivity.applySkinStyle(activity.skinContext, button, "xct_lthj_skin_color_font_tabSelect", "color", 1);
			if (activity.keyboardHelper != null) {
				activity.keyboardHelper.dismissKeyboard();
			}

			if (button == activity.buyRadio) {
				MainActivity.applySkinStyle(activity.skinContext, activity.sellRadio, "xct_lthj_skin_color_font_tab", "color", 1);
				// Pager page 0 holds the buy form and page 1 the sell form.
				activity.pager.setCurrentItem(0);
				activity.sellRadio.setChecked(false);
				activity.pageTag = "newBuy";
				// A query runs, and the time layout is shown, only when that side already holds a
				// non-empty stock code.
				if (activity.buyStkCode != null && !"".equalsIgnoreCase(activity.buyStkCode)) {
					activity.queryBuyStock();
					activity.timeLayout.setVisibility(View.VISIBLE);
				}
			} else if (button == activity.sellRadio) {
				MainActivity.applySkinStyle(activity.skinContext, activity.buyRadio, "xct_lthj_skin_color_font_tab", "color", 1);
				activity.pager.setCurrentItem(1);
				activity.pageTag = "newSell";
				activity.buyRadio.setChecked(false);
				if (activity.sellStkCode != null && !"".equalsIgnoreCase(activity.sellStkCode)) {
					activity.querySellStock();
					activity.timeLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
