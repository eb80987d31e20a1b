/*
 * Stores the text of segment/cur as the current segment of the Article that ArticleParser shares
 * across a res element.
 */
package com.telrazo.stock.data;

import android.sax.EndTextElementListener;

// 事件监听类
final class SegmentCurListener implements EndTextElementListener {

	private ArticleParser parser;
	// 新闻实例
	private final Article article;

	// 构造器
	SegmentCurListener(ArticleParser parser, Article article) {
		this.parser = parser;
		this.article = article;
	}

	public final void end(String body) {
		article.setSegmentCur(body);
	}
}
