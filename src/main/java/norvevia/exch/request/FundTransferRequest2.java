/*
 * Message with command type 0x57D that sends a fund transfer request as one JSON string and keeps
 * only the "Info" text of the JSON reply. writeBody starts from the base JSON built by buildJson
 * and adds the currency, fund account, password, sub-account array and shared lock object.
 * readBody prints any parse failure and leaves info unchanged.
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

public final class FundTransferRequest2 extends BaseMessage {
	public String info;//信息
	public String moneyType;//币种
	public String fundAccount;//资金账号
	public String fundPassword;//资金密码
	public JSONArray secAccounts;//JSON数组，包含多个子账号信息

	public FundTransferRequest2() {
		commandType = 0x57D;
	}

	@Override
	public final void readBody(DataInputStream dataInputStream) {
		try {
			String body = readLine(dataInputStream);
			String logInfo = "---body->>>>>" + body;
			JSONObject object = new JSONObject(body);
			Iterator keys = object.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();
				if (key != null && !"".equals(key)) {

					if (key.equals("Info")) {
						// opt returns the raw value, so an Info that is not a string throws
						// ClassCastException, which the catch below prints.
						this.info = (String) object.opt(key);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void writeBody(DataOutputStream dataOutputStream) throws IOException,
			JSONException {
		JSONObject object = this.buildJson(this);
		// org.json's put removes the key when the value is null, so a field left unset is simply
		// absent from the request.
		object.put("MoneyType", this.moneyType);
		object.put("FundAcnt", this.fundAccount);
		object.put("FundPswd", this.fundPassword);
		object.put("SecAcnts", this.secAccounts);
		object.put("Extra", AppSettings.getInstance().lockObject);
		String logInfo = "---object->>>>>" + object.toString();
		StreamIo.writeString(dataOutputStream, object.toString(), object
				.toString().length());
	}
}
