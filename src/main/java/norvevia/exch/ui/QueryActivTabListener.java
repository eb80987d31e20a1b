/*
 * Switches QueryActiv between its two tabs. The checked button gets the selected colour, and the
 * other tab is restyled and unchecked. The pager moves to the matching page, currentTab and the
 * location text are set, and that page's query runs if its loading flag is set.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

final class QueryActivTabListener implements CompoundButton.OnCheckedChangeListener {

	QueryActivTabListener(QueryActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		// Unchecking the other tab calls back here with false, which does nothing, so there is no
		// recursion.
		if (isChecked) {
			
            MainActivity.applySkinStyle(activity.context, button,
                    "xct_lthj_skin_color_font_tabSelect", "color", 1);
			
			// radio_button0 maps to page 0 with dealTitle, and radio_button1 to page 1 with
			// entrustTitle.
			if(button.getId() == MainActivity.getResourceId("xct_lthj_radio_button0", "id")){

                MainActivity.applySkinStyle(activity.context, activity.entrustTab,
                        "xct_lthj_skin_color_font_tab", "color", 1);
                
				activity.entrustTab.setChecked(false);
				activity.pager.setCurrentItem(0);
				
				activity.currentTab = 0;
				activity.setLocationText(activity.dealTitle);
				if(activity.dealLoading){
					activity.queryDeal(activity.dealPullView);
					activity.onDataLoaded();
				}
				
			}else if(button.getId() == MainActivity.getResourceId("xct_lthj_radio_button1", "id")){
				
                MainActivity.applySkinStyle(activity.context, activity.dealTab,
                        "xct_lthj_skin_color_font_tab", "color", 1);
				activity.dealTab.setChecked(false);
				activity.pager.setCurrentItem(1);
				
				activity.currentTab = 1;
				activity.setLocationText(activity.entrustTitle);
				if(activity.entrustLoading){
					activity.queryEntrust(activity.entrustPullView);
					activity.onDataLoaded();
				}
			}
		
		}
	}
	
	private QueryActiv activity;
}
