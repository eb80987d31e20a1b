/*
 * Stores the text of each teasor element as the teaser of the SearchResult that SearchResultParser
 * reuses for every item.
 */
package com.telrazo.stock.data;

import android.sax.EndTextElementListener;

// 事件监听类
final class TeaserListener implements EndTextElementListener {
	private SearchResultParser parser;
	// 搜索结果实例
	private final SearchResult item;

	// 构造器
	TeaserListener(SearchResultParser parser, SearchResult item) {
		this.parser = parser;
		this.item = item;
	}
	public final void end(String body) {
		item.setTeaser(body);
	}
}
