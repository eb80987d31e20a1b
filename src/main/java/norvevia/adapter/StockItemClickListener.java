/*
 * Adapts a list of message Maps to message-center rows, binding each fromKeys value to the view at
 * the same index in toIds. buildView inflates a row and wires the supplied click listeners, or
 * reuses convertView. It then restyles the row, applies the optional column visibility from
 * setVisibilityColumn, and colours the state, title and time cells from the row's "isRead" value
 * before binding. Colours come from Resources chosen once in the constructor from the login type.
 * setData swaps the backing list, and getFilter lazily builds a MessageFilter around this adapter.
 */
package norvevia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.ThemeStyleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

public final class StockItemClickListener extends BaseAdapter implements
		Filterable {

	/**
	 * A list of Map rows, replaced wholesale by setData.
	 */
	List data;

	int[] toIds;

	String[] fromKeys;

	private int layout;

	private int dropDownLayout;

	private LayoutInflater inflater;

	private MessageFilter filter;
	private ThemeStyleHolder recycler;

	private BindingCondition viewBinder;
	private int visibility;
	/**
	 * A value of -1 means no column override; any other id has its view set to visibility on every
	 * row built.
	 */
	private int visibilityViewId;

	/**
	 * Each element is a HashMap from view id to click listener, cast unchecked in buildView.
	 */
	private List clickListeners;

	/**
	 * Source of the read-state colours, fixed at construction.
	 */
	private Resources resources;

	ArrayList spareList;

	/**
	 * Shared scratch colour: setVisibilityColumn sets it, and each title or time cell in buildView
	 * overwrites it.
	 */
	private int textColor;

	public StockItemClickListener(Context context, List data, int resource,
			String[] from, int[] to, ArrayList c) {
		super();
		this.recycler = new ThemeStyleHolder();
		this.visibilityViewId = -1;
		this.textColor = -1;
		this.data = (List) data;
		this.clickListeners = c;

		this.layout = resource;
		this.dropDownLayout = resource;
		this.fromKeys = from;
		this.toIds = to;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A login type of exactly "0" reads colours from the skin context; any other value,
		// including null, reads them from the host context.
		String type = AppSettings.getInstance().loginType;
		if ("0".equals(type)) {
			resources = SkinManager.getInstance().getSkinContext()
					.getResources();
		} else {
			resources = SkinManager.getInstance().getHostContext()
					.getResources();
		}
	}

	public final int getCount() {
		return data.size();
	}

	public final Object getItem(int position) {
		return data.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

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

			// Listeners are attached only to freshly inflated rows; reused rows keep their earlier
			// listeners.
			if (clickListeners != null) {
				int mSize = clickListeners.size();
				for (int i = 0; i < mSize; i++) {
					HashMap<Integer, View.OnClickListener> mClick = (HashMap<Integer, View.OnClickListener>) clickListeners
							.get(i);
					Set<Map.Entry<Integer, View.OnClickListener>> set = mClick.entrySet();

					for (java.util.Iterator it = set.iterator(); it.hasNext();) {

						Map.Entry<Integer, View.OnClickListener> entry = (Map.Entry<Integer, View.OnClickListener>) it
								.next();

						// A null listener is passed straight through; an id missing from the
						// layout makes findViewById return null and this call throw.
						v_row.findViewById(entry.getKey()).setOnClickListener(
								entry.getValue());

					}
				}
			}
		} else {
			// 否则复用convertView
			v_row = convertView;
		}

		// 加载皮肤
		recycler.applyStyles(v_row);

		// 通过set为每个Item的特定View设置Visibility
		if (visibilityViewId != -1) {

			View vs = v_row.findViewById(this.visibilityViewId);
			vs.setVisibility(this.visibility);
		}

		Map data = (Map) this.data.get(position);

		if (data != null) {
			// 取得成员变量中的viewBinder放到本地变量binder里面
			final BindingCondition binder = this.viewBinder;
			// 取得我们在构造方法中传进来的要显示的keys
			final String[] keys = this.fromKeys;
			// 我们要填充的view的id
			final int[] keysIds = this.toIds;
			final int count = keysIds.length;

			// 此处为v_row.findViewById(keys_id)，而不再是inflate生成该组件
			// v_row为控件模板

			// 消息是否已读
			String read = (String) data.get("isRead");

			for (int i = 0; i < count; i++) {
				// 填充数据

				final View v = v_row.findViewById(keysIds[i]);

				// 此处进行风格加载
				
				if (keysIds[i] == MainActivity.getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_state", "id")) {
					if ("0".equals(read)) {

						v.setBackgroundResource(MainActivity.getResourceId("xct_lthj_draw_moremanager_messagecenter_state", "drawable"));
					} else {
						v.setBackgroundResource(MainActivity.getResourceId("xct_lthj_draw_moremanager_messagecenter_nostate", "drawable"));
					}
				}

				// The title and time cells must be TextViews, or the cast throws. Example: isRead
				// "0" gives a black title and a gray time; "1" gives both the bgtab gray colour.
				if (keysIds[i] == MainActivity.getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_title", "id")) {
					if ("0".equals(read)) {
						textColor = resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_black", "color"));
					} else {
						textColor = resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_bgtab_gray", "color"));
					}

					((TextView) v).setTextColor(textColor);
				}

				if (keysIds[i] == MainActivity.getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_time", "id")) {
					if ("0".equals(read)) {

						textColor = resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_gray", "color"));
					} else {
						textColor = resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_bgtab_gray", "color"));
					}

					((TextView) v).setTextColor(textColor);
				}

				/**
				 * 如果v能找到，就进行组件匹配
				 */
				if (v != null) {
					Object data1 = data.get(keys[i]);
					// A missing key or a null value binds as the empty string, which clears
					// recycled text.
					String text = data1 == null ? "" : data1.toString();
					if (text == null) {
						text = "";
					}

					// 如果viewBinder被事先设置过得话，那么能进行skipToBind
					boolean bound = false;
					if (binder != null) {
						// A true result skips binding for this cell; the read-state colours above
						// are already applied.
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
							// is also a TextView gets the text; anything else throws.
							if (data1 instanceof Boolean) {
								((Checkable) v).setChecked(((Boolean) data1)
										.booleanValue());
							} else if (v instanceof TextView) {
								bindText((TextView) v, text);
							} else {
								throw new IllegalStateException(
										v.getClass().getName()
												+ " should be bound to a Boolean, not a "
												+ (data1 == null ? "<unknown type>"
														: data1.getClass()));
							}

						} else if (v instanceof TextView) {
							bindText((TextView) v, text);

						} else if (v instanceof ImageView) {
							// An Integer is used directly as a drawable id; otherwise numeric text
							// is parsed as an id and non-numeric text is loaded as a URI.
							if (data1 instanceof Integer) {
								((ImageView) v)
										.setImageResource(((Integer) data1)
												.intValue());
							} else {

								try {
									int resId = Integer.parseInt(text);
									((ImageView) v).setImageResource(resId);
								} catch (NumberFormatException nfe) {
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
		// The row is returned even when its Map was null, carrying only its styling and
		// visibility.
		return v_row;
	}

	/**
	 * <p>
	 * 设置文字，状态图标的view不设置文字
	 * </p>
	 * 
	 * @param v
	 *            :view
	 * @param text
	 */
	private static void bindText(TextView v, String text) {

		// The state cell keeps no text; it shows only the background drawable chosen in buildView.
		if (v.getId() != MainActivity.getResourceId("xct_lthj_id_more_messagecenter_titlelview_item_state", "id")) {
			v.setText(text);
		}

	}

	/**
	 * Rows already on screen change only when rebuilt, for example after notifyDataSetChanged.
	 */
	public final void setVisibilityColumn(int viewId, int visibility) {
		this.visibilityViewId = viewId;
		this.visibility = visibility;

		// This colour lasts only until buildView next colours a title or time cell.
		if (this.visibility == View.VISIBLE) {
			textColor = resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_black", "color"));
		} else {
			textColor = resources.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_gray", "color"));
		}
	}

	/**
	 * Observers are not notified here; call notifyDataSetChanged afterwards to redraw.
	 */
	public final void setData(List data) {
		this.data = data;
	}

	public final Filter getFilter() {
		if (filter == null) {
			// Built on the first call and reused after that.
			filter = new MessageFilter(this);
		}
		return filter;
	}

}
