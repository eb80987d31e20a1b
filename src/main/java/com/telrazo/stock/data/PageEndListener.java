/*
 * When a page element closes, adds a copy of the shared PageInfo to the list, so later total and
 * cur updates leave stored entries unchanged.
 */
package com.telrazo.stock.data;

import android.sax.EndElementListener;

import java.util.List;

// 事件监听类
final class PageEndListener implements EndElementListener {
	// 解析
	private PageParser parser;
	// Page容器
	private final List list;
	// 实例
	private final PageInfo page;

	// 构造器
	PageEndListener(PageParser parser, final List list, PageInfo page) {
		this.parser = parser;
		this.list = list;
		this.page = page;
	}
	public final void end() {
		list.add(page.copy());
	}
}
