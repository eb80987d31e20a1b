package com.telrazo.stock.data;

import android.sax.EndElementListener;

import java.util.List;

// 事件监听类
final class ArticleEndListener implements EndElementListener {
	private ArticleParser parser;
	// 新闻容器
	private final List list;
	// 新闻实例
	private final Article article;

	// 构造器
	ArticleEndListener(ArticleParser parser, final List list, Article article) {
		this.parser = parser;
		this.list = list;
		this.article = article;
	}
	/**
	 * Adds a copy, so later field updates leave entries already in the list unchanged, then clears
	 * the shared article so that a res without some child does not take that field from the last.
	 */
	public final void end() {
		list.add(article.copy());
		article.setId(null);
		article.setTitle(null);
		article.setAuthor(null);
		article.setPublishTime(null);
		article.setContent(null);
		article.setSource(null);
		article.setSegmentTotal(null);
		article.setSegmentCur(null);
	}
}
