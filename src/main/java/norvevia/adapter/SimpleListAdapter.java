/*
 * Shows a list of Map rows as single-TextView items, taking each row's text from its "items" key.
 * getView uses the holder pattern: a new row is inflated once, its text view is looked up by
 * resource name and cached in a SimpleViewHolder stored as the view's tag. Reused rows read the
 * holder back from the tag. Every bind then sets the text and passes the row to the
 * ThemeStyleHolder.
 */
package norvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvevia.account.ThemeStyleHolder;

import java.util.List;
import java.util.Map;

import norvevia.skin.MainActivity;

public final class SimpleListAdapter extends BaseAdapter {

	private int[] toIds;
	private List data;
	private int layout;
	private LayoutInflater mInflater;
	private ThemeStyleHolder recycler;

	public SimpleListAdapter(Context context, List data,
			int layout, int[] to) {
		super();
		recycler = new ThemeStyleHolder();
		this.toIds = to;
		this.data = data;
		this.layout = layout;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for every position; rows are reached only through data inside getView.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SimpleViewHolder holder;
		if (convertView == null) {
			holder = new SimpleViewHolder(this);
			// Inflated with no parent, so the layout root's own layout params are not applied.
			convertView = mInflater.inflate(layout, null);
			holder.textView = (TextView) convertView
					.findViewById(MainActivity.getResourceId("xct_lthj_items", "id"));
			convertView.setTag(holder);
		} else {
			holder = (SimpleViewHolder) convertView.getTag();
		}

		// 绑定数据
		holder.textView.setText((CharSequence) ((Map) data.get(position))
				.get("items"));
		
		// 加载皮肤
		recycler.applyStyles(convertView);
		return convertView;
	}

}
