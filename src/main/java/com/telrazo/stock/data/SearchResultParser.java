/*
 * Parses the feed at the URL as UTF-8 XML into a list of SearchResult, one per
 * result/res/items/item element. One shared SearchResult is filled by listeners for the catId,
 * title, teasor, id, publisht and hlSnippet children. ItemEndListener adds a copy when each item
 * closes, and titles lose their highlight span tags on the way.
 */
package com.telrazo.stock.data;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

// 搜索解析类
public final class SearchResultParser extends BaseFeedParser {
	public SearchResultParser(String feedUrl) {
		super(feedUrl);
	}
	public final List parse() throws IOException {
		final SearchResult en = new SearchResult();
		// 根节点
		RootElement root = new RootElement("result");
		// root 孩子
		Element res = root.getChild("res");
		// Items容器
		final List list = new ArrayList();
		// 开始解析 item
		Element item = res.getChild("items").getChild("item");
		item.setEndElementListener(new ItemEndListener(this, list, en));
		// catId
		Element catId = item.getChild("catId");
		catId.setEndTextElementListener(new CatIdListener(this, en));
		// title
		Element title = item.getChild("title");
		title.setEndTextElementListener(new ItemTitleListener(this, en));
		// teaser
		Element teaser = item.getChild("teasor");
		// The teaser text is read from the element named teasor.
		teaser.setEndTextElementListener(new TeaserListener(this, en));
		// ID
		Element id = item.getChild("id");
		id.setEndTextElementListener(new ItemIdListener(this, en));
		// publishTime
		Element publishTime = item.getChild("publisht");
		publishTime.setEndTextElementListener(new ItemPublishTimeListener(this,
				en));
		// highlightSnippet
		Element hlSnippet = item.getChild("hlSnippet");
		hlSnippet.setEndTextElementListener(new HighlightSnippetListener(this,
				en));
		// Parse
		InputStream in = this.openStream();
		try {
			Xml.parse(in, Xml.Encoding.UTF_8, root
					.getContentHandler());
		} catch (SAXException e) {
			// Only printed: the items finished before the SAX error are still returned, and the
			// finally block closes the stream.
			e.printStackTrace();
		} finally {
			in.close();
		}
		return list;
	}
}
