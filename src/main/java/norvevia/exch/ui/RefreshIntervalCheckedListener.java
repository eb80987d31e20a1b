/*
 * Handles the four quote refresh rate radio buttons as one exclusive group. When a button turns
 * on, its rate text is stored in the shared settings and the other three are turned off.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

import com.norvevia.account.AppSettings;

import norvevia.skin.MainActivity;

final class RefreshIntervalCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	private MT_QuotRefreshActiv activity;

	RefreshIntervalCheckedListener(MT_QuotRefreshActiv activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Uncheck events are ignored, so the setChecked(false) calls below do not start another
		// update when they reach this listener.
		if (isChecked) {
			// Buttons are matched by looking up each resource id by name on every event. An id
			// that matches none of the four names changes nothing.
			if (buttonView.getId() ==
					MainActivity
					.getResourceId("xct_lthj_noRefreshRa", "id")) {
				// The stored rate is the label text shown beside the button, not a number of
				// seconds.
				AppSettings.getInstance().quoteRefreshRate = activity.noRefreshView
						.getText()
						.toString();
				activity.fifteenSecRadio.setChecked(false);
				activity.thirtySecRadio
						.setChecked(false);
				activity.sixtySecRadio
						.setChecked(false);
			} else if (buttonView.getId() ==
					MainActivity.getResourceId("xct_lthj_fifteenSecRa", "id")) {
				// This branch stores a fixed string, where the other three read their label view.
				AppSettings.getInstance().quoteRefreshRate = "06秒";
				activity.noRefreshRadio
						.setChecked(false);
				activity.thirtySecRadio
						.setChecked(false);
				activity.sixtySecRadio
						.setChecked(false);
			} else if (buttonView.getId() ==
					MainActivity.getResourceId("xct_lthj_thirtySecRa", "id")) {
				AppSettings.getInstance().quoteRefreshRate = activity.thirtySecView
						.getText()
						.toString();
				activity.noRefreshRadio
						.setChecked(false);
				activity.fifteenSecRadio
						.setChecked(false);
				activity.sixtySecRadio
						.setChecked(false);
			} else if (buttonView.getId() ==
					MainActivity.getResourceId("xct_lthj_sixtySecRa", "id")) {
				AppSettings.getInstance().quoteRefreshRate = activity.sixtySecView
						.getText()
						.toString();
				activity.noRefreshRadio
						.setChecked(false);
				activity.fifteenSecRadio
						.setChecked(false);
				activity.thirtySecRadio
						.setChecked(false);
			} 
		}
	}
}
