/*
 * Stores the text of each total element under page into the PageInfo that PageParser reuses.
 */
package com.telrazo.stock.data;

import android.sax.EndTextElementListener;

// 事件监听类
final class TotalListener implements EndTextElementListener {
	// 解析
	private PageParser parser;
	// 实例
	private final PageInfo page;

	// 构造器
	TotalListener(PageParser parser, PageInfo page) {
		this.parser = parser;
		this.page = page;
	}
	public final void end(String body) {
		page.setTotal(body);
	}
}
