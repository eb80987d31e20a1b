/*
 * Queries unexpired interest and principal and turns the reply into totals plus a list of per-item
 * maps. setQueryType picks which filter keys writeBody sends. readBody reads Counter, and only
 * when it is positive does it read CapitalAll, ProfitAll and the DealRS array. Each DealRS item is
 * mapped to the nine keys in fieldNames, and the totals keep their defaults when the reply omits
 * them.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;

/**
 * 未到期利息及本金查询
 * 
 */

public final class InterestSettleQuery extends BaseMessage {
	/**
	 * Stays null until a reply brings at least one item; a reply with none leaves the previous
	 * list in place.
	 */
	private List records;
	private String queryType = "";
	private String[] fieldNames = { "StkDays", "StkCode", "DateLeft",
			"StkName", "EndDate", "FullDate", "Profit", "Capital", "IntRate" };

	private String counter = "0";// 记录个数
	private String capitalAll = "0"; // 未到期本金
	private String profitAll = "0.000"; // 未到期利息
	private String stkCode;// 证券代码
	private String serialNo;// 流水号

	public InterestSettleQuery() {
		super();
		commandType = 1315;
	}

	public final List getRecords() {
		return records;
	}

	@Override
	public final void readBody(DataInputStream dis) throws JSONException {
		String body = readLine(dis);
		if (body != null) {
			List tmpV = new ArrayList();
			JSONObject object = new JSONObject(body);
			if (!object.isNull("Counter")) {
				this.counter = object.optString("Counter");
			} else {
				this.counter = "0";
			}
			// A missing or null Counter becomes "0", and a non-numeric Counter makes parseInt
			// throw NumberFormatException out of readBody. For example, Counter "0" gives nCount
			// 0, which sets errMsg and skips all parsing below.
			int nCount = -1;
			if (counter != null) {
				nCount = Integer.parseInt(counter);
			}
			if (nCount <= 0) {
				errMsg = "您当前无未到期记录";
			}
			if (nCount > 0) {

				if (!object.isNull("CapitalAll")) {
					this.capitalAll = object.optString("CapitalAll");
				}
				if (!object.isNull("ProfitAll")) {
					this.profitAll = object.optString("ProfitAll");
				}
				if (!object.isNull("DealRS"))// 成交回报
				{
					JSONArray arr = object.optJSONArray("DealRS");
					int nLen = arr.length();
					for (int i = 0; i < nLen; ++i) {
						Map recordMap = new HashMap();
						JSONObject nodes = arr.optJSONObject(i);
						// Every item map gets all nine keys, with "--" for a missing or null
						// value. For example, an item without Profit yields Profit "--" while its
						// other fields keep their text.
						for (int j = 0, max = fieldNames.length; j < max; ++j) {
							if (!nodes.isNull(fieldNames[j])) {
								recordMap.put(fieldNames[j], nodes
										.optString(fieldNames[j]));
							} else {
								recordMap.put(fieldNames[j], "--");
							}
						}
						if (recordMap.size() > 0) {
							tmpV.add(recordMap);
						}
					}
				}
				if (tmpV.size() > 0) {
					records = tmpV;
				}
			}
		}
	}

	@Override
	public final void writeBody(DataOutputStream dos) throws IOException,
			JSONException {
		JSONObject object = new JSONObject();
		object.put("DeptNo", AppSettings.getInstance().loginDeptNo);
		object.put("PhoneNum", TradeConstants.phoneNumber);
		object.put("PhoneID", "2000");
		object.put("MktType", mktType);
		object.put("LoginAcnt", AppSettings.getInstance().loginUrl);
		object.put("Pswd", pswd);
		object.put("Acnt", acnt);
		// Mode "1" filters by stock type and account, "2" adds StkCode, and "3" adds SerialNo
		// instead. Any other value, including the default empty string, sends all four keys as
		// empty strings.
		if ("1".equals(queryType)) {
			object.put("StkType", stkType);
			object.put("StkAcnt", stkAcnt);
		} else if ("2".equals(queryType)) {
			object.put("StkType", stkType);
			object.put("StkAcnt", stkAcnt);
			object.put("StkCode", stkCode);
		} else if ("3".equals(queryType)) {
			object.put("StkType", stkType);
			object.put("StkAcnt", stkAcnt);
			object.put("SerialNo", serialNo);
		} else {
			object.put("StkType", "");
			object.put("StkAcnt", "");
			object.put("StkCode", "");
			object.put("SerialNo", "");
		}
		object.put("Extra", AppSettings.getInstance().lockObject);
		String debugText = "----object=" + object.toString();
		StreamIo.writeString(dos, object.toString(), object.toString().length());
	}

	/**
	 * 根据queryType查询
	 * 
	 * @param queryType
	 */
	public final void setQueryType(String queryType) {
		// Takes effect on the next writeBody and does not change how the reply is parsed.
		this.queryType = queryType;
	}

	public final String getCapitalAll() {
		return capitalAll;
	}

	public final String getProfitAll() {
		return profitAll;
	}

	public final String getCounter() {
		return counter;
	}


}
