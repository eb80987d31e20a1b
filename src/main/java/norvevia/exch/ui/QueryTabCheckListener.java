/*
 * Switches MT_QueryActiv among three tabs: today, history and knockdown. For the checked button it
 * applies the selected colour and restyles and unchecks the other two. It moves the view pager to
 * the same index, records currentTab and sets the toolbar's visibility. It then runs that tab's
 * request only if the tab's refreshing flag is set, followed by the matching onXRequested call.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

final class QueryTabCheckListener implements CompoundButton.OnCheckedChangeListener {

	QueryTabCheckListener(MT_QueryActiv activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		// Only checks act. The setChecked(false) calls below fire this listener again with false,
		// which returns at once.
		if(isChecked){
			
            MainActivity.applySkinStyle(activity.context, button,
                    "xct_lthj_skin_color_font_tabSelect", "color", 1);
			
			if(button.getId() == MainActivity.getResourceId("xct_lthj_radio_button0", "id")){
				
                MainActivity.applySkinStyle(activity.context, activity.historyTab,
                        "xct_lthj_skin_color_font_tab", "color", 1);

                MainActivity.applySkinStyle(activity.context, activity.knockdownTab,
                        "xct_lthj_skin_color_font_tab", "color", 1);
				
				activity.historyTab.setChecked(false);
				activity.knockdownTab.setChecked(false);
				
				activity.viewPager.setCurrentItem(0);
				
				activity.currentTab = 0;
				
				// The today tab shows the refresh icon and hides the filter button and location
				// row; the other two tabs do the opposite.
				activity.filterButton.setVisibility(View.GONE);
				activity.refreshIcon.setVisibility(View.VISIBLE);
				
				// INVISIBLE rather than GONE keeps the location row's space in the layout.
				activity.locationLayout.setVisibility(View.INVISIBLE);
				activity.locationView.setVisibility(View.INVISIBLE);
				
				// The request runs only while todayRefreshing is set, and onTodayRequested follows
				// it, the same pairing the other tabs use with their own flags.
				if(activity.todayRefreshing){
					activity.requestTodayEntrust(activity.todayPullView);
					activity.onTodayRequested();
				}
				
			}else if(button.getId() == MainActivity.getResourceId("xct_lthj_radio_button1", "id")){
				
                MainActivity.applySkinStyle(activity.context, activity.todayTab,
                        "xct_lthj_skin_color_font_tab", "color", 1);
                
                MainActivity.applySkinStyle(activity.context, activity.knockdownTab,
                        "xct_lthj_skin_color_font_tab", "color", 1);
                
				activity.todayTab.setChecked(false);
				activity.knockdownTab.setChecked(false);
				
				activity.viewPager.setCurrentItem(1);
				
				activity.currentTab = 1;
				
				activity.filterButton.setVisibility(View.VISIBLE);
				activity.refreshIcon.setVisibility(View.GONE);
				
				activity.locationLayout.setVisibility(View.VISIBLE);
				activity.locationView.setVisibility(View.VISIBLE);
				
				// The history and knockdown tabs each put their own summary into the location row
				// through setLocation.
				activity.setLocation(activity.summaryText2);
				if(activity.entrustHistoryRefreshing){
					activity.requestEntrustHistory(activity.historyPullView);
					activity.onHistoryRequested();
				}
				
			}else if(button.getId() == MainActivity.getResourceId("xct_lthj_radio_button2", "id")){
				
                MainActivity.applySkinStyle(activity.context, activity.todayTab,
                        "xct_lthj_skin_color_font_tab", "color", 1);

                MainActivity.applySkinStyle(activity.context, activity.historyTab,
                        "xct_lthj_skin_color_font_tab", "color", 1);
				
				activity.todayTab.setChecked(false);
				activity.historyTab.setChecked(false);
				
				activity.viewPager.setCurrentItem(2);
				
				activity.currentTab = 2;
				
				activity.filterButton.setVisibility(View.VISIBLE);
				activity.refreshIcon.setVisibility(View.GONE);
				
				activity.locationLayout.setVisibility(View.VISIBLE);
				activity.locationView.setVisibility(View.VISIBLE);
				
				activity.setLocation(activity.knockdownSummary);
				if(activity.knockdownHistoryRefreshing){
					activity.requestKnockdownHistory(activity.knockdownPullView);
					activity.onKnockdownRequested();
				}
			}
		}
	}

	private MT_QueryActiv activity;
}
