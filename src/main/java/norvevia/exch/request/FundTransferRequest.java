/*
 * Builds a fund transfer message (command 1713) and reads its reply. The constructor fixes the
 * transfer type, the amount and the fund-side accounts. Callers set the public fundPassword and
 * loginAccount before writeBody runs. writeBody merges those with inherited login fields and with
 * values taken from the AppSettings singleton at write time. readBody pulls the SerialNo and the
 * KAlias of the KeyDef entries out of the JSON reply.
 */
package norvevia.exch.request;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norvevia.BaseMessage;

public final class FundTransferRequest extends BaseMessage {
	private String transType;
	/**
	 * 转账金额
	 */
	private String transAmount;
	/**
	 * 交易密码
	 */
	public String fundPassword;
	/**
	 * 交易返回的SerialNo
	 */
	public String serialNo;
	/**
	 * 资金账号
	 */
	private String fundAccount;
	/**
	 * 证券账号
	 */
	private String fundStkAccount;
	private String fundStkSeatNo;
	public String loginAccount;

	public FundTransferRequest(String type, String amount, String fundAcnt,
			String fundStkAcnt, String fundStkSeat) {
		this.transType = type;
		this.transAmount = amount;
		this.fundAccount = fundAcnt;
		this.fundStkAccount = fundStkAcnt;
		this.fundStkSeatNo = fundStkSeat;
		commandType = 1713;
	}

	@Override
	public final void readBody(DataInputStream reader) {

		try {

			// Any failure from here on is caught below and only printed, so fields filled before
			// it keep their values. Failures include a null or malformed body, a non-string
			// SerialNo, or a KeyDef that is not an array.
			String body = this.readLine(reader);
			String str = "-------body=" + body;
			JSONObject json = new JSONObject(body);

			Iterator it = json.keys();
			while (it.hasNext()) {
				String keyStr = (String) it.next();
				if (null == keyStr || "".equals(keyStr)) {
					continue;
				}
                if (keyStr.equals("SerialNo")) {
                    Object value = json.opt(keyStr);
                    serialNo = (String) value;
                } else if (keyStr.equals("KeyDef")) {
					// 取出数组
					JSONArray array = json.optJSONArray(keyStr);
					int index = 0;
					// Each entry's KAlias overwrites keyAlias, so with several entries the last
					// one carrying KAlias wins; KName and KSort are matched and ignored.
					for (; index < array.length(); index++) {
						JSONObject acountobject = array.optJSONObject(index);
						Iterator tsubIt = acountobject.keys();
						while (tsubIt.hasNext()) {
							String subKeyStr = (String) tsubIt.next();
							if (null == subKeyStr || "".equals(subKeyStr)) {
								continue;
							}
                            if (subKeyStr.equals("KAlias")) {
                                String StkCodevalue = acountobject
                                        .optString(subKeyStr);
                                keyAlias = StkCodevalue;
                            } else if (subKeyStr.equals("KName")) {
                            } else if (subKeyStr.equals("KSort")) {
                            }
						}

					}

				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	private String keyAlias;

	@Override
	public final void writeBody(DataOutputStream writer) throws IOException,
			JSONException {
		// With org.json, a put with a null value removes the key, so an unset fundPassword or
		// loginAccount is left out of the message rather than sent as null.
		JSONObject json = new JSONObject();
		json.put("PhoneNum", TradeConstants.phoneNumber);
		json.put("PhoneID", "2000");
		json.put("MktType", mktType);
		json.put("LoginAcnt", loginAccount);
		json.put("Pswd", pswd);
		json.put("DeptNo", AppSettings.getInstance().loginDeptNo);
		json.put("Acnt", acnt);
		json.put("StkType", stkType);
		json.put("StkAcnt", stkAcnt);
		json.put("StkCode", AppSettings.getInstance().currentStockCode);
		json.put("StkSeatNo", AppSettings.getInstance().password);
		json.put("TransType", transType);
		json.put("TransAmt", transAmount);// 转账金额
		json.put("FundPswd", fundPassword);
		json.put("FundAcnt", fundAccount);
		json.put("FundStkAcnt", fundStkAccount);
		json.put("FundStkSeatNo", fundStkSeatNo);
		json.put("Extra", AppSettings.getInstance().lockObject);
		String str = "划转" + json.toString();
		// The length argument is the JSON string's character count, taken from the same text that
		// is written.
		StreamIo.writeString(writer, json.toString(), json.toString().length());
	}
}
