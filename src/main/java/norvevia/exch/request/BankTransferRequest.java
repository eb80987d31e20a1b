/*
 * Sends a transfer between the securities account and a bank account, then reads a serial number
 * and a key alias from the reply. writeBody adds both passwords, transfer type, currency, amount,
 * bank code and bank account to the JSON from buildJson before writing it as one string. readBody
 * takes SerialNo and walks the KeyDef array for KAlias. Any parse failure is printed and
 * swallowed, so the fields keep whatever values they held before.
 */
package norvevia.exch.request;

import android.util.Log;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankTransferRequest extends norvevia.BaseMessage {
	public String reserveField;
	/**
	 * Set from the KAlias of the KeyDef entries; when several entries carry one, the last entry
	 * read wins.
	 */
	private String keyAlias;
	public String acntList;
	public String transType;
	public String transCap;
	public String bankCode;
	public String fundPswd;
	public String bankAcnt;
	public String bankPswd;
	public String moneyType;
	public String serialNo;

	public BankTransferRequest() {
		this.commandType = 0x579;
	}

	@Override
	public final void readBody(DataInputStream is) {
		try {
			String s = readLine(is);
			StringBuilder sb = new StringBuilder();
			sb.append("---body->>>>>");
			sb.append(s);
			sb.toString();
			JSONObject json = new JSONObject(s);
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				if (key == null || "".equals(key)) {
					continue;
				}
				if (key.equals("SerialNo")) {
					this.serialNo = (String) json.opt(key);
					continue;
				}
				if (key.equals("KeyDef")) {
					// A KeyDef value that is not an array yields null here, and the
					// NullPointerException that follows lands in the catch block below.
					JSONArray ja = json.optJSONArray(key);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject node = ja.optJSONObject(i);
						Iterator<String> keyDefit = node.keys();
						while (keyDefit.hasNext()) {
							String item = keyDefit.next();
							if (item == null || "".equals(item)) {
								continue;
							}
							if (item.equals("KAlias")) {
								this.keyAlias = node.optString(item);
								continue;
							}
							if (!item.equals("KName")) {
								item.equals("KSort");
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
	public final void writeBody(DataOutputStream os) throws IOException,
			JSONException {
		JSONObject json = buildJson(this);
		json.put("FundPswd", this.fundPswd);
		json.put("BankPswd", this.bankPswd);
		json.put("TransType", this.transType);
		json.put("MoneyType", this.moneyType);
		json.put("TransCap", this.transCap);
		json.put("BankCode", this.bankCode);
		json.put("BankAcnt", this.bankAcnt);
		// A null or empty acntList adds no Acnt key here.
		if (this.acntList != null && this.acntList.length() > 0) {
			json.put("Acnt", this.acntList);
		}
		json.put("Other", this.acntList);
		json.put("Extra", AppSettings.getInstance().lockObject);

		// the request carries passwords, so its content is not logged
		Log.i("info", "证券转银行");

		String jsonStr = json.toString();
		StreamIo.writeString(os, jsonStr, jsonStr.length());
	}

}
