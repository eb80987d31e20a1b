/*
 * Builds the stock matching query (command type 0x0520) from beginDate, endDate and matchingCode,
 * and parses the reply's MatchingRS rows, KeyDef column definitions and Counter. Rows are first
 * copied raw, because the JSON key order is not fixed and KeyDef may arrive after MatchingRS. Only
 * once every key has been read are rows re-keyed by column alias. records ends with one map per
 * row keyed by KAlias, with "---" for empty values. columnNames lists those aliases in a fixed
 * order: StkName, StkCode, IniMatched, Amt, Date.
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
import java.util.Set;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import norvevia.BaseMessage;

public final class StockMatchingQuery extends BaseMessage {

	/** 记录结果集 **/
	public ArrayList records;

	public String beginDate;

	public String endDate;

	private List rawRows;

	private List aliasRows;

	public String[] columnNames;
	
	public String counter ;

	/**
	 * Each row holds the five displayed fields only, whereas rawRows also keeps MktName, MktType
	 * and StkAcnt.
	 */
	private List stockRows;

	/**
	 * Each element is a String[3] of {KAlias, KName, KSort}, kept only for definitions with a
	 * usable sort number.
	 */
	private List keyDefs;

	/**
	 * Indexed by KSort minus one, so a KSort of "3" stores its alias at position 2.
	 */
	private String[] keyAliases;

	public String matchingCode;

	/**
	 * Created once with the object, unlike the lists rebuilt in readBody, so a second read on the
	 * same instance appends to the first read's definitions.
	 */
	private List keyDefMaps = new ArrayList();

	public StockMatchingQuery() {

		commandType = 0x0520;

	}

	@Override
	public void readBody(DataInputStream dis) {

		try {
			records = new ArrayList();

			rawRows = new ArrayList();

			stockRows = new ArrayList();

			keyDefs = new ArrayList();

			String jsonLine = readLine(dis);

			JSONObject jsonObject = new JSONObject(jsonLine);
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (key != null && !"".equals(key)) {
					if (key.equals("MatchingRS")) {
						if (jsonObject.optJSONArray("MatchingRS") != null) {
							JSONArray array = jsonObject
									.optJSONArray("MatchingRS");
							for (int i = 0; i < array.length(); i++) {
								Map m = new HashMap();
								Map map = new HashMap();
								JSONObject jobj = array.optJSONObject(i);
								Iterator sub = jobj.keys();
								while (sub.hasNext()) {
									String subKey = (String) sub.next();
									if (subKey != null && !"".equals(subKey)) {
										if (subKey.equals("StkCode")) {
											m.put(subKey, jobj.optString(subKey));
											map.put(subKey, jobj.optString(subKey));
										} else if (subKey.equals("StkName")) {
											m.put(subKey, jobj.optString(subKey));
											map.put(subKey, jobj.optString(subKey));
										} else if (subKey.equals("IniMatched")) {
											m.put(subKey, jobj.optString(subKey));
											map.put(subKey, jobj.optString(subKey));
										} else if (subKey.equals("Amt")) {
											m.put(subKey, jobj.optString(subKey));
											map.put(subKey, jobj.optString(subKey));
										} else if (subKey.equals("Date")) {
											m.put(subKey, jobj.optString(subKey));
											map.put(subKey, jobj.optString(subKey));
										} else if (subKey.equals("MktName")) {
											m.put(subKey, jobj.optString(subKey));
										} else if (subKey.equals("MktType")) {
											m.put(subKey, jobj.optString(subKey));
										} else if (subKey.equals("StkAcnt")) {
											m.put(subKey, jobj.optString(subKey));
										}
									}
								}
								rawRows.add(m);
								stockRows.add(map);
							}

						}

					} else if (key.equals("KeyDef")) {
						JSONArray array = jsonObject.optJSONArray(key);
						// Sized to the number of definitions. A KSort of 0 or above that count
						// throws out of bounds into the catch.
						keyAliases = new String[array.length()];// 构建新数组
						for (int i = 0; i < array.length(); i++) {
							Map m = new HashMap();
							// Stays "" when the entry has no KSort, and the definition is then
							// left out of keyDefs.
							String ks = "";
							String[] kd = new String[3];
							JSONObject jobj = array.optJSONObject(i);
							Iterator sub = jobj.keys();
							while (sub.hasNext()) {
								String subKey = (String) sub.next();
								if (subKey != null && !"".equals(subKey)) {
									
									if (subKey.equals("KAlias")) {
										kd[0] = jobj.optString(subKey);
										m.put(subKey, jobj.optString(subKey));
										
									} else if (subKey.equals("KName")) {
										kd[1] = jobj.optString(subKey);
										m.put(subKey, jobj.optString(subKey));
										
									} else if (subKey.equals("KSort")) {
										ks = jobj.optString(subKey);
										// "-1" or an empty value marks a column without a sort
										// position.
										if (ks != "-1" && !"-1".equals(ks) && !"".equals(ks)) {
											kd[2] = ks;
											int index = Integer.parseInt(kd[2]);
											keyAliases[index - 1] = kd[0];
											
										}

									}
								}
							}
							// Every definition goes here, sorted or not; the records pass below
							// matches against this list.
							keyDefMaps.add(m);
							// 仅保留有排序号的列定义
							if (!ks.equals("-1") && !"".equals(ks)) {
								keyDefs.add(kd);
							}
						}
						
						
					} else if (key.equals("Counter")) {
						// A JSON null Counter becomes the text "null"; only an empty value falls
						// back to "0".
						String value = jsonObject.opt(key).toString();
						if(value != null && !"".equals(value)){
							counter = value;	
						}else{
							counter="0";
						}
					}
				}
			}

			aliasRows = new ArrayList();

			// Copies each raw row under the aliases of the sorted definitions, dropping empty
			// values.
			for (int j = 0; j < rawRows.size(); j++) {

				Map rawRow = (Map) rawRows.get(j);

				Map aliasRowMap = new HashMap();

				Set rawEntrys = rawRow.entrySet();

				for (Iterator rawRowIt = rawEntrys.iterator(); rawRowIt
						.hasNext();) {

					Map.Entry rawEntry = (Map.Entry) rawRowIt.next();

					for (int i = 0; i < keyDefs.size(); i++) {

						String[] keyDef = (String[]) keyDefs.get(i);

						if (keyDef[1].equals(rawEntry.getKey())) {

							if (rawEntry.getValue() != null
									&& !"".equals(rawEntry.getValue())) {

								aliasRowMap.put(keyDef[0], rawEntry.getValue());
							} 
						}
					}
				}
				aliasRows.add(aliasRowMap);
			}
			
			if (stockRows != null) {
			int recordLength = stockRows.size();
			if (recordLength > 0) {
				// Allocated only when rows exist, and a slot stays null if no definition names
				// that field.
				columnNames = new String[5];
				for (int i = 0; i < recordLength; i++) {
					Set entrySet = ((HashMap) stockRows.get(i)).entrySet();
					Map ma = new HashMap();
					for (Iterator it = entrySet.iterator(); it.hasNext();) {
						String value = null;
						Map.Entry entry = (Map.Entry) it.next();
						value = (String) entry.getValue();
						String record = (String) entry.getKey();
						for (int j = 0; j < keyDefMaps.size(); j++) {
							Map map = (Map) keyDefMaps.get(j);
							String kname = (String) map.get("KName");
							String kalias = (String) map.get("KAlias");
							if (record.equals(kname)) {
								// Example: with a definition {KName: "Amt", KAlias: "金额"}, an Amt
								// of "300" gives 金额=300 and an empty Amt gives 金额="---". Either
								// way columnNames[3] becomes 金额.
								if (value != null && !"".equals(value)) {
									if (kname.equals("StkName")) {
										ma.put(kalias, value);
										columnNames[0] = kalias;
									} else if (kname.equals("StkCode")) {
										ma.put(kalias, value);
										columnNames[1] = kalias;
									} else if (kname.equals("IniMatched")) {
										ma.put(kalias, value);
										columnNames[2] = kalias;
									} else if (kname.equals("Amt")) {
										ma.put(kalias, value);
										columnNames[3] = kalias;
									} else if (kname.equals("Date")) {
										ma.put(kalias, value);
										columnNames[4] = kalias;
									}
								}else {
									if (kname.equals("StkName")) {
										ma.put(kalias, "---");
										columnNames[0] = kalias;
									} else if (kname.equals("StkCode")) {
										ma.put(kalias, "---");
										columnNames[1] = kalias;
									} else if (kname.equals("IniMatched")) {
										ma.put(kalias, "---");
										columnNames[2] = kalias;
									} else if (kname.equals("Amt")) {
										ma.put(kalias, "---");
										columnNames[3] = kalias;
									} else if (kname.equals("Date")) {
										ma.put(kalias, "---");
										columnNames[4] = kalias;
									}
								}
							}
						}
					}
					// One map per stockRows entry, so records keeps the reply's row order.
					records.add(ma);
				}
				}
			}

		} catch (Exception e) {
			// Errors are printed and swallowed, leaving records and columnNames as filled up to
			// that point.
			e.printStackTrace();
		}

	}
	
	@Override
	public void writeBody(DataOutputStream dos) throws IOException,
			JSONException {
		JSONObject jsonObject = buildJson(this);
		jsonObject.put("BeginDate", beginDate);
		jsonObject.put("EndDate", endDate);
		jsonObject.put("MatchingCode", matchingCode);
		jsonObject.put("Extra", AppSettings.getInstance().lockObject);
		
		// Prints the full request JSON, including the Extra value, to standard output.
		System.out.println("object:" + jsonObject.toString());
		StreamIo.writeString(dos, jsonObject.toString(),
				jsonObject.toString().length());
	}

}
