/*
 * Stores the text of each publisht element as the publish time of the Article that ArticleParser
 * shares with its other listeners.
 */
package com.telrazo.stock.data;

import android.sax.EndTextElementListener;

// 事件监听类
final class ArticlePublishTimeListener implements EndTextElementListener {

	private ArticleParser parser;
	// 新闻实例
	private final Article article;

	// 构造器
	ArticlePublishTimeListener(ArticleParser parser, Article article) {
		this.parser = parser;
		this.article = article;
	}

	public final void end(String body) {
		article.setPublishTime(body);
	}
}
