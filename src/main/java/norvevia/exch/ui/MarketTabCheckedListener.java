/*
 * Check listener for the buy and sell tab buttons that makes them behave like a two-button radio
 * group. The newly checked tab gets the selected font colour and the other tab gets the normal
 * colour and is unchecked. The pager then moves to the matching page, tradeMode becomes newBuy or
 * newSell, and any open keyboard from the code search helper is closed.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

final class MarketTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
	MarketTabCheckedListener(MyMarket market) {
		this.market = market;
	}
	
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Uncheck events return immediately. This includes uncheck events caused by
		// setChecked(false) below when this listener is attached to that tab, so the switch logic
		// does not run a second time.
		if(!isChecked){
			return;
		}
		MainActivity.applySkinStyle(this.market.context, compoundButton, "xct_lthj_skin_color_font_tabSelect", "color", 1);
		if(this.market.codeSearchHelper != null){
			this.market.codeSearchHelper.dismissKeyboard();
		}
		// A checked button whose id matches neither tab id still gets the selected colour and
		// closes the keyboard, but changes nothing else.
		if (compoundButton.getId() == MainActivity.getResourceId("xct_lthj_radio_button0", "id")) {
			MainActivity.applySkinStyle(this.market.context, this.market.sellTab, "xct_lthj_skin_color_font_tab", "color", 1);
			this.market.pager.setCurrentItem(0);
			this.market.sellTab.setChecked(false);
			this.market.tradeMode = "newBuy";
			// refreshLayout is only made visible here, never hidden. If the new side has no code,
			// the layout keeps whatever visibility it already had.
			if(this.market.buyCode != null && !"".equalsIgnoreCase(this.market.buyCode)){
				this.market.refreshLayout.setVisibility(View.VISIBLE);
			}
		} else if (compoundButton.getId() == MainActivity.getResourceId("xct_lthj_radio_button1", "id")) {
			MainActivity.applySkinStyle(this.market.context, this.market.buyTab, "xct_lthj_skin_color_font_tab", "color", 1);
			this.market.pager.setCurrentItem(1);
			this.market.tradeMode = "newSell";
			this.market.buyTab.setChecked(false);
			if(this.market.sellCode != null && !"".equalsIgnoreCase(this.market.sellCode)){
				this.market.refreshLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	private MyMarket market;
}
