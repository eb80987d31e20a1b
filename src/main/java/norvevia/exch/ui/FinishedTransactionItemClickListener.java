/*
 * Shows a tapped finished transaction row in an options dialog titled with its stock name and
 * code.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FinishedTransactionItemClickListener implements AdapterView.OnItemClickListener
{
	private MT_FinishedTransactionQuery activity;

	FinishedTransactionItemClickListener(MT_FinishedTransactionQuery activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row is read from the activity's dataList, not the adapter, so both must stay in the
		// same order. A row that is not a HashMap throws here.
		@SuppressWarnings("unchecked")
		HashMap<String, String> dataMap = (HashMap<String, String>) 
				activity.dataList.get(position);
		String stkName = dataMap.get("StkName");
		String stkCode = dataMap.get("StkCode");
		// A missing key turns into the text null in the title, since string concatenation prints
		// null.
		String title = stkName + " " + stkCode;
		activity.activityHelper.showMapListOptionsDialog(
				"", "", title, dataMap, activity.itemKeys, 
				true, false, false, null, null);
	}
}
