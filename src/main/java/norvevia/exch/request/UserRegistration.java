/*
 * HTTP packet that registers the user. execute sends an encrypted request, with its data in the
 * URL, to the registration endpoint. writeBody sends XCTID taken from the phone number, a fixed
 * DeviceID "2000", the merchant ID and the auth code as JSON. readBody walks the reply's keys and
 * stores RetCode in resCode, Msg in errMsg, XCTID in xctId and Pwd in password.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserRegistration extends DataPacket {
	@Override
	public final void execute() {
		setDataInUrl(true);
		setEncrypted(true);
		setName("http://dealer.marketdata.example:8081/lthj_UserReg_Handler.ashx?version=xct.v1.1&fid=intranet_reg&param=");
	}

	@Override
	public final void readBody(DataInputStream dataInputStream) throws JSONException {
		String body = readLine(dataInputStream);
		if (body != null) {
			JSONObject object = new JSONObject(body);
			Iterator keys = object.keys();

			while (true) {
				String key;
				// The nested do-while loops form one key filter: a key reaches the checks below
				// only if it is non-null, non-empty and neither Version nor Fid. The method
				// returns once the keys run out.
				do {
					do {
						do {
							do {
								do {
									if (!keys.hasNext()) {
										return;
									}

									key = (String) keys.next();
								} while (key == null);
							} while ("".equals(key));
						} while (key.equals("Version"));
					} while (key.equals("Fid"));

					if (key.equals("RetCode")) {
						// A RetCode that is not integer text throws NumberFormatException out of
						// readBody.
						this.resCode = Integer.parseInt(object
								.optString(key));
					} else if (key.equals("Msg")) {
						this.errMsg = object.optString(key);
					} else if (key.equals("XCTID")) {
						this.xctId = object.optString(key);
					}
				} while (!key.equals("Pwd"));

				// Reached only for the Pwd key; every other key loops back through the filter.
				this.password = object.optString(key);
			}
		}
	}

	@Override
	public final void writeBody(DataOutputStream dataOutputStream) throws IOException,
			JSONException {
		JSONObject object = new JSONObject();
		object.put("XCTID", TradeConstants.phoneNumber);
		object.put("DeviceID", "2000");
		object.put("MerchantID", TradeConstants.merchantId);
		object.put("Authcode", TradeConstants.authCode);
		dataOutputStream.write(object.toString().getBytes());
	}

	private String password;
	private String xctId;
}
