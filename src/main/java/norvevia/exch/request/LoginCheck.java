/*
 * HTTP packet that checks a login with the server. execute marks the request as encrypted with its
 * data in the URL and sets the endpoint. writeBody sends the user, phone, device, merchant and
 * auth code as JSON, and readBody parses the reply. Missing required fields raise
 * ProtocolException, which @SneakyThrows lets escape without a throws clause.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.norvevia.account.AppSettings;
import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;
import lombok.SneakyThrows;
import org.apache.http.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCheck extends DataPacket {
	public String msg = null;
	public String xctId = null;
	public String pwd = null;
	private String mdn = null;
	public String result = null;

	@Override
	public final void execute() {
		this.setEncrypted(true);
		this
				.setDataInUrl(true);
		this
				.setName("http://dealer.marketdata.example:8082/lthj_Xct_Handler.ashx?version=xct.v1.1&fid=xctcheck&param=");
	}

	@SneakyThrows
	@Override
	public final void readBody(final DataInputStream reader) {
		// Clears earlier results so a reused instance does not keep values from a previous reply;
		// result is not cleared here.
		this.resCode = 0;
		this.msg = null;
		this.xctId = null;
		this.pwd = null;

		final String body = this.readLine(reader);
		if (body != null) {
			final JSONObject obj = new JSONObject(body);

			if (obj.isNull("RetCode")) {
				throw new ProtocolException("协议错误，RetCode为必须字段，不能为空");
			} else {
				final String retCode = obj.getString("RetCode");
				// A RetCode that is not numeric text throws NumberFormatException out of readBody.
				this.resCode = Integer
						.parseInt(obj.optString("RetCode"));
				// Success is decided by the string, not by resCode: "0000" and "0" both give
				// resCode 0, but only "0000" takes this branch.
				if ("0000".equalsIgnoreCase(retCode)) {
					// 交易处理成功
					if (obj.isNull("Result")) {
						throw new ProtocolException("协议错误，Result为必须字段，不能为空");
					}
					// 上送手机号的状态
					String result = obj.getString("Result");
					// Result "0" also requires XCTID and Pwd; any other Result is only stored.
					if ("0".equals(result)) {
						this.result = result;
						// Result 为 0 时必须返回 XCTID
						if (obj.isNull("XCTID")) {
							throw new ProtocolException(
									"协议错误，Result字段值为0时，xctID 不能为空");
						}
						xctId = obj.getString("XCTID");

						// Result 为 0 时必须返回密码
						if (obj.isNull("Pwd")) {
							throw new ProtocolException(
									"协议错误，Result字段值为0时，Pwd不能为空");
						}
						this.pwd = obj.getString("Pwd");
					} else {
						// 其他状态只记录结果
						this.result = result;

					}
				}
				// 交易处理失败
				else {
					// Msg is copied to both msg and errMsg; without Msg both become "" rather than
					// null.
					if (!obj.isNull("Msg")) {

						msg = obj.getString("Msg");
						errMsg = obj.getString("Msg");
					} else {
						msg = "";
						errMsg = "";
					}
				}
			}
		}
	}

	@Override
	public final void writeBody(final DataOutputStream writer) throws IOException,
			JSONException {
		JSONObject obj = new JSONObject();
		// UserID is left out when accountNo is null, while a null mdn is still sent as an empty
		// Mdn.
		if (TradeConstants.accountNo != null) {
			obj.put("UserID", TradeConstants.accountNo);
		}
		if (mdn == null) {
			obj.put("Mdn", "");
		} else {
			obj.put("Mdn", mdn);
		}
		obj.put("DeviceID", AppSettings.getInstance().deviceImei);

		obj.put("MerchantID",
				TradeConstants.merchantId); // 商户号
		obj.put("Authcode", TradeConstants.authCode); // 授权码
		writer.write(obj.toString().getBytes());
	}
}
