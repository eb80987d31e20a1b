/*
 * Returns a tapped holding to the caller. It wraps the row map in a one-item list, puts it in the
 * result under cTrade with result code 100, and finishes the screen.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import norvevia.adapter.StockListAdapter;
import norvevia.util.LthjArrayList;

final class MyHoldStocksItemClickListener implements AdapterView.OnItemClickListener
{
	private MTMyHoldStocksActivity activity;

	MyHoldStocksItemClickListener(MTMyHoldStocksActivity activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Taps made while the pull-down list is offset by 10 or more are ignored, so a refresh
		// drag does not pick a row.
		if (activity.pullDownView.getPullOffset() < 10) {
			@SuppressWarnings("unchecked")
			Map<String, String> dataMap = (Map<String, String>)
					((StockListAdapter) parent.getAdapter()).getItem(position);
			LthjArrayList dataList = new LthjArrayList((byte) 0);
			dataList.add(dataMap);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The list goes into the bundle as a Parcelable, so the caller must read cTrade back
			// as that list type.
			bundle.putParcelable("cTrade", dataList);
			intent.putExtras(bundle);
			activity.setResult(100, intent);
			activity.finish();
		}
	}
}
