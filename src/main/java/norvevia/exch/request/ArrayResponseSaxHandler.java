/*
 * Fills a QuoteRequest3 from the SAX events of an XML reply. startElement notes which known tag is
 * open, characters copies that tag's text into the matching QuoteRequest3 field, and endElement
 * splits the collected Records text on commas into target.values and then clears the tag.
 * startDocument must run first, because it creates the values vector that endElement appends to.
 * Between callbacks the handler keeps only two pieces of state: currentTag and the myString buffer
 * used for Records.
 */
package norvevia.exch.request;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sax事件回调
 */
final class ArrayResponseSaxHandler extends DefaultHandler {
    /** 行情查询对象 */
    private QuoteRequest3 target;
    /** 缓存xml标签的文本内容 */
    private String myString;
    /** 当前所在的标签 */
    private String currentTag = null;

    /**
     * All callbacks write into the given QuoteRequest3. currentTag starts empty, so text that
     * appears before any known tag matches no branch and is dropped.
     */
    public ArrayResponseSaxHandler(QuoteRequest3 target) {
        super();

        this.target = target;
        currentTag = "";
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Only the slice from start to start+length of the parser's buffer belongs to this event,
        // so it is copied out. SAX may split one element's text over several calls: header fields
        // keep only the latest chunk, while Records chunks are joined.
        char[] nch = new char[length];
        System.arraycopy(ch, start, nch, 0, length);
        String text = new String(nch);

        if ("TimeStamp".equals(currentTag)) { // 时间戳
            this.target.timeStamp = text;
        } else if ("ReqType".equals(currentTag)) {      // 请求类型
            this.target.cmdCode = text;
        } else if ("ResponseCode".equals(currentTag)) {      // 返回代码
            this.target.resultCode = text;
            // The response code is also parsed to an int, so a ResponseCode that is not an integer
            // makes parseInt throw NumberFormatException.
            this.target.resCode = Integer.parseInt(target.resultCode);
        } else if ("ErrorDesc".equals(currentTag)) {    // 返回描述信息
            this.target.resultText = text;
        } else if ("ArrayBusinessType".equals(currentTag)) {     // 一级协议扩展
            this.target.protocolCode = text;
        } else if ("ArrayDataType".equals(currentTag)) {       // 二级协议扩展
            this.target.dataType = text;
        } else if ("ArrayFieldCount".equals(currentTag)) {       // 返回字段总数
            this.target.columnCount = text;
        } else if ("ArrayRecordCount".equals(currentTag)) {       // 返回记录总数
            this.target.rowCount = text;
        } else if ("Records".equals(currentTag)) {

            // Records text is appended, not assigned, because a long record list can arrive in
            // several characters calls; startElement reset myString to empty.
            myString = myString + text;
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(String uri, String name, String qName) {

        // Example: collected text "600000,Bank,10.5" appends three entries to values, in order.
        // split drops trailing empty strings, so "a,b," adds only two.
        if ("Records".equals(qName)) {
            String[] flds = myString.split(",");
            int fldcount = flds.length;
            for (int i = 0; i < fldcount; i++) {
                target.values.add(flds[i]);
            }
        }
        // The tag is cleared after every end element, so whitespace between elements is not
        // written into the last field.
        currentTag = "";
    }

    @Override
    public final void startDocument() {
        // A fresh vector for each parse keeps values from an earlier reply out of this one.
        target.values = new Vector<String>();
    }

    @Override
    public final void startElement(String uri, String name, String qName, Attributes atts) {

        if ("TimeStamp".equals(qName)) {
            currentTag = "TimeStamp";
        } else if ("ReqType".equals(qName)) {
            currentTag = "ReqType";
        } else if ("ResponseCode".equals(qName)) {
            currentTag = "ResponseCode";
        } else if ("ErrorDesc".equals(qName)) {
            currentTag = "ErrorDesc";
        } else if ("ArrayBusinessType".equals(qName)) {
            currentTag = "ArrayBusinessType";
        } else if ("ArrayDataType".equals(qName)) {
            currentTag = "ArrayDataType";
        } else if ("ArrayFieldCount".equals(qName)) {
            currentTag = "ArrayFieldCount";
        } else if ("ArrayRecordCount".equals(qName)) {
            currentTag = "ArrayRecordCount";
        } else if ("Records".equals(qName)) {
            // Each Records element starts from an empty buffer, so a second Records does not
            // repeat earlier fields.
            myString = "";
            currentTag = "Records";
        }
    }
}
