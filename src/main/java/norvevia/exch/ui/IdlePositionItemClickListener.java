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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// Taps are ignored while the list is pulled down 10 or more.
		if (activity.pullDownView.getPullOffset() < 10) {
			// The position is stored for the deposit and withdraw button listeners to read.
			activity.itemCount = arg2;			
			activity.dialogHelper
					.showOnlyButtonDialog("存入", "取出", 
							activity.moreListener, activity.clickListener);
		}
	}
}
