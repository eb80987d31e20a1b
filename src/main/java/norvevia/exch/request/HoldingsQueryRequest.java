/*
 * Requests holdings for the codes in stockCodes as a JSON message with command type 0x644, then
 * reads back a JSON object. readBody stores the totals in public fields. It turns each PosRS entry
 * into a map of selected string fields plus label keys. It then builds filteredPositions from
 * holdings whose code matches a pending order in AppSettings with state "1". stockCodes must be
 * set before writeBody, or size() throws NullPointerException.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

public final class HoldingsQueryRequest extends BaseMessage {

	public List stockCodes;
	/**
	 * Entries 0–5 are JSON field names. Entries 6–9 are labels, each stored in a record as both
	 * key and value when its matching amount field is present.
	 */
	public String[] fieldNames = { "StkName", "StkCode", "TotalMoney",
			"CanDrawMoney", "LastProfit", "TotalProfit", "持仓金额:", "可取金额:",
			"昨日收益:", "累计收益:" };
	private int counter = 0;
	public String lastProfitAll = "0.0";
	public String drawMoneyAll = "0.0";
	public List filteredPositions;
	public List positions;

	public HoldingsQueryRequest() {
		super.commandType = 0x644;
	}

	@Override
	public final void readBody(DataInputStream in) throws JSONException {

		positions = new ArrayList();
		String body = readLine(in);
		String info = "-------body=" + body;
		JSONObject jo = new JSONObject(body);
		Iterator it = jo.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			if (key == null || "".equals(key)) {
				continue;
			}
			if (key.equals("Counter")) {
				// Counter must arrive as a JSON string; a numeric value makes the cast throw
				// ClassCastException. An empty string gives 0, and non-digits throw
				// NumberFormatException.
				String value = (String) jo.opt(key);
				if (value == null || "".equals(value)) {
					counter = 0;
				} else {
					counter = Integer.parseInt(value);
				}
			} else if (key.equals("LastProfitAll")) {
				// The same String cast applies here, so numeric totals throw ClassCastException.
				lastProfitAll = (String) jo.opt(key);
			} else if (key.equals("DrawMoneyAll")) {
				drawMoneyAll = (String) jo.opt(key);
			} else if (key.equals("PosRS")) {
				// PosRS must be an array. optJSONArray returns null otherwise, and ja.length()
				// then throws.
				JSONArray ja = jo.optJSONArray(key);
				for (int i = 0; i < ja.length(); i++) {
					Map record = new HashMap();
					JSONObject jo2 = ja.optJSONObject(i);
					Iterator it2 = jo2.keys();
					while (it2.hasNext()) {
						String key2 = (String) it2.next();
						if (key2 == null || "".equals(key2)) {
							continue;
						}
						if (key2.equals("StkCode")) {
							record.put(key2, jo2.optString(key2));
						} else if (key2.equals("StkName")) {
							record.put(key2, jo2.optString(key2));
						} else if (key2.equals("TotalMoney")) {
							record.put(key2, jo2.optString(key2));
							record.put(fieldNames[6], fieldNames[6]);
						} else if (key2.equals("CanDrawMoney")) {
							record.put(key2, jo2.optString(key2));
							record.put(fieldNames[7], fieldNames[7]);
						} else if (key2.equals("LastProfit")) {
							// Blank profit values are shown as "--". Keys not listed in this chain
							// are left out of the record.
							String value = jo2.optString(key2);
							if(value == null||value.trim().length()<= 0) {
								value = "--";
							}
							record.put(key2, value);
							record.put(fieldNames[8], fieldNames[8]);
						} else if (key2.equals("TotalProfit")) {
							String value = jo2.optString(key2);
							if(value == null||value.trim().length()<= 0) {
								value = "--";
							}
							record.put(key2, value);
							record.put(fieldNames[9], fieldNames[9]);
						}
					}
					positions.add(record);
				}
			}
		}
		filteredPositions = new ArrayList();
		int count = positions.size();
		int orderCount = AppSettings.getInstance().pendingOrders.size();
		// With no pending orders, filteredPositions is the same list object as positions.
		// Otherwise a holding is kept when some pending order's stkCode equals its StkCode,
		// ignoring case, and that order's state is "1". The break adds each holding at most once.
		if(orderCount == 0) {
			filteredPositions = positions;
		}
		else{
		for(int i = 0; i < count; i++) {
			Map holding = (Map)positions.get(i);
			for(int j = 0; j < orderCount; j++) {
				Map pendingOrder = (Map)AppSettings.getInstance().pendingOrders.get(j);
				if(((String)pendingOrder.get("stkCode")).equalsIgnoreCase((String)holding.get("StkCode")) && "1".equals(pendingOrder.get("state"))) {
					filteredPositions.add(holding);
					break;
				}
			}
		}
		}

	}

	@Override
	public final void writeBody(DataOutputStream out) throws IOException,
			JSONException {

		// The object from buildJson(this) gets a Stks array with one {StkCode} per code in list
		// order, plus Extra from AppSettings.lockObject. The length passed to writeString is the
		// string's char count.
		JSONObject jo = buildJson(this);
		JSONArray ja = new JSONArray();
		int count = stockCodes.size();
		for (int i = 0; i < count; i++) {
			JSONObject jo2 = new JSONObject();
			jo2.put("StkCode", stockCodes.get(i));
			ja.put(i, jo2);
		}
		jo.put("Stks", ja);
		jo.put("Extra", AppSettings.getInstance().lockObject);
		String info = "-----object=" + jo.toString();
		StreamIo.writeString(out, jo.toString(), jo.toString().length());
	}
}
