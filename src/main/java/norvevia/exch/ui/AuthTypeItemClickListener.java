/*
 * Passes the code and label of a tapped login type row to the selection screen's selectAuth.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import norvevia.adapter.StockListAdapter;

final class AuthTypeItemClickListener implements AdapterView.OnItemClickListener
{
	private AuthTypeSelectActiv activity;

	AuthTypeItemClickListener(AuthTypeSelectActiv activityvalue)
	{
		this.activity = activityvalue;		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter must be a StockListAdapter whose items are string maps with code and items
		// keys. Nothing is caught here, so a wrong item type throws.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) 
				((StockListAdapter)parent.getAdapter()).getItem(position);
		String code = map.get("code");
		String name = map.get("items");
		activity.selectAuth(code, name);
	}
}
