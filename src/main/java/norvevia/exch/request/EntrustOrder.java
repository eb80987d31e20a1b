/*
 * Sends one order request and reads back the order number and key alias from the reply. writeBody
 * adds the order fields to the JSON that buildJson returns. readBody scans the reply's top-level
 * keys, storing EntNo in extraInfo and the KAlias values from KeyDef in keyAlias. Parse errors are
 * printed and swallowed, so callers get whatever was set before the failure.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

/**
 * 单笔委托
 * 
 */
public final class EntrustOrder extends BaseMessage {

	public String entType;// 委托类型
	public String entDir;// 委托方向
	public String entPrice;// 委托价格
	public String entAmt;// 委托数量
	/**
	 * Sent as CheckRisk with the value "1" unless a caller changes it.
	 */
	public String checkRisk = "1";// 是否提示风险
	private String keyAlias;

	public EntrustOrder() {
		super();
		commandType = 1201;
	}

	/** Credit type of a margin order (1702): "1" 融资买入, "2" 融券卖出; unset for plain orders. */
	public String businessType;

	/** Same order under another command: 1702 is the margin order (融资买入/融券卖出). */
	public EntrustOrder(int commandType) {
		super();
		this.commandType = commandType;
	}

	@Override
	public final void readBody(DataInputStream dis) {
		String body;
		try {
			body = readLine(dis);
			String debugText = "-------body=" + body;
			JSONObject obj = new JSONObject(body);
			JSONArray arr = null;

			for (Iterator iter = obj.keys(); iter.hasNext();) {
				String k = (String) iter.next();
				if (k != null && !"".equals(k)) {

					if (k.equals("EntNo")) {
						// The value is cast to String, so an EntNo sent as a JSON number throws
						// ClassCastException, which the catch below only prints.
						extraInfo = (String) obj.opt(k);
					} else if (k.equals("KeyDef")) {
						arr = obj.optJSONArray(k);
						for (int i = 0; i < arr.length(); i++) {
							JSONObject arrnodes = arr.optJSONObject(i);

							Iterator arrnodesItr = arrnodes.keys();
							while (arrnodesItr.hasNext()) {
								String k_arrnodes = (String) arrnodesItr.next();
								if (k_arrnodes != null
										&& !"".equals(k_arrnodes)) {
									if (k_arrnodes.equals("KAlias")) {
										// Each KeyDef element overwrites keyAlias, so with several
										// elements the last KAlias read wins. KName and KSort are
										// recognized but discarded.
										keyAlias = arrnodes.optString(k_arrnodes);
									} else if (k_arrnodes.equals("KName")) {

									} else if (k_arrnodes.equals("KSort")) {

									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void writeBody(DataOutputStream dos) throws IOException,
			JSONException {
		JSONObject object = buildJson(this);
		object.put("EntType", entType);
		object.put("EntDir", entDir);
		object.put("EntPrice", entPrice);
		object.put("EntAmt", entAmt);
		object.put("CheckRisk", checkRisk);
		// org.json drops a key whose value is null, so an order with no businessType sends no
		// BusinessType key.
		object.put("BusinessType", businessType);
		object.put("Extra", AppSettings.getInstance().lockObject);
		String debugText = "---单笔委托==" + object.toString();
		StreamIo.writeString(dos, object.toString(), object.toString().length());
	}

}
