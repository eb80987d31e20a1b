/*
 * Adapts a list of Map rows to rows of a horizontally scrollable list, copying each value named in
 * fromKeys into the view whose id sits at the same index in toIds. getView and getDropDownView
 * both go through buildView. buildView inflates or reuses a row, passes it to the
 * ThemeStyleHolder, and binds each cell by view type. It then scrolls the row's middle section to
 * the offset reported by the HVListView, so that all visible rows show the same columns. Filtering
 * goes to an HVFilter created lazily around this adapter.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import norvevia.myview.HVListView;

public final class HVListAdapter extends BaseAdapter implements Filterable {

	/**
	 * Each element is cast to Map in buildView; a null element leaves its row unbound but still
	 * styled and scrolled.
	 */
	List data;
	ArrayList spareList;

	/**
	 * Parallel to fromKeys: toIds[i] receives the value stored under fromKeys[i]. Its length sets
	 * how many cells are bound, so fromKeys must be at least as long.
	 */
	int[] toIds;

	String[] fromKeys;

	private int layout;

	/**
	 * Set to the same resource as layout, so drop-down rows use the row layout.
	 */
	private int dropDownLayout;

	private LayoutInflater inflater;

	private HVFilter filter;
	private ThemeStyleHolder recycler;

	private BindingCondition viewBinder;
	private HVListView listView;
	/**
	 * When non-null, each element is a HashMap from view id to click listener, cast unchecked in
	 * buildView.
	 */
	private List clickListeners;
	private Context context;

	public HVListAdapter(Context context, HVListView listView, List data,
			int resource, String[] from, int[] to) {
		super();
		this.recycler = new ThemeStyleHolder();
		this.context = context;
		this.data = (List) data;
		this.clickListeners = null;
		this.layout = resource;
		this.dropDownLayout = resource;
		this.fromKeys = from;
		this.toIds = to;
		this.listView = listView;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they change whenever rows are reordered or filtered.
		return (long) position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent, this.layout);
	}

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return buildView(position, convertView, parent, this.dropDownLayout);
	}

	private View buildView(int position, View convertView, ViewGroup parent,
			int resource) {
		View v_row;
		// 如果convertView是空的，那么就从resource中inflate一个新的
		if (convertView == null) {
			v_row = inflater.inflate(resource, parent, false);

			// Listeners are attached only when a row is first inflated; a recycled row keeps the
			// listeners it received then.
			if (clickListeners != null) {
				int mSize = clickListeners.size();
				for (int i = 0; i < mSize; i++) {
					HashMap<Integer, View.OnClickListener> mClick = (HashMap<Integer, View.OnClickListener>) clickListeners
							.get(i);
					Set<Map.Entry<Integer, View.OnClickListener>> set = mClick
							.entrySet();

					for (java.util.Iterator it = set.iterator(); it.hasNext();) {

						Map.Entry<Integer, View.OnClickListener> entry = (Map.Entry<Integer, View.OnClickListener>) it
								.next();

						// Null listeners are skipped; a key whose view is absent from the layout
						// makes findViewById return null and this call throw.
						if (entry.getValue() != null) {
							v_row.findViewById(
									(Integer) (entry
											.getKey())).setOnClickListener(
									(View.OnClickListener) (entry.getValue()));
						}
					}
				}
			}
		} else {
			// 否则复用convertView
			v_row = convertView;
		}

		// 加载皮肤
		recycler.applyStyles(v_row);

		// Shadows the data field: this is the single row's Map, keyed by the fromKeys entries.
		Map data = (Map) this.data.get(position);

		if (data != null) {
			// 取得成员变量中的viewBinder放到本地变量binder里面
			final BindingCondition binder = this.viewBinder;
			// 取得我们在构造方法中传进来的要显示的keys
			final String[] keys = this.fromKeys;
			// 我们要填充的view的id
			final int[] keysIds = this.toIds;
			// One pass per target id; toIds, not fromKeys, decides how many cells are bound.
			final int count = keysIds.length;

			// 此处为v_row.findViewById(keys_id)，而不再是inflate生成该组件
			// v_row为控件模板

			for (int i = 0; i < count; i++) {
				// 填充数据

				final View v = v_row.findViewById(keysIds[i]);

				// 显示该view
				v.setVisibility(View.VISIBLE);

				// 加载背景样式
				recycler.applyBackgroundStyle(position, keysIds, i, v);

				// 如果v能找到，就进行组件匹配
				if (v != null) {
					Object data1 = data.get(keys[i]);
					// A missing key or a null value becomes the empty string, so a recycled text
					// view is cleared rather than keeping the previous row's text.
					String text = data1 == null ? "" : data1.toString();
					if (text == null) {
						text = "";
					}

					// 如果viewBinder被事先设置过得话，那么能进行skipToBind
					boolean bound = false;
					if (binder != null) {
						// A true result skips binding for this cell only; styling and visibility
						// were already applied above.
						bound = binder.shouldSkipBinding();
					}

					/**
					 * 做数据绑定
					 * 
					 * 这里主要是从this.data中取数据data1，然后根据当前的view情况，
					 * 若是textView，则setText(); 若是checkBox，则setChecked();
					 * 若是ImageView，则setImage
					 */
					if (!bound) {
						// 如果是个checkBox，那么就是转型
						if (v instanceof Checkable) {
							// A Checkable takes a Boolean as its checked state; a Checkable that
							// is also a TextView shows any other value as text; anything else
							// throws.
							if (data1 instanceof Boolean) {
								((Checkable) v).setChecked(((Boolean) data1)
										.booleanValue());
							} else if (v instanceof TextView) {
								recycler.applyTextStyle(position, keysIds, i,
										((TextView) v));
								((TextView) v).setText(text);
							} else {
								throw new IllegalStateException(
										v.getClass().getName()
												+ " should be bound to a Boolean, not a "
												+ (data1 == null ? "<unknown type>"
														: data1.getClass()));
							}

						} else if (v instanceof TextView) {
							recycler.applyTextStyle(position, keysIds, i,
									(TextView) v);
							((TextView) v).setText(text);

						} else if (v instanceof ImageView) {
							// An Integer is used directly as a drawable resource id; other values
							// go through their string form.
							if (data1 instanceof Integer) {
								((ImageView) v)
										.setImageResource(((Integer) data1)
												.intValue());
							} else {

								try {
									// Empty text leaves the image untouched, so a recycled row
									// keeps the image it already had.
									if (!TextUtils.isEmpty(text)) {
										// A numeric string is used as a resource id; text that
										// doesn't parse falls back to loading it as a URI.
										int resId = Integer.parseInt(text);
										((ImageView) v).setImageResource(resId);
									}
								} catch (NumberFormatException nfe) {
									nfe.printStackTrace();
									if (text != null)
										((ImageView) v).setImageURI(Uri
												.parse(text));
								}

							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " is not a "
											+ " view that can be bounds by this LTHJSimpleAdapter");
						}
					}
				}
			}
		}

		// 同步行内可横向滚动部分的滚动位置
		ViewGroup rowGroup = (ViewGroup) v_row;
		// Assumes the row root is a ViewGroup whose second child (index 1) is the horizontally
		// scrollable section; other children are not scrolled.
		View middleLayout = rowGroup.getChildAt(1);
		int horizontalScroll = listView.getHorizontalScroll();
		// Scrolls only on a mismatch. Example: the list sits at 120 px and a recycled row is still
		// at 0, so the row is moved to 120 and lines up with the rest.
		if (middleLayout.getScrollX() != horizontalScroll) {
			middleLayout.scrollTo(listView.getHorizontalScroll(), 0);
		}

		return v_row;
	}

	public final Filter getFilter() {
		// Built on the first call and reused after that.
		if (filter == null) {
			filter = new HVFilter(this);
		}
		return filter;
	}
}
