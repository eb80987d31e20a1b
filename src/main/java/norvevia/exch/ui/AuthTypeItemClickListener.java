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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) 
				((StockListAdapter)arg0.getAdapter()).getItem(arg2);
		// Rows carry "code" and "items", as built in AuthTypeSelectCallback.
		String code = map.get("code");
		String name = map.get("items");
		activity.selectAuth(code, name);
	}
}
