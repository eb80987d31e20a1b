/*
 * Copies an XML reply with short tag names into a QuoteQuery through SAX callbacks. When one of
 * the tags TS, RT, RC, ED, ABT, ADT, AFC, ARC or Rs opens, it is remembered in currentTag, and the
 * text that follows goes into the matching QuoteQuery field. When Rs closes, its collected text is
 * split on commas into records. startDocument creates the records vector, so a parse must begin
 * there before any Rs element ends.
 */
package norvevia.exch.request;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sax事件回调
 */
final class TradeResponseSaxHandler extends DefaultHandler {
    /**
     * 行情查询对象
     */
    private QuoteQuery target;
    /**
     * 缓存xml标签的文本内容
     */
    private String myString;
    /**
     * 当前所在的标签
     */
    private String currentTag = null;

    /**
     * currentTag begins empty, so character data outside the known tags is dropped.
     */
    public TradeResponseSaxHandler(QuoteQuery target) {
        super();
        this.target = target;
        currentTag = "";
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Only the slice from start to start+length of the parser's buffer belongs to this event,
        // hence the copy. Header fields keep the latest chunk, while Rs text builds up in
        // myString.
        char[] nch = new char[length];
        System.arraycopy(ch, start, nch, 0, length);
        String text = new String(nch);

        if ("TS".equals(currentTag))    // 时间戳
        {
            this.target.timeStamp = text;
        } else if ("RT".equals(currentTag))    // 请求类型
        {
            this.target.reqType = text;
        } else if ("RC".equals(currentTag))    // 返回代码
        {
            this.target.resultCode = text;
            // resCode is the numeric form of RC; text that is not an integer makes parseInt throw
            // NumberFormatException.
            this.target.resCode = Integer.parseInt(target.resultCode);
        } else if ("ED".equals(currentTag))    // 返回描述信息
        {
            this.target.resultMessage = text;
        } else if ("ABT".equals(currentTag))    // 一级协议扩展
        {
            this.target.subCode = text;
        } else if ("ADT".equals(currentTag))    // 二级协议扩展
        {
            this.target.dataType = text;
        } else if ("AFC".equals(currentTag))    // 返回字段总数
        {
            this.target.colCount = text;
        } else if ("ARC".equals(currentTag))    // 返回记录总数
        {
            this.target.rowCount = text;
        } else if ("Rs".equals(currentTag)) {
            myString = myString + text;
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(String uri, String name, String qName) {
        if ("Rs".equals(qName)) {
            // Example: "1,2,,3" adds four records, one of them empty. Trailing commas add nothing,
            // because split drops trailing empty strings.
            String[] flds = myString.split(",");
            int fldcount = flds.length;
            for (int i = 0; i < fldcount; i++) {
                target.records.add(flds[i]);
            }
        }
        // The tag is reset at every end tag, so text after a closing element is not assigned to
        // it.
        currentTag = "";
    }

    @Override
    public final void startDocument() {
        // Each parse gets its own records vector, so records from an earlier reply are not kept.
        target.records = new Vector<String>();
    }

    @Override
    public final void startElement(String uri, String name, String qName, Attributes attributes) {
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
            // Each Rs starts with an empty buffer; without this, a second Rs would repeat the
            // earlier records.
            myString = "";
            currentTag = "Rs";
        }
    }
}
