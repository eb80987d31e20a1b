/*
 * Holds a page's total and current page numbers as strings; copy duplicates both so that
 * PageEndListener can store a snapshot while the parser's shared instance is refilled.
 */
package com.telrazo.stock.data;

// 翻页信息
public final class PageInfo implements Comparable {
	// 总页数
	private String total;
	// 当前页
	private String current;

	public final String getTotal() {
		return total;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	public final String getCurrent() {
		return current;
	}

	public final void setCurrent(String current) {
		this.current = current;
	}

	// 合成复制
	public final PageInfo copy() {
		PageInfo en = new PageInfo();
		en.total = this.total;
		en.current = this.current;
		return en;
	}

	public final int compareTo(Object arg0) {
		PageInfo en = (PageInfo) arg0;
		if (null == en) {
			return 1;
		}
		return 0;
	}
}
