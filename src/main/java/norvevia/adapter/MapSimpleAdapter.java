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

/**
 * List adapter with two row layouts, chosen per row by the item's "ExchType". "0" uses layoutOne
 * with keys and viewIds; "1" uses layoutTwo with keysAlt and viewIdsAlt. Items must be HashMaps.
 */
public final class MapSimpleAdapter extends BaseAdapter implements Filterable {
	// 显示布局
	private int layoutTwo;
	private int layoutOne;
	private BindingGate bindingGate;
	private String[] keysAlt;

	String[] keys;
	private int[] viewIdsAlt;

	/**
	 * Full list saved by the filter on its first run; data holds the rows currently shown.
	 */
	ArrayList originalData;
	List data;
	int[] viewIds;
	private LayoutInflater inflater;

	// 主题样式绑定
	private ThemeStyleHolder binder = new ThemeStyleHolder();
	private String[] viewTypes = { "0", "1" };

	// 自定义过滤器
	private MapListFilter filter;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param data 数据
	 * @param layoutOne 显示布局1
	 * @param keys 映射关系
	 * @param viewIds 视图ID
	 * @param layoutTwo 显示布局2
	 * @param keysAlt 映射关系2
	 * @param viewIdsAlt 视图ID2
	 */
	public MapSimpleAdapter(Context context, List<Map<String, Object>> data, int layoutOne, String[] keys, int[] viewIds,
			int layoutTwo, String[] keysAlt, int[] viewIdsAlt) {

		this.data = data;
		this.layoutOne = layoutOne;
		this.keys = keys;
		this.viewIds = viewIds;
		this.layoutTwo = layoutTwo;
		this.keysAlt = keysAlt;
		this.viewIdsAlt = viewIdsAlt;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 绑定单独的一个视图
	 * @param position 数据索引
	 * @param view 视图
	 * @param keysAltVar2 数据key与字段的对应
	 * @param viewIdsAltVar2 视图ID
	 */
	private void bindView(int position, View view, String[] keysAltVar2, int[] viewIdsAltVar2) {

		Map dataSet = (Map) data.get(position);

		if (dataSet == null) {
			return;
		}

		BindingGate bindingGate = this.bindingGate;

		final int I = viewIdsAltVar2.length;
		for (int i = 0; i < I; i++) {
			final View v = view.findViewById(viewIdsAltVar2[i]);
			binder.applyBackgroundStyle(position, viewIdsAltVar2, i, v);

			if (v != null) {
				Object data = dataSet.get(keysAltVar2[i]);
				// A missing value binds as an empty string.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				// When a gate is set and locked, the views keep whatever they showed before.
				boolean bound = (bindingGate != null ? !bindingGate.isBindingLocked() : true);

				if (bound) {
					if (v instanceof Checkable) {
						// Checkable views take a Boolean as their checked state; a Checkable
						// TextView falls back to text for any other value.
						if (data instanceof Boolean) {
							((Checkable) v).setChecked(((Boolean) data).booleanValue());
						} else if (v instanceof TextView) {
							binder.applyTextStyle(position, viewIdsAltVar2, i, (TextView) v);
							// 可以显示一个布尔数据的复选框
							((TextView) v).setText(text);
						} else {
							throw new IllegalStateException(v.getClass().getName()
										+ " should be bound to a Boolean, not a "
										+ (data == null ? "<unknown type>" : data.getClass()));
						}
					} else if (v instanceof TextView) {
						// 作为纯文本显示视图
						binder.applyTextStyle(position, viewIdsAltVar2, i, (TextView) v);
						((TextView) v).setText(text);
					} else if (v instanceof ImageView) {
						// An Integer is used as a drawable resource ID; any other value goes
						// through the string rule.
						if (data instanceof Integer) {
							((ImageView) v).setImageResource(((Integer) data).intValue());
						} else {
							setImageFromString((ImageView) v, text);
						}
					} else {
						throw new IllegalStateException(v.getClass().getName() + " is not a "
								+ " view that can be bounds by this LTHJSimpleAdapter");
					}
				}
			}
		}
	}

	/**
	 * 设置ImageView的图片
	 * @param v ImageView
	 * @param value 根据这个值设置图片
	 */
	private static void setImageFromString(ImageView v, String value) {
		// An empty or null value leaves the image unchanged.
		try {
			// 获取字符串
			if (!TextUtils.isEmpty(value)) {
				final int COUNT = value.length();
				// Only ASCII digits with an optional leading minus count as an integer: "-12"
				// passes, while "1a" and "1-2" do not.
				boolean isInt = true;
				
				// 遍历字符串
				for (int i = 0; i < COUNT; i++) {
					final char C = value.charAt(i);

					// 判断每一位是否为0~9的数字
					if (!((C >= '0') && (C <= '9'))) {
						// 只有首位的负号允许出现，否则不是整型，直接跳出
						if (!((i == 0) && (C == '-'))) {
							isInt = false;
						}

						if (!isInt) {
							break;
						}
					}
				}
				// 判断是否为整型
				if (isInt) {
					v.setImageResource(Integer.parseInt(value));
				} else {
					v.setImageURI(Uri.parse(value));
				}
			}
		} catch (NumberFormatException nfe) {
			// 是一个URI
			nfe.printStackTrace();
			if (value != null) {
				v.setImageURI(Uri.parse(value));
			}
		}
	}

	/**
	 * 获得主题绑定器
	 * @return 主题绑定器
	 */
	public final ThemeStyleHolder getBinder() {
		return binder;
	}

	/**
	 * 获得数据数目
	 * @return 返回数据总数
	 */
	@Override
	public final int getCount() {
		// Counts the rows currently shown, which is the filtered list once a filter has run.
		return data.size();
	}

	/**
	 * 获得过滤器
	 * @return 过滤器
	 */
	@Override
	public final Filter getFilter() {
		// One filter per adapter; it reads and replaces this adapter's originalData and data.
		if (filter == null) {
			filter = new MapListFilter(this);
		}

		return filter;
	}

	/**
	 * 获得Item
	 * @param position 数据索引
	 * @return 返回Item
	 */
	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * 获得ItemId
	 * @param position 数据索引
	 * @return 返回ID
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return viewTypes.length;
	}

	@Override
	public final int getItemViewType(int position) {
		// The list hands back only a recycled row of the same type, so the tag lookup in getView
		// returns the recycled view itself.
		return viewTypes[1].equals(((HashMap) this.getItem(position)).get("ExchType")) ? 1 : 0;
	}

	/**
	 * 获得View
	 * @param position 数据索引
	 * @param convertView 上层传来的View,查看其是否为空来决定是否重新创建
	 * @param parent 父亲
	 * @return 返回视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		String[] keysVar = null;
		int[] viewIdsVar = null;

		// Every row must have ExchType "0" or "1"; any other value throws below.
		String viewType = (String) ((HashMap) this.getItem(position)).get("ExchType");

		if (convertView == null) {
			// 创建一个新布局的样式
			View view1 = inflater.inflate(this.layoutOne, parent, false);
			View view2 = inflater.inflate(this.layoutTwo, parent, false);
			// Both layouts are inflated and kept in the tag, keyed by view type, and the one
			// matching this row is returned.
			HashMap views = new HashMap();
			views.put(viewTypes[0], view1);
			views.put(viewTypes[1], view2);
			if (viewTypes[0].equals(viewType)) {
				v = (View) views.get(viewTypes[0]);
				keysVar = this.keys;
				viewIdsVar = viewIds;
			} else if (viewTypes[1].equals(viewType)) {
				v = (View) views.get(viewTypes[1]);

				keysVar = this.keysAlt;
				viewIdsVar = this.viewIdsAlt;
			} else {
				throw new IllegalArgumentException("Incorrect parameter "
						+ ((String) ((HashMap) this.getItem(position)).get("ExchType")) + "is not in {'0','1'}");
			}
			v.setTag(views);

		} else {
			// 使用先前回收的View
			v = convertView;
			// The layout matching this row's type is taken from the recycled view's tag, along
			// with the key and view-ID arrays for that type.
			Map<String, Object> tag = (Map<String, Object>) v.getTag();
			if (viewTypes[0].equals(viewType)) {
				v = (View) tag.get(viewTypes[0]);
				v.setTag(tag);
				keysVar = this.keys;
				viewIdsVar = viewIds;
			} else if (viewTypes[1].equals(viewType)) {
				v = (View) tag.get(viewTypes[1]);
				v.setTag(tag);
				keysVar = this.keysAlt;
				viewIdsVar = this.viewIdsAlt;
			} else {
				throw new IllegalArgumentException("Incorrect parameter "
						+ ((String) ((HashMap) this.getItem(position)).get("ExchType")) + "is not in {'0','1'}");
			}
		}

		// 绑定主题属性
		binder.applyStyles(v);

		// 绑定数据
		bindView(position, v, keysVar, viewIdsVar);
		return v;
	}
}
