/*
 * Binds a list of maps to rows by matching fromKeys[i] to the view whose id is toIds[i], and
 * supports filtering through one lazily created MapListAdapter2Filter that reads data and
 * spareList and replaces data. Before the generic binding runs, the ImageView at toIds[1] shows a
 * checked or an unchecked radio drawable, depending on whether the value under fromKeys[1] is the
 * string "true". Normal rows and drop-down rows use the same layout.
 */
package norvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.account.ThemeStyleHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norvevia.skin.MainActivity;

public final class MapListAdapter2 extends BaseAdapter implements Filterable {
	List data;
	private LayoutInflater inflater;
	private Context context;
	int[] toIds;
	private int layout; // 默认布局文件

	String[] fromKeys;
	private MapListAdapter2Filter filter;
	private ItemBindingCheck condition;
	/**
	 * Unfiltered snapshot; it stays null until the filter's first pass copies data into it.
	 */
	ArrayList spareList = null;
	private ThemeStyleHolder binder=null;
	private int dropDownLayout;

	public MapListAdapter2(Context context, List data,
			int simpleAdapterItemView, String[] from, int[] to) {
		binder=new ThemeStyleHolder();
		this.context = context;
		this.data = data;
		this.dropDownLayout = simpleAdapterItemView;
		this.layout = simpleAdapterItemView;
		fromKeys = from;
		this.toIds = to;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();

	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, layout);
	}

	public View getDropDownView(int position, View convertView, ViewGroup root) {
		return createView(position, convertView, root, dropDownLayout);
	}

	private View createView(int position, View view, ViewGroup params,
			int layoutId) {
		View itemView = view;
		if (itemView == null) {
			// With attachToRoot set to false, the parent supplies layout parameters but the view
			// is not added to it, because the AdapterView adds row views itself.
			itemView = inflater.inflate(layoutId, params, false);
		}
		String selectSign=(String) ((Map)data.get(position)).get(fromKeys[1]);
	
		ImageView selctmapflag=(ImageView) itemView.findViewById(toIds[1]);
		// Only the exact string "true" shows the checked drawable. Null or any other value shows
		// the empty one.
		if("true".equals(selectSign)){
			 selctmapflag.setImageResource(MainActivity.getResourceId("xct_lthj_radio_check", "drawable")) ;
		}else {
			selctmapflag.setImageResource(MainActivity.getResourceId("xct_lthj_radio_check_null", "drawable")) ;
		}
		binder.applyStyles(itemView);
		Map dataSet = (Map) data.get(position);
		if (dataSet != null) {
			ItemBindingCheck objectCondition = this.condition;
			
			String[] keys = fromKeys;
			int[] viewIds = toIds;
			int count = viewIds.length;
			dataSet.get("isRead");
			for (int i = 0; i < count; i++) {
				View v = itemView.findViewById(viewIds[i]);
				if (v != null) {
					Object dataValue = dataSet.get(keys[i]);
					// A null value binds as the empty string.
					String text = dataValue == null ? "" : dataValue.toString();
					if (text == null) {
						text = "";
					}

					boolean bound = true;
					if (objectCondition != null) {
						bound = !objectCondition.shouldSkipBinding();
					}

					if (bound) {
						// Checkable is tested first, so a view that is both Checkable and a
						// TextView, such as a CheckBox, gets no text. ImageViews are also left to
						// the radio code above.
						if (v instanceof Checkable) {
							// checkable views are left unbound
						}else if(v instanceof TextView){
							((TextView)v).setText(text);
						}else if(v instanceof ImageView){ 

						}else{
							// Any other view type, for example a ProgressBar, stops binding with
							// an exception.
							throw new IllegalStateException(v.getClass()
									.getName()
									+ " is not a " +" view that can be bounds by this LTHJSimpleAdapter");
						}
					}
				}
			}
		}

		return itemView;
	}

	public final List getData() {
		return data;
	}
	public Filter getFilter() {
		if (filter == null) {
			filter = new MapListAdapter2Filter(this);
		}
		return filter;
	}


}
