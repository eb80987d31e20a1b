/*
 * Fetches a new-issue list as a data packet sent over HTTP, with its parameters carried in an
 * encrypted URL and no body. readBody builds records afresh from the reply's Msg array, one map
 * per element, and reads RetCode into resCode.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.DataPacket;

public final class NewIssueList extends DataPacket {

	public String rawText;
	public List records; // list of maps containing field values
	public String[] fieldNames = { "SecName", "PurchaseCode", "IssuePrice",
			"PurchaseDate", "IssueNumber", "PurchaseLimit" };

	public NewIssueList() {
		super();
		commandType = 1311;
	}

	@Override
	public final void readBody(DataInputStream dis) throws JSONException {
		// records is replaced before parsing, so a null body leaves an empty list rather than the
		// previous one.
		records = new ArrayList();

		JSONObject jb = null;
		String body = readLine(dis);
		if (body != null) {
			jb = new JSONObject(body);
			Iterator itr = jb.keys();
			while (itr.hasNext()) {
				String k = (String) itr.next();
				if (k != null && !"".equals(k)) {
					if (k.equals("Msg")) {
						JSONArray availArray = jb.optJSONArray("Msg");
						for (int i = 0; i < availArray.length(); i++) {
							// Eight recognized keys are copied into each map, including
							// IssuePERatio and ListingDate, which fieldNames does not list. An
							// element's ErrMsg goes to errMsg instead, and the map is added even
							// when it ends up empty.
							Map m = new HashMap();
							JSONObject sub = availArray.optJSONObject(i);
							Iterator sub_itr = sub.keys();
							while (sub_itr.hasNext()) {
								String k_s = (String) sub_itr.next();
								if (k_s != null && !"".equals(k_s)) {
									if (k_s.equals("SecName")) {
										m.put(k_s, sub.optString(k_s));
									} else if (k_s.equals("PurchaseCode")) {
										m.put(k_s, sub.optString(k_s));
									} else if (k_s.equals("PurchaseDate")) {
										m.put(k_s, sub.optString(k_s));
									} else if (k_s.equals("PurchaseLimit")) {
										m.put(k_s, sub.optString(k_s));
									} else if (k_s.equals("IssuePrice")) {
										m.put(k_s, sub.optString(k_s));
									} else if (k_s.equals("IssueNumber")) {
										m.put(k_s, sub.optString(k_s));
									} else if (k_s.equals("IssuePERatio")) {
										m.put(k_s, sub.optString(k_s));
									} else if (k_s.equals("ListingDate")) {
										m.put(k_s, sub.optString(k_s));
									} else if (k_s.equals("ErrMsg")) {
										errMsg = sub.optString(k_s);
									}
								}
							}
							records.add(m);
						}
					} else if (k.equals("ServiceID")) {

					} else if (k.equals("JsonVer")) {

					} else if (k.equals("RetCode")) {
						// A RetCode that is not an integer string makes parseInt throw
						// NumberFormatException out of readBody.
						resCode = Integer.parseInt(jb.optString("RetCode"));
					}
				}
			}
		}
		String debugText = "m_vecData=" + records;

	}

	@Override
	public final void writeBody(DataOutputStream dos) {

	}

	/**
	 * Sent over HTTP to the IPO handler; rawText names the list ("AllNStock" / "HisNStock").
	 */
	@Override
	public final void execute() {
		// rawText is concatenated when execute runs, so it must be set first; a null rawText
		// becomes the literal text "null" in the URL.
		setDataInUrl(true);
		setEncrypted(true);
		setName("http://trade.example:8081/lthj_InitLogin_Handler.ashx?version=xct.v1.1&fid=" + rawText + "&param=");
	}
}
