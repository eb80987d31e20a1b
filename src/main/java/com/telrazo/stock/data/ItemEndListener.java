/*
 * When an item element closes, adds a copy of the shared SearchResult to the list; the shared
 * object is not reset, so a child missing from one item keeps the previous item's value.
 */
package com.telrazo.stock.data;

import android.sax.EndElementListener;

import java.util.List;

// 事件监听类
final class ItemEndListener implements EndElementListener {
	private SearchResultParser parser;
	// Items容器
	private final List list;
	// 搜索结果实例
	private final SearchResult item;

	// 构造器
	ItemEndListener(SearchResultParser parser, final List items,
			SearchResult en) {
		this.parser = parser;
		this.list = items;
		this.item = en;
	}
	public final void end() {
		list.add(item.copy());
	}
}
