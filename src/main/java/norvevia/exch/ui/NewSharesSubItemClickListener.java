/*
 * Row tap handler that hands the tapped position to the subscription screen's showDetail, which
 * decides what the index refers to.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

final class NewSharesSubItemClickListener implements AdapterView.OnItemClickListener
{
	private NewSharesSubActiv activity;

	NewSharesSubItemClickListener(NewSharesSubActiv activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		activity.showDetail(position);
	}
}
