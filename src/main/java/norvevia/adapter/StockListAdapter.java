/*
 * Binds a list of maps to rows by putting the value under fromKeys[i] into the view whose id is
 * toIds[i], choosing how to bind by view type: Checkable views take Booleans, TextViews take text,
 * and ImageViews take resource ids or strings. The ThemeStyleHolder receives each row, and each
 * view with its position and index, and getBinder exposes it. Optional click listeners are
 * attached once, when a row view is inflated. A lazily created StockListAdapterFilter reads data
 * and spareList and replaces data with its result.
 */
package norvevia.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norvevia.exch.ui.EntrustActiv;
import norvevia.exch.ui.MyMarket;

public final class StockListAdapter extends BaseAdapter implements Filterable {
	List data;
	private LayoutInflater inflater;
	private Context context;
	int[] toIds;
	private List clickListeners; // maps of view id to click listener
	private int layout;

	String[] fromKeys;
	private StockListAdapterFilter filter;
	private BindingCondition condition;
	/**
	 * Unfiltered snapshot; it stays null until the filter's first pass copies data into it, and
	 * setData does not change it.
	 */
	ArrayList spareList = null;
	private ThemeStyleHolder binder=null;
	private int dropDownLayout;

	public StockListAdapter(Context context, List data,
			int simpleAdapterItemView, String[] from, int[] to) {
		binder=new ThemeStyleHolder();
		this.context = context;
		this.data = data;
		clickListeners = null;
		this.dropDownLayout = simpleAdapterItemView;
		this.layout = simpleAdapterItemView;
		fromKeys = from;
		this.toIds = to;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Each element of clicklisteners must be a HashMap from an Integer view id to a
	 * View.OnClickListener. A null value in a map leaves that view without a listener.
	 */
	public StockListAdapter(Context context, List data,
			int simpleAdapterItemView, String[] from, int[] to,
			ArrayList clicklisteners) {
		binder=new ThemeStyleHolder();
		this.context = context;
		this.data = data;
		this.clickListeners = clicklisteners;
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
		if (view == null) {
			view = inflater.inflate(layoutId, params, false);

			// Listeners are set only at inflation, so a recycled view keeps the ones it got then,
			// and the same listener serves every row that view later shows.
			if (clickListeners != null) {
				int count = clickListeners.size();
				for (int i = 0; i < count; i++) {
					HashMap item = (HashMap) clickListeners.get(i);
					for (Iterator it = item.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) (it.next());
						if (entry.getValue() != null) {
							view.findViewById((Integer) entry.getKey())
									.setOnClickListener(
											(android.view.View.OnClickListener) entry
													.getValue());
						}
					}
				}
			}
		}
		binder.applyStyles(view);
		Map dataSet = (Map) data.get(position);
		if (dataSet != null) {
			BindingCondition objectCondition = this.condition;
			String[] keys = fromKeys;
			int[] viewIds = toIds;

			int count = viewIds.length;
			for (int i = 0; i < count; i++) {
				View v = view.findViewById(viewIds[i]);
				// This runs for every index, even when the layout has no view with that id, in
				// which case it receives v as null.
				binder.applyBackgroundStyle(position,toIds, i , v);
				if (v != null) {
					Object dataValue = dataSet.get(keys[i]);
					String text = dataValue == null ? "" : dataValue.toString();
					if (text == null) {
						text = "";
					}

					// Binding runs unless a condition is set and its shouldSkipBinding returns
					// true.
					boolean bound = false;
					if (objectCondition != null) {
						bound = objectCondition.shouldSkipBinding();
					}

					if (!bound) {
						if (v instanceof Checkable) {
							// A Checkable is checked from a Boolean value. A Checkable TextView
							// given anything else gets the text instead, and any other Checkable
							// throws.
							if (dataValue instanceof Boolean) {
								((Checkable) v)
										.setChecked(((Boolean) dataValue)
												.booleanValue());
							} else if (v instanceof TextView) {
								binder.applyTextStyle(position, toIds, i, ((TextView) v));
								((TextView) v).setText(text);
							} else {
								throw new IllegalStateException(
										v.getClass()
												.getName()
												+ " should be bound to a Boolean, not a "
												+ (dataValue == null ? "<unknown type>"
														: dataValue.getClass()));
							}
						} else if (v instanceof TextView) {
							// on these screens the fourth and fifth views are shown only in row 4
							if (context == EntrustActiv.instance || 
									context == MyMarket.instance) {
								// Positions count from zero, so this is the fifth row; for
								// example, position 2 hides indexes 3 and 4. Visibility is set on
								// every bind, so recycled views do not carry it over. The screens
								// are matched by identity with their static instance fields.
								if (position == 4) {
									if (i == 3 || i == 4) {
										v.setVisibility(View.VISIBLE);
									}
								} else {
									if (i == 3 || i == 4) {
										v.setVisibility(View.GONE);
									}
								}
							}
							binder.applyTextStyle(position, toIds, i, ((TextView) v));
							((TextView) v).setText(text);
						} else if (v instanceof ImageView) {
							// An Integer is used as a drawable resource id. Anything else goes to
							// bindImage in its string form, with null already turned into the
							// empty string.
							if (dataValue instanceof Integer) {
								((ImageView) v).setImageResource(((Integer) dataValue).intValue());
							} else {
								bindImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(v.getClass().getName()
									+ " is not a "+" view that can be bounds by this LTHJSimpleAdapter");
						}
					}
				}
			}
		}
		
		return view;
	}

	public final List getData() {
		return data;
	}
	
	/**
	 * Replaces the list without notifying observers or touching spareList, so callers must call
	 * notifyDataSetChanged, and later filtering still searches the old snapshot.
	 */
	public final void setData(List list){
		data=list;
	}
	
	public final ThemeStyleHolder getBinder() {
		return binder;
	}

	/**
	 * Sets an image only from a string that looks numeric. For example, "12345" goes to
	 * setImageResource, while "abc" sets nothing.
	 */
	private static void bindImage(ImageView v, String value) {
		try {
			if (TextUtils.isEmpty(value)) {
				return;
			}
			// a numeric value is treated as a resource id
			boolean isInteger = true;
			for(int i=0,len=value.length();i<len;i++){
				char ch=value.charAt(i);
				isInteger = (ch>='0'&&ch<='9')||(i == 0 && ch=='-');
				if(!isInteger)break;
			}
			
			if(isInteger)
				v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			if (value != null)
				v.setImageURI(Uri.parse(value));
		}
	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new StockListAdapterFilter(this);
		}
		return filter;
	}

}
