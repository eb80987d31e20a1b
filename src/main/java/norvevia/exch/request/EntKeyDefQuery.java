/*
 * Sends an enterprise key-definition query (command type 0x04B2) with requestEntNo as "EntNo" and
 * reads back the reply's EntNo and KeyDef list. Only KAlias is kept from the KeyDef entries. Each
 * entry overwrites keyAlias, so after a read it holds the alias of the last entry that has one.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import norvevia.BaseMessage;

public final class EntKeyDefQuery extends BaseMessage {

	public String requestEntNo;

	public String responseEntNo;

	public String keyAlias;

	public EntKeyDefQuery() {
		commandType = 0x04B2;
	}

	@Override
	public void readBody(DataInputStream dis) {
		try {
			String jsonLine = readLine(dis);
			String s = "-----------------body-->>" + jsonLine;
			JSONObject jsonObject = new JSONObject(jsonLine);
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (key != null && !"".equals(key)) {
					// EntNo
					if (key.equals("EntNo")) {

						// The cast requires a JSON string. A numeric EntNo raises
						// ClassCastException, which the catch below absorbs.
						responseEntNo = (String) jsonObject.opt(key);

					} else if (key.equals("KeyDef")) {

						// A KeyDef value that is not an array yields null here, and the loop then
						// throws into the catch.
						JSONArray array = jsonObject.optJSONArray(key);
						for (int i = 0; i < array.length(); i++) {

							JSONObject jobj = array.optJSONObject(i);
							Iterator sub = jobj.keys();
							while (sub.hasNext()) {
								String subKey = (String) sub.next();
								if (subKey != null && !"".equals(subKey)) {

									if (subKey.equals("KAlias")) {
										// Later entries overwrite earlier ones; with two
										// definitions, keyAlias ends as the second one's alias.
										keyAlias = jobj.optString(subKey);
									} else if (subKey.equals("KName")) {

									} else if (subKey.equals("KSort")) {

									}
								}
							}
						}

					}
				}
			}

		} catch (Exception e) {
			// Failures are printed only; fields set before the error keep their values.
			e.printStackTrace();
		}

	}
	
	@Override
	public void writeBody(DataOutputStream dos) throws IOException,
			JSONException {
		JSONObject jsonObj = buildJson(this);
		
		jsonObj.put("EntNo", requestEntNo);
		// Every request carries the shared "Extra" value from AppSettings alongside the inherited
		// buildJson fields.
		jsonObj.put("Extra", AppSettings.getInstance().lockObject);
		String s = jsonObj.toString();
		StreamIo.writeString(dos, jsonObj.toString(), jsonObj.toString().length());
			

	}

}
