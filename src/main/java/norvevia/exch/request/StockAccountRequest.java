/*
 * Message with command type 0x643 that sends stock accounts and stock codes as one JSON request
 * and keeps only the "Info" text of the reply. writeBody copies StkType and StkAcnt from each map
 * in accounts, and StkType and StkCode from each map in stocks, into two arrays. It adds both
 * arrays and the shared lock object to the base JSON from buildJson and writes the result through
 * StreamIo. Both lists must be set before writeBody, because their sizes are read directly.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import norvevia.BaseMessage;

public final class StockAccountRequest extends BaseMessage {
	public String info = "";
	public List accounts;
	public List stocks;

	public StockAccountRequest() {
		commandType = 0x643;
	}

	@Override
	public final void readBody(DataInputStream dataInputStream)
			throws JSONException {
		String body = readLine(dataInputStream);
		String logInfo = "-------body=" + body;

		// A malformed body is not caught here; it propagates to the caller as JSONException.
		JSONObject object = new JSONObject(body);
		Iterator keys = object.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key != null && !"".equals(key)) {

				if (key.equals("Info")) {
					// optString gives "" for a missing or null value and turns other values into
					// text, so a numeric 5 becomes "5".
					info = object.optString(key);
				}
			}

		}
	}

	@Override
	public final void writeBody(DataOutputStream outputStream)
			throws IOException, JSONException {
		JSONObject object = this.buildJson(this);
		JSONArray stkAcnts = new JSONArray();
		int size = accounts.size();

		for (int i = 0; i < size; i++) {
			JSONObject e = new JSONObject();
			// Each account element must be a Map. A missing key yields null, which org.json's put
			// drops, leaving that field out of the object.
			e.put("StkType", ((Map) accounts.get(i))
					.get("StkType"));
			e.put("StkAcnt", ((Map) accounts.get(i))
					.get("StkAcnt"));

			// Index i is filled in order, so the array keeps the list order; the stocks array
			// below is built the same way.
			stkAcnts.put(i, e);
		}

		JSONArray stocks1 = new JSONArray();
		int stockCount = this.stocks.size();

		for (int j = 0; j < stockCount; ++j) {
			JSONObject stock = new JSONObject();
			stock.put("StkType",
					((Map) this.stocks.get(j)).get("StkType"));
			stock.put("StkCode",
					((Map) this.stocks.get(j)).get("StkCode"));
			stocks1.put(j, stock);
		}

		object.put("StkAcnts", stkAcnts);
		object.put("StksInfo", stocks1);
		object.put("Extra", AppSettings.getInstance().lockObject);
		String logInfo = "-----object=" + object.toString();

		StreamIo.writeString(outputStream, object.toString(),
				object.toString().length());
	}
}
