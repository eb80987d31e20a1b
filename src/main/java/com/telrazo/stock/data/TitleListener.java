/*
 * Stores the text of each title element into the Article that ArticleParser shares across a res
 * element.
 */
package com.telrazo.stock.data;

import android.sax.EndTextElementListener;

// 事件监听类
final class TitleListener implements EndTextElementListener {
	private ArticleParser parser;
	// 新闻实例
	private final Article article;

	// 构造器
	TitleListener(ArticleParser parser, Article article) {
		this.parser = parser;
		this.article = article;
	}

	public final void end(String body) {
		article.setTitle(body);
	}
}
