/*
 * Makes the buy and sell tab buttons act as a pair. When one is checked, it closes the stock
 * keyboard popup, colours the checked tab as selected and the other as normal, and unchecks the
 * other. It also moves the pager to the matching page and records tradeMode (0 buy, 1 sell), which
 * OrderSendTextWatcher reads.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

final class OrderSendTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private MT_OrderSendActiv activity;

	OrderSendTabCheckedListener(MT_OrderSendActiv acti) {
		activity = acti;
	}

	public final void onCheckedChanged(
			CompoundButton button,
			boolean isChecked) {
		// Only a check acts; an uncheck, including one from setChecked(false) below if this
		// listener is also attached there, changes nothing.
		if (isChecked) {
			if (activity.keyboardPopup != null) {
				activity.keyboardPopup.dismissKeyboard();
			}
			MainActivity.applySkinStyle(activity.context,
					button,
					"xct_lthj_skin_color_font_tabSelect",
					"color", 1);
			// IDs are resolved by resource name at run time; a button matching neither name gets
			// only the selected colour.
			if (button.getId() == MainActivity
					.getResourceId("xct_lthj_radio_button0", "id")) {
				MainActivity.applySkinStyle(activity.context,
						activity.sellTabRadio,
						"xct_lthj_skin_color_font_tab",
						"color", 1);
				this.activity.sellTabRadio.setChecked(false);
				this.activity.viewPager.setCurrentItem(0);
				this.activity.tradeMode = 0;
				// Quote details are shown only when that side already has a stock code; this
				// listener never hides them.
				if (this.activity.buyStockCode != null
						&& !"".equalsIgnoreCase(this.activity.buyStockCode)) {
					this.activity.quoteInfoLayout.setVisibility(View.VISIBLE);
				}
			} else if (button.getId() == MainActivity
					.getResourceId("xct_lthj_radio_button1",
							"id")) {
				MainActivity.applySkinStyle(
						activity.context,
						this.activity.buyTabRadio,
						"xct_lthj_skin_color_font_tab", "color",
						1);
				this.activity.buyTabRadio.setChecked(false);
				this.activity.viewPager.setCurrentItem(1);
				this.activity.tradeMode = 1;
				if (this.activity.sellStockCode != null
						&& !"".equalsIgnoreCase(this.activity.sellStockCode)) {
					this.activity.quoteInfoLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
