/*
 * SAX handler that fills a StockQuoteRequest2 from a quote-result XML document. startElement
 * records which of nine known tags is open, characters copies that element's text into the
 * matching target field, and endElement clears the tag again. startDocument gives the target a
 * fresh quotes Vector. Text inside <Rs> is collected across calls and, when the element closes,
 * split on commas into quotes.
 */
package norvevia.exch.request;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML解析结果
 */

final class ResultXmlHandler extends DefaultHandler {

	/**
	 * Empty when no tracked element is open, so text between elements, or in untracked ones, is
	 * ignored.
	 */
	private String currentTag = null;

	/**
	 * Reset to "" when <Rs> opens. Only this field is concatenated, because SAX may deliver one
	 * element's text in several characters() calls; the other fields keep the last chunk.
	 */
	private String rsText;

	private StockQuoteRequest2 target;

	public ResultXmlHandler(StockQuoteRequest2 request) {
		super();
		this.target = request;
		currentTag = "";
	}

	@Override
	public final void characters(char[] temp, int start, int length) {

		String fieldText = new String(temp, start, length);

		if ("TS".equals(currentTag)) {

			target.serverVersion = fieldText;

		} else if ("RT".equals(currentTag)) {

			target.requestType3 = fieldText;

		} else if ("RC".equals(currentTag)) {

			target.resultCode = fieldText;
			// resCode is parsed from the same text. Non-numeric text throws NumberFormatException
			// out of the parser.
			target.resCode = Integer.parseInt(target.resultCode);

		} else if ("ED".equals(currentTag)) {

			target.resultMessage = fieldText;

		} else if ("ABT".equals(currentTag)) {

			target.errorCode = fieldText;

		} else if ("ADT".equals(currentTag)) {

			target.quoteHeader = fieldText;

		} else if ("AFC".equals(currentTag)) {

			target.columnCount = fieldText;

		} else if ("ARC".equals(currentTag)) {

			target.rowCount = fieldText;

		} else if ("Rs".equals(currentTag)) {

			rsText += fieldText;
		}
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();

	}

	@Override
	public final void endElement(String uri, String localName, String xmlTag) {

		if ("Rs".equals(xmlTag)) {

			// Example: "600000,10.5,," gives two quotes, since split drops trailing empty strings.
			// An empty <Rs/> gives one empty-string quote.
			String[] fieldArray = rsText.split(",");

			for (int i = 0, length = fieldArray.length; i < length; i++) {

				target.quotes.add(fieldArray[i]);
			}
		}

		// Cleared on every closing tag, including untracked ones, so text after a nested element
		// is not misattributed.
		currentTag = "";
	}

	@Override
	public final void startDocument() {

		// A new Vector per document, so parsing twice does not mix quote lists.
		target.quotes = new Vector<String>();
	}

	@Override
	public final void startElement(String uri, String localName, String xmlTag,
			Attributes attributes) {

		if ("TS".equals(xmlTag)) {

			currentTag = "TS";

		} else if ("RT".equals(xmlTag)) {

			currentTag = "RT";

		} else if ("RC".equals(xmlTag)) {

			currentTag = "RC";

		} else if ("ED".equals(xmlTag)) {

			currentTag = "ED";

		} else if ("ABT".equals(xmlTag)) {

			currentTag = "ABT";

		} else if ("ADT".equals(xmlTag)) {

			currentTag = "ADT";

		} else if ("AFC".equals(xmlTag)) {

			currentTag = "AFC";

		} else if ("ARC".equals(xmlTag)) {

			currentTag = "ARC";

		} else if ("Rs".equals(xmlTag)) {

			rsText = "";

			currentTag = "Rs";
		}
	}
}
