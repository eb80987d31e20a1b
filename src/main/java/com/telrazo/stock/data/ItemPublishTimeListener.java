/*
 * Stores the text of each item's publisht element as the publish time of the SearchResult that
 * SearchResultParser reuses.
 */
package com.telrazo.stock.data;

import android.sax.EndTextElementListener;

// 事件监听类
final class ItemPublishTimeListener implements EndTextElementListener {
	private SearchResultParser parser;
	// 搜索结果实例
	private final SearchResult item;

	// 构造器
	ItemPublishTimeListener(SearchResultParser parser, SearchResult item) {
		this.parser = parser;
		this.item = item;
	}
	public final void end(String body) {
		item.setPublishTime(body);
	}
}
