/*
 * Copies the label of a tapped trader row into the activity's trader name field.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

/**
 * @const List items: ListView的内容
 */
public final class TraderSelectItemClickListener implements AdapterView.OnItemClickListener
{
	private TraderSelectActiv activity;
	private List items;

	public TraderSelectItemClickListener(TraderSelectActiv activityvalue, List itemsvalue)
	{
		this.activity = activityvalue;
		this.items = itemsvalue;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		@SuppressWarnings("unchecked")
		Map<String, String> rowMap = (Map<String, String>) this.items.get(position);
		String ValueName = rowMap.get("items");
		activity.traderNameEdit.setText(ValueName);
	}
}
