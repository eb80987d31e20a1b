/*
 * Narrows a StockListAdapter's rows to those holding a word that starts with the query.
 * performFiltering runs on the Filter worker thread, and publishResults then puts the result into
 * the adapter's data on the UI thread and notifies observers, invalidating when nothing matched.
 * Every pass reads spareList, which is copied from data only once, so each query searches the full
 * snapshot rather than the previous result.
 */
package norvevia.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StockListAdapterFilter extends Filter {
	private StockListAdapter adapter;

	StockListAdapterFilter(StockListAdapter adapter) {
		this.adapter = adapter;
	}

	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults result = new FilterResults();
		if (adapter.spareList == null) {
			// keep an unfiltered copy of the data on first use
			adapter.spareList = new ArrayList(adapter.data);
		}
		// An empty or null query returns the snapshot list itself, so after publishing, data and
		// spareList are the same object.
		if (constraint == null || constraint.length() == 0) {

			ArrayList list = adapter.spareList;
			result.values = list;
			result.count = list.size();
		} else {
			String prefixString = constraint.toString().toLowerCase();

			final ArrayList values = adapter.spareList;
			final int count = values.size();

			final ArrayList newValues = new ArrayList(count);

			for (int i = 0; i < count; i++) {
				final Map value = (Map) values.get(i);
				if (value != null) {
					int size = adapter.toIds.length;

					// Searches the values under the first toIds.length keys of fromKeys, each
					// expected to be a String. The labeled break adds a row once, on its first
					// match; for example, query "Ab" keeps "Foo abc" but not "xab".
					fields:
					for (int j = 0; j < size; j++) {
						String local = (String) value.get(adapter.fromKeys[j]);
						String[] allMatch = local.split(" ");

						for (String v : allMatch) {
							if (v.toLowerCase().startsWith(prefixString)
							) {
								newValues.add(value);
								break fields;
							}
						}
					}
				}
			}

			result.values = newValues;
			result.count = newValues.size();
		}
		return result;
	}

	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		adapter.data = (List) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
