/*
 * Stores an item title into the shared SearchResult after removing the highlight span markup
 * around matched words.
 */
package com.telrazo.stock.data;

import android.sax.EndTextElementListener;

// 事件监听类
final class ItemTitleListener implements EndTextElementListener {
	private SearchResultParser parser;
	// 搜索结果实例
	private final SearchResult item;

	// 构造器
	ItemTitleListener(SearchResultParser parser, SearchResult item) {
		this.parser = parser;
		this.item = item;
	}
	public final void end(String body) {
		// Example: <span class="highlighttext">Bank</span> rates becomes Bank rates once both
		// replacements run.
		body = body.replaceAll("<span class=\"highlighttext\">", "");
		body = body.replaceAll("</span>", "");
		item.setTitle(body);
	}
}
