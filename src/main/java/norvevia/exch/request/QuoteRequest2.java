/*
 * Asks a quote server for stock list data and keeps only some of the records. writeBody sends a
 * form-style query with the codes in stockCodes, and readBody reads the XML reply. readBody stops
 * at an error description that follows a non-zero response code, and otherwise splits the Records
 * text on commas. parseRecords groups that flat list into triples of number, type and name, and
 * keeps in quoteList only those whose type is 16 or 32.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.norvevia.account.DataPacket;

/**
 * 行情请求类
 */
public final class QuoteRequest2 extends DataPacket {
    public QuoteRequest2() {
        commandType = 1404;
    }

    /**
     * Sent verbatim as ParamInt_109; if it is left null, StringBuffer writes the text null.
     */
    public String stockCodes = null;

    private String[] rawRecords;

    private String recordCount = "";

    private String fieldCount = "";

    private String[] recordFields = { "stockNumber", "stockType", "stockName" };

    public List quoteList;

    /**
     * Reads the values three at a time, and a tail shorter than three is ignored, so 7 values give
     * 2 maps. A triple whose type, trimmed, is "16" or "32" is kept: "1,16,A,2,8,B" keeps only the
     * first. Values are stored untrimmed. quoteList must already exist, which happens only when
     * the reply had ResponseCode 0.
     */
    private void parseRecords(String[] records) {
        int max = records.length;
        // index equals i at the start of each triple, since both advance by three per pass.
        for (int i = 0, index = 0; i + 2 < max; i += 3) {
            HashMap map = new HashMap();
            boolean isNeed = true;
            int maxRow = recordFields.length;
            for (int j = 0; j < maxRow; j++) {
                String key = recordFields[j];
                String value = records[index++];
                if (j == 1) {
                    if (!("16".equals(value.trim()) || "32".equals(value.trim())))
                        isNeed = false;
                }
                map.put(key, value);
            }
            if (isNeed) {
                quoteList.add(map);
            }
        }
    }

    @Override
    public void execute() {
        setDataInUrl(true);
        setEncrypted(false);
        String url = "http://quote.example/stockquot.aspx?";
        setName(url);
    }

    @Override
    public void readBody(DataInputStream in) throws IOException,
            XmlPullParserException {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(in, "utf-8");
        int evtType = xpp.getEventType();
        String temp = "";
        // flag stays false until a ResponseCode of 0 is read, so an ErrorDesc that comes before
        // any ResponseCode also ends parsing.
        boolean flag = false;

        parseLoop:
        while (evtType != XmlPullParser.END_DOCUMENT) {
            switch (evtType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                temp = xpp.getName();
                break;
            case XmlPullParser.TEXT:
                if ("ResponseCode".equalsIgnoreCase(temp)) {
                    if ("0".equalsIgnoreCase(xpp.getText().trim())) {
                        quoteList = new ArrayList();
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else if ("ErrorDesc".equalsIgnoreCase(temp)) {
                    if (!flag) {
                        errMsg = xpp.getText();
                        // Leaves the loop at once; the stream is still closed, and any Records
                        // already read are still parsed.
                        break parseLoop;
                    }
                } else if ("ArrayRecordCount".equalsIgnoreCase(temp)) {
                    recordCount = xpp.getText();
                } else if ("ArrayFieldCount".equalsIgnoreCase(temp)) {
                    fieldCount = xpp.getText();
                } else if ("Records".equalsIgnoreCase(temp)) {
                    // The limit -1 keeps trailing empty fields, so a blank last name still
                    // completes its triple.
                    rawRecords = xpp.getText().split(",", -1);
                }
                break;
            case XmlPullParser.END_TAG:
                // Reset so that text between elements is not taken for the element just closed.
                temp = "";
                break;
            default:
            }
            evtType = xpp.next();
        }
        in.close();
        // Runs only when a Records element supplied values.
        if (rawRecords != null && rawRecords.length > 0) {
            parseRecords(rawRecords);
        }
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ProtocolVersion=20000");
        buffer.append("&RequestTypeList=16");
        buffer.append("&ParamInt_109=").append(stockCodes);
        buffer.append("&ParamInt_3354=20");
        out.write(buffer.toString().getBytes());
    }
}
