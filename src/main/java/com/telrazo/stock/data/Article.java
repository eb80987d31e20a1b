/*
 * Holds one news article as string fields that the parser's listeners fill through setters; copy
 * duplicates every field into a new Article. compareTo gives 1 for null and 0 for any other
 * Article, so it imposes no order.
 */
package com.telrazo.stock.data;

// 新闻文章内容实体类
public final class Article implements Comparable {
	// 新闻id
	private String id;
	// 新闻标题
	private String title;
	// 作者
	private String author;
	// 发表时间
	private String publishTime;
	// 内容
	private String content;
	// 来源
	private String source;
	// 总页数
	private String segmentTotal;
	// 当前页
	private String segmentCur;

	public final String getPublishTime() {
		return publishTime;
	}

	public final void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public final String getTitle() {
		return title;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getContent() {
		return content;
	}

	public final void setSegmentTotal(String segmentTotal) {
		this.segmentTotal = segmentTotal;
	}

	/**
	 * The cast comes first, so a non-Article argument throws ClassCastException before the null
	 * check.
	 */
	public final int compareTo(Object arg0) {
		Article en = (Article) arg0;
		if (null == en) {
			return 1;
		}
		return 0;
	}

	// 合成复制
	public final Article copy() {
		// The copy shares the same String objects; strings are immutable, so later setter calls on
		// the source leave the copy unchanged.
		Article en = new Article();
		en.id = this.id;
		en.title = this.title;
		en.author = this.author;
		en.publishTime = this.publishTime;
		en.content = this.content;
		en.source = this.source;
		en.segmentTotal = this.segmentTotal;
		en.segmentCur = this.segmentCur;
		return en;
	}

	public final void setSegmentCur(String segmentCur) {
		this.segmentCur = segmentCur;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setSource(String source) {
		this.source = source;
	}
}
