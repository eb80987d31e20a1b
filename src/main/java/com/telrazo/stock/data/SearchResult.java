/*
 * Holds one search hit as strings: category id, id, title, teaser, publish time and highlight
 * snippet, filled by SearchResultParser's listeners. copy gives ItemEndListener a separate object
 * to store while the original keeps being reused.
 */
package com.telrazo.stock.data;

// 搜索结果内容实体类
public final class SearchResult implements Comparable {
	// 类别
	private String catId;
	// id
	private String id;
	// 标题
	private String title;
	// 摘要
	private String teaser;
	// 发表时间
	private String publishTime;
	// 高亮摘要
	private String highlightSnippet;

	public final String getCatId() {
		return catId;
	}

	public final void setCatId(String catId) {
		this.catId = catId;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns 1 for null and 0 for any other SearchResult, so sorting never orders hits by
	 * content; a non-SearchResult argument throws ClassCastException.
	 */
	public final int compareTo(Object arg0) {
		SearchResult en = (SearchResult) arg0;
		if (null == en) {
			return 1;
		}
		return 0;
	}

	public final String getTeaser() {
		return teaser;
	}

	public final void setTeaser(String teaser) {
		this.teaser = teaser;
	}

	public final String getPublishTime() {
		return publishTime;
	}

	public final void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public final void setHighlightSnippet(String highlightSnippet) {
		this.highlightSnippet = highlightSnippet;
	}

	// 合成复制
	public final SearchResult copy() {
		// Copies all six fields; the copy shares the same String objects as the source.
		SearchResult en = new SearchResult();
		en.catId = this.catId;
		en.id = this.id;
		en.title = this.title;
		en.teaser = this.teaser;
		en.publishTime = this.publishTime;
		en.highlightSnippet = this.highlightSnippet;
		return en;
	}
}
