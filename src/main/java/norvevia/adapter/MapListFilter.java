package norvevia.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 自定义过滤器
final class MapListFilter extends Filter {
	private MapSimpleAdapter adapter;

	/**
	 * 构造函数
	 * @param adapter 该过滤器的适配器
	 */
	MapListFilter(MapSimpleAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 执行过滤
	 * @param constraint 过滤字符串
	 * @return 结果
	 */
	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// 首次过滤时保存原始数据
		if (adapter.originalData == null) {
			// Later filters always start from this full snapshot, not from the previous result.
			adapter.originalData = new ArrayList<Map<String, Object>>(adapter.data);
		}
		// 过滤字符串为空
		if ((constraint == null) || (constraint.length() == 0)) {
			ArrayList<Map<String, Object>> list = adapter.originalData;
			results.values = list;
			results.count = list.size();
		} else {
			// Matching is case-insensitive and by word prefix, so "ab" matches "x Abc" through its
			// second word.
			String prefixString = constraint.toString().toLowerCase();
			ArrayList<Map<String, Object>> unfilteredValues = adapter.originalData;

			int count = unfilteredValues.size();
			ArrayList<Map<String, Object>> newValues = new ArrayList<Map<String, Object>>(count);

			for (int i = 0; i < count; i++) {
				// 获得这个值
				Map<String, Object> data = unfilteredValues.get(i);
				if (data != null) {
					// keys needs at least as many entries as viewIds, and each displayed value
					// must be a String; a missing one (a type 1 row lacks type 0 keys) matches
					// nothing.
					int len = adapter.viewIds.length;

					// 对于要显示的每个单元格,过滤字符串
					for (int j = 0; j < len; j++) {
						// 获得每个单元格要显示的字符串数组,使用空格
						String val = (String) data.get(adapter.keys[j]);
						if (val == null) {
							continue;
						}
						String[] words = val.split(" ");

						int wordCount = words.length;

						// 对于每个单词循环
						for (int k = 0; k < wordCount; k++) {
							String word = words[k];

							// 需要比较一下是否是过滤开始的字符串
							if (word.toLowerCase().startsWith(prefixString)) {
								newValues.add(data);
								j = len;
								break;
							}

						}
					}
				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	/**
	 * 发布结果,过滤改变
	 * @param constraint 过滤字符串
	 * @param results 结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {

		// 获得数据
		adapter.data = (List<Map<String, Object>>) results.values;
		// 通知数据集更改
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			// An empty result invalidates the list instead of reporting a change.
			adapter.notifyDataSetInvalidated();
		}
	}

}
