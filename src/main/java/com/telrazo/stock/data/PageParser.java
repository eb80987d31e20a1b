/*
 * Parses the feed at the URL as UTF-8 XML into a list of PageInfo, one per result/res/page
 * element. TotalListener and CurrentListener write into one shared PageInfo, and PageEndListener
 * stores a copy when each page closes. A SAX error is printed and the pages collected so far are
 * returned; the stream is closed in every case.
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

// 翻页解析类
public final class PageParser extends BaseFeedParser {
	public PageParser(String feedUrl) {
		super(feedUrl);
	}
	public final List parse() throws IOException {
		final PageInfo page = new PageInfo();
		// 根节点
		RootElement root = new RootElement("result");
		// root 孩子
		Element res = root.getChild("res");
		// page容器
		final List list = new ArrayList();
		// 开始解析元素
		Element pge = res.getChild("page");
		pge.setEndElementListener(new PageEndListener(this, list, page));

		// total
		Element total = pge.getChild("total");
		total.setEndTextElementListener(new TotalListener(this, page));
		// cur
		Element cur = pge.getChild("cur");
		cur.setEndTextElementListener(new CurrentListener(this, page));
		// Parse
		InputStream in = this.openStream();
		try {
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
