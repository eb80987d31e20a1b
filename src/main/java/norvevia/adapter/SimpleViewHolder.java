/*
 * Caches the text view of one SimpleListAdapter row, kept as its tag.
 */
package norvevia.adapter;

import android.widget.TextView;

public final class SimpleViewHolder {
	public TextView textView;
	
	private SimpleListAdapter adapter;

	public SimpleViewHolder(SimpleListAdapter adapter) {
		this.adapter = adapter;
	}
}
