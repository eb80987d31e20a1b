/*
 * Builds the capital-account query (command type 0x0451) and parses its single-line JSON reply.
 * readBody walks the top-level keys: each "AcntRS" entry becomes a string map in accounts and a
 * reduced JSON object in accountJson at the same index, and every non-empty CanTransCap value is
 * added to totalCanTrans. "Counter" sets counter, falling back to "0" when the value is empty.
 * writeBody sends the inherited buildJson output plus an "Extra" field from AppSettings.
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

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import norvevia.BaseMessage;

/**
 * 资金账号查询
 */
public final class CapitalAccountQuery extends BaseMessage{
	
	/** 返回的 Counter 值 **/
	public String counter;
	/** 返回的记录集  **/
	public List accounts;
	/** 账户字段名 **/
	public String[] fieldNames = { "SecAcnt",
			 				"BankName",  "CanTransCap",
			 				"DrawCap","DeptNo",  "BankAcnt", "BankCode",
			 				"MoneyType","MoneyName","other"   };
	/** 返回可转账金额总和  **/
	public Double totalCanTrans = 0.0;
	
	/**
	 * One object per account, holding only Acnt (copied from SecAcnt), DeptNo and MoneyType; other
	 * fields are kept only in accounts.
	 */
	public JSONArray accountJson;
	
	public CapitalAccountQuery() {
		commandType = 0x0451;
	}
	
	@Override
	public void readBody(DataInputStream dis) {
		try {
			
			// Both collections are recreated on each read. totalCanTrans is not reset here, so
			// reading twice on one instance adds both replies' amounts.
			accountJson = new JSONArray();
			accounts = new ArrayList();

			String jsonLine = readLine(dis);
			String s="-----body="+jsonLine;
			
			// Malformed JSON throws here, before any field is set, and is caught at the end,
			// leaving both collections empty.
			JSONObject jsonObject = new JSONObject(jsonLine);
			
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (key != null && !"".equals(key)) {
					//证券账户信息
					if(key.equals("AcntRS")){
						// If AcntRS is not an array, this yields null and the length() call
						// throws, which the catch at the end absorbs.
						JSONArray accountsJson = jsonObject.optJSONArray(key);
						for(int i = 0 ; i < accountsJson.length() ; i++){
							// Built per entry so each account's JSON contains only the fields
							// copied from that entry.
							JSONObject stockJson = new JSONObject();
							Map<String,String> map = new HashMap<String,String>();
							JSONObject jobj = accountsJson.optJSONObject(i);
							Iterator sub = jobj.keys();
							while (sub.hasNext()) {
								String subKey = (String) sub.next();
								if (subKey != null && !"".equals(subKey)) {
                                    //SecAcnt:证券账号
									if(subKey.equals("SecAcnt")){
										map.put(subKey, jobj.optString(subKey));
										// Renamed on output: the JSON consumer reads "Acnt", while
										// the map keeps the wire name "SecAcnt".
										stockJson.put("Acnt", jobj.optString(subKey));
                                    // DeptNo
									}else if(subKey.equals("DeptNo")){
										map.put(subKey, jobj.optString(subKey));
										stockJson.put("DeptNo", jobj.optString(subKey));
                                    //   BankCode:银行
									}else if(subKey.equals("BankCode")){
										map.put(subKey, jobj.optString(subKey));     
                                    //   BankName
									}else if(subKey.equals("BankName")){
										map.put(subKey, jobj.optString(subKey));
                                    //   MoneyType:币种
									}else if(subKey.equals("MoneyType")){
										map.put(subKey, jobj.optString(subKey));
										stockJson.put("MoneyType", jobj.optString(subKey));
                                    //   BankAcnt:银行账号
									}else if(subKey.equals("BankAcnt")){
										map.put(subKey, jobj.optString(subKey));
                                    // MoneyName:货币名称
									}else if(subKey.equals("MoneyName")){
										map.put(subKey, jobj.optString(subKey));
									}else if(subKey.equals("Other")){
										map.put(subKey, jobj.optString(subKey));
									}else if(subKey.equals("RestCap")){
										map.put(subKey, jobj.optString(subKey));
									}else if(subKey.equals("AvalibleCap")){
										map.put(subKey, jobj.optString(subKey));
                                    //DrawCap:可取金额
									}else if(subKey.equals("DrawCap")){
										map.put(subKey, jobj.optString(subKey));
                                    //CanTransCap:可转账金额 
									}else if(subKey.equals("CanTransCap")){
										map.put(subKey, jobj.optString(subKey));
										// optString returns "" for a missing key, so the emptiness
										// test is what skips blank amounts.
										if(jobj.optString(subKey)!= null && !"".equals(jobj.optString(subKey))){
											// Example: entries with "12.50" and "7.5" give 20.0. A
											// non-numeric value throws NumberFormatException,
											// which ends parsing with only the earlier accounts
											// stored.
											Double dd=Double.parseDouble(jobj.optString(subKey));
											totalCanTrans += dd;
										}
									}
								}
							}
							// Putting at index i keeps accountJson aligned with accounts, one slot
							// per AcntRS entry.
							accountJson.put(i, stockJson);
							accounts.add(map);
						}
					}
					if(key.equals("Counter")){
						// A JSON null here becomes the text "null", which is stored as-is because
						// only "" falls back to "0".
						String value = jsonObject.opt(key).toString();
						if(!"".equals(value)&&value!=null){
							counter = value;	
						}else{
							counter = "0";
						}
					}
				}
			}
			
			
		} catch (Exception e) {
			// Errors are printed and swallowed, so callers see whatever fields were filled before
			// the failure.
			e.printStackTrace();
		}
	}

	@Override
	public void writeBody(DataOutputStream dos) throws IOException, JSONException {
		JSONObject jsonObject = buildJson(this);
		
		jsonObject.put("Extra", AppSettings.getInstance().lockObject);
		String s="-----object="+jsonObject.toString();
		// The length passed is the string's character count.
		StreamIo.writeString(dos, jsonObject.toString(),
				jsonObject.toString().length());
	}
}
