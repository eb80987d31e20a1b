/*
 * Downloads the feed at the parser's URL and parses it as UTF-8 XML into a list of Article
 * objects, one per result/res element. A single Article is shared by text listeners for the res
 * children, with segment/total and segment/cur giving the page counts. When each res closes,
 * ArticleEndListener stores a copy of it in the list. All listeners are registered before
 * Xml.parse, since parsing is what drives them.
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

// 新闻内容解析类
public final class ArticleParser extends BaseFeedParser {
	public ArticleParser(String feedUrl) {
		super(feedUrl);
	}
	public final List parse() throws IOException {
		final Article article = new Article();
		// 根节点
		RootElement root = new RootElement("result");
		// root 孩子
		Element res = root.getChild("res");
		// 新闻容器
		final List list = new ArrayList();
		// 开始解析元素
		res.setEndElementListener(new ArticleEndListener(this, list, article));
		// 发表时间
		Element publisht = res.getChild("publisht");
		publisht.setEndTextElementListener(new ArticlePublishTimeListener(this,
				article));
		// segment
		Element segment = res.getChild("segment");
		// total
		Element total = segment.getChild("total");
		total
				.setEndTextElementListener(new SegmentTotalListener(
						this, article));
		// cur
		Element cur = segment.getChild("cur");
		cur
				.setEndTextElementListener(new SegmentCurListener(this,
						article));
		// id
		Element id = res.getChild("id");
		id.setEndTextElementListener(new IdListener(this, article));
		// title
		Element title = res.getChild("title");
		title.setEndTextElementListener(new TitleListener(this, article));
		// author
		Element author = res.getChild("author");
		author.setEndTextElementListener(new AuthorListener(this, article));
		// content
		Element content = res.getChild("content");
		content.setEndTextElementListener(new ContentListener(this, article));
		// source
		Element source = res.getChild("source");
		source.setEndTextElementListener(new SourceListener(this, article));
		// Parse
		InputStream in = this.openStream();
		try {
			// A SAX error is only printed, so the caller gets the articles finished before it; an
			// IOException from openStream or the parse propagates.
			Xml.parse(in, Xml.Encoding.UTF_8, root
					.getContentHandler());
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			in.close();
		}
		return list;
	}
}
