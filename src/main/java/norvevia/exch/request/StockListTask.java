/*
 * Downloads the stock code list from a quote URL and applies it to the local StockDatabase inside
 * one transaction. execute builds the URL from paramStr. readBody pull-parses the XML reply,
 * taking a header record under business type 79 and a flat record list under business type 80.
 * parseRecords then splits that list into rows that are deleted or inserted in batches, and the
 * header's version is stored last. Errors set errMsg and send message 0 to the handler.
 */
package norvevia.exch.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.norvevia.account.DataPacket;
import com.norvevia.account.StockDatabase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class StockListTask extends DataPacket {

	private String[] headerFields;
	private String recordType;
	private String[] recordValues;
	private String recordCount = "";
	private String fieldCount = "";
	private String businessType = "";
	Context context;
	private StockDatabase store = null;
	public String paramStr;
	private Handler handler = new RefreshHandler(this);
	/**
	 * Keys for the four values that follow each record's tag, in the order they appear in a
	 * record.
	 */
	private String[] columnNames = { "stockNumber", "stockType", "stockName",
			"pinyin" };
	private List zeroRecords;
	private String zeroTag = "0";
	private List oneRecords;
	private String oneTag = "1";
	private HashMap row = new HashMap();

	public StockListTask(Context ctx) {

		commandType = 1404;
		context = ctx;
	}

	@Override
	public final void readBody(DataInputStream dis) {
		try {
			zeroRecords = new ArrayList();
			oneRecords = new ArrayList();
			store = new StockDatabase(context);
			// markTransactionSuccessful is reached only when no step throws; endTransaction in the
			// finally block closes the transaction on both paths.
			store.beginTransaction();
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(dis, "utf-8");
			int type = parser.getEventType();
			String current = "";
			boolean isSuccess = false;
			// Event codes are the XmlPullParser constants 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG
			// and 4 TEXT. Text belongs to the most recent start tag until its end tag clears
			// current.
			parse: while (type != 1) {
				switch (type) {
				case 2:
					current = parser.getName();
					break;
				case 4:
					if ("ResponseCode".equalsIgnoreCase(current)) {
						isSuccess = "0".equalsIgnoreCase(parser.getText()
								.trim());
					} else if ("ErrorDesc".equalsIgnoreCase(current)) {
						if (!isSuccess) {
							errMsg = parser.getText();
							handler.sendEmptyMessage(0);
							// stop parsing but still finish the rest of the update
							break parse;
						}
					} else if ("ArrayBusinessType".equalsIgnoreCase(current)) {
						businessType = parser.getText();
					} else if ("ArrayRecordCount".equalsIgnoreCase(current)) {
						recordCount = parser.getText();
					} else if ("ArrayFieldCount".equalsIgnoreCase(current)) {
						fieldCount = parser.getText();
					} else if ("Records".equalsIgnoreCase(current)) {
						if ("79".equalsIgnoreCase(businessType)) {
							headerFields = parser.getText().split(",");
							// In the header, field 0 is the list version, and a field 1 equal to 1
							// resets the table and drops any records read so far. Clearing
							// businessType afterwards means later Records text is ignored until a
							// new ArrayBusinessType arrives.
							if ("1".equalsIgnoreCase(headerFields[1])) {
								store.resetDatabase();
								recordValues = null;
							}
							businessType = "";
						} else if ("80".equalsIgnoreCase(businessType)) {
							// If several type 80 Records texts appear, only the last one is kept.
							recordValues = parser.getText().split(",");
						}
					}
					break;
				case 3:
					current = "";
				}
				type = parser.next();
			}
			dis.close();
			if (recordValues != null && recordValues.length > 0) {
				parseRecords(recordValues);
			}
			// Writes the rows left over from parseRecords' batches of 100, deletes before inserts.
			if (oneRecords != null && oneRecords.size() > 0) {
				store.deleteStocks(oneRecords);
			}
			if (zeroRecords != null && zeroRecords.size() > 0) {
				store.insertStockList(zeroRecords);
			}
			if (headerFields != null && headerFields.length > 0) {
				String version = headerFields[0];
				// The version is inserted when none is cached yet and updated on later runs.
				if (TextUtils.isEmpty(store.getCachedVersion())) {
					store.insertVersion(version);
				} else {
					store.updateVersion(version);
				}
			}
			store.markTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			errMsg = e.getMessage();
			if (errMsg != null)
				handler.sendEmptyMessage(0);
		} finally {
			store.endTransaction();
		}
	}

	@Override
	public final void execute() {
		String url = "http://quote.example/stockquot.aspx?ProtocolVersion=20000&RequestTypeList=100&ParamStr_3032="
				+ this.paramStr;
		this.setDataInUrl(false);
		this.setEncrypted(false);
		setName(url);
	}

	@Override
	public final void writeBody(DataOutputStream dos) {
	}

	private void parseRecords(String[] records) {
		// Each record is a tag followed by four values, five entries in all. For example,
		// 1,600000,1,Name,PY gives a row with stockNumber 600000, stockType 1, stockName Name and
		// pinyin PY. Rows tagged 0 are collected in oneRecords for deletion; rows tagged 1 go to
		// zeroRecords for insertion.
		int tempCount = 0;
		String str;
		int length = records.length;
		int i = 0;
		int index = 0;
		for (; i < length; i += 5) {
			row = new HashMap();
			recordType = records[index++];
			tempCount = columnNames.length;
			if (zeroTag.equalsIgnoreCase(recordType)) {
				for (int j = 0; (j < tempCount) && (index < length); j++) {
					str = records[(index++)];
					row.put(columnNames[j], str);
				}
				oneRecords.add(row);
			} else if (oneTag.equalsIgnoreCase(recordType)) {
				for (int j = 0; (j < tempCount) && (index < length); j++) {
					str = records[(index++)];
					row.put(columnNames[j], str);
				}
				zeroRecords.add(row);
			}
			// Writing every 100 rows keeps the lists small; readBody writes whatever remains after
			// the loop.
			if ((oneRecords != null) && (oneRecords.size() >= 100)) {
				store.deleteStocks(oneRecords);
				oneRecords = new ArrayList();
			}
			if ((zeroRecords != null) && (zeroRecords.size() >= 100)) {
				store.insertStockList(zeroRecords);
				zeroRecords = new ArrayList();
			}
		}
	}
}
