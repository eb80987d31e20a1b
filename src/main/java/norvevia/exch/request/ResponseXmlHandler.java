/*
 * SAX handler that copies a quote reply's XML elements into the QuoteRequest it was built with.
 * startElement records which known tag is open, characters writes that tag's text to the matching
 * field, and endElement clears the tag. Text inside Rs elements is gathered and then split on
 * commas into the response's values vector.
 */
package norvevia.exch.request;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析Xml
 * 
 */
final class ResponseXmlHandler extends DefaultHandler {
	private QuoteRequest response;

	public ResponseXmlHandler(QuoteRequest response) {
		super();
		this.response = response;
		currentTag = "";
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		String temp = new String(ch, start, length);
		if ("TS".equals(currentTag)) {
			// Scalar tags take the latest chunk of text, so if SAX delivers one element's text in
			// several calls, only the last piece is kept; Rs appends instead.
			response.tsValue = temp;
		} else if ("RT".equals(currentTag)) {
			response.market = temp;
		} else if ("RC".equals(currentTag)) {
			response.resultCode = temp;
			// A non-numeric RC value makes parseInt throw NumberFormatException, ending the parse.
			response.resCode = Integer.parseInt(response.resultCode);
		} else if ("ED".equals(currentTag)) {
			response.errorMessage = temp;
		} else if ("ABT".equals(currentTag)) {
			response.errorCode = temp;
		} else if ("ADT".equals(currentTag)) {
			response.adtValue = temp;
		} else if ("AFC".equals(currentTag)) {
			response.rowCount = temp;
		} else if ("ARC".equals(currentTag)) {
			response.colCount = temp;
		} else if ("Rs".equals(currentTag)) {
			rowText = rowText + temp;
		}
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if ("Rs".equals(qName)) {
			// For example, "a,b,,c" adds four values including an empty one, while split drops
			// trailing empty pieces, so "a,b," adds two.
			String[] temp = rowText.split(",");
			for (int i = 0, max = temp.length; i < max; ++i) {
				response.values.add(temp[i]);
			}
		}
		// Resetting here keeps whitespace between elements from overwriting the field that was
		// just filled.
		currentTag = "";
	}

	@Override
	public final void startDocument() {
		// Each parse starts with a new Vector, so values from an earlier parse are discarded.
		response.values = new Vector();
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if ("TS".equals(qName)) {
			currentTag = "TS";
		} else if ("RT".equals(qName)) {
			currentTag = "RT";
		} else if ("RC".equals(qName)) {
			currentTag = "RC";
		} else if ("ED".equals(qName)) {
			currentTag = "ED";
		} else if ("ABT".equals(qName)) {
			currentTag = "ABT";
		} else if ("ADT".equals(qName)) {
			currentTag = "ADT";
		} else if ("AFC".equals(qName)) {
			currentTag = "AFC";
		} else if ("ARC".equals(qName)) {
			currentTag = "ARC";
		} else if ("Rs".equals(qName)) {
			rowText = "";
			currentTag = "Rs";
		}
	}

	private String rowText;
	private String currentTag;
}
