/*
 * Opens a two-button dialog for a tapped position row and records the row index in itemCount for
 * the button handlers.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

final class IdlePositionItemClickListener implements AdapterView.OnItemClickListener
{
	private IdlePositionActivity activity;

	IdlePositionItemClickListener(IdlePositionActivity activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Taps made while the pull-down list is offset by 10 or more are ignored, so a refresh
		// drag is not taken as a tap.
		if (activity.pullDownView.getPullOffset() < 10) {
			activity.itemCount = position;			
			activity.dialogHelper
					.showOnlyButtonDialog("存入", "取出", 
							activity.moreListener, activity.clickListener);
		}
	}
}
