/*
 * One-method contract for receiving a piece of search text.
 */
package com.telrazo.stock.base;

public interface SearchTextReceiver {
	/**
	 * 将文本传递给监听器
	 */
	void setSearchText(String text);
}
