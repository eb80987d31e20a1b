package norvevia.exch.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;

import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

/**
 * Makes the two search tabs act as a pair using skin colours. Checking the first tab unchecks the
 * second and shows the panel. Checking the second unchecks the first and builds a new
 * HoldingPositionController to list holdings in the search result list.
 * StockAssociateSearchWatcher later uses that controller when the search box is emptied.
 */
final class StockAssociateTabCheckedListener implements
		CompoundButton.OnCheckedChangeListener {

	private StockAssociateActiv activity;

	StockAssociateTabCheckedListener(StockAssociateActiv activ) {
		activity = activ;
	}

	public final void onCheckedChanged(
			CompoundButton button,
			boolean isChecked) {
		// 获取皮肤资源对象
		Resources skinResources = SkinManager
				.getInstance().getSkinContext().getResources();
		if (isChecked) {
			selectTab(button, skinResources);
		}
	}

	/**
	 * IDs are resolved by resource name at run time; a button matching neither name only gets the
	 * selected colour.
	 */
	private void selectTab(CompoundButton button, Resources skinResources) {
		button.setTextColor(skinResources
				.getColor(MainActivity.getResourceId(
						"xct_lthj_skin_color_font_tabSelect",
						"color")));
		if (button.getId() == MainActivity
				.getResourceId("xct_lthj_radio_button0", "id")) {
			this.activity.tabRadio2.setTextColor(skinResources.getColor(MainActivity
					.getResourceId(
							"xct_lthj_skin_color_font_tab",
							"color")));
			this.activity.tabRadio2.setChecked(false);
			this.activity.setPanelVisibility(View.VISIBLE);
		} else if (button.getId() == MainActivity
				.getResourceId("xct_lthj_radio_button1",
						"id")) {
			this.activity.tabRadio1.setTextColor(skinResources.getColor(MainActivity
					.getResourceId(
							"xct_lthj_skin_color_font_tab",
							"color")));
			this.activity.tabRadio1.setChecked(false);
			// A new controller replaces any earlier one each time this tab is checked.
			this.activity.holdingController = new HoldingPositionController(
					this.activity.activity, this.activity.searchResultList);
			this.activity.holdingController.showHoldings();
		}
	}

}
