/*
 * Asks for the funds that can be transferred in, using BaseMessage JSON, and reads the reply.
 * writeBody adds the fund and bank passwords, money type, bank code and account, Other, the
 * account acnt2 and the Extra lockObject kept in AppSettings to the object from buildJson(this).
 * readBody reads one JSON line and keeps RestCap and the KAlias of the KeyDef entries. Exceptions
 * while reading are printed and swallowed, leaving whatever was set before the error.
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

/**
 * 转入查询
 */
public final class TransferInRequest extends BaseMessage {
    public String acnt2;
    public String bankCode;
    public String bankAcnt;
    public String moneyType;
    public String bankPswd;
    public String restCap;
    public String other;
    public String fundPswd;
    private String keyAlias;

    public TransferInRequest() {
        super();

        commandType = 0x57B;
    }

    @Override
    public final void readBody(DataInputStream dis) {
        try {
            String param = readLine(dis);
            String tempLog = "---可转入资金--->>" + param;

            JSONObject paramJSON = new JSONObject(param);

            @SuppressWarnings("unchecked")
            Iterator<String> keys = paramJSON.keys();
            String key;
            JSONArray jsonArray;
            while (keys.hasNext()) {
                key = keys.next();

                if (key == null || "".equals(key)) continue;
                if (key.equals("RestCap")) {
                    // The cast needs RestCap to be a JSON string; a numeric value throws
                    // ClassCastException into the catch below.
                    restCap = (String) paramJSON.opt(key);
                } else if (key.equals("KeyDef")) {
                    jsonArray = paramJSON.optJSONArray(key);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        Iterator<String> jsonObjectkeys = jsonObject.keys();
                        String jsonObjetkey;
                        while (jsonObjectkeys.hasNext()) {
                            jsonObjetkey = jsonObjectkeys.next();

                            if (jsonObjetkey == null || "".equals(jsonObjetkey)) continue;
                            // With several KeyDef entries each KAlias overwrites the one before,
                            // so keyAlias ends as the last entry's alias. KName and KSort are
                            // matched but not stored.
                            if (jsonObjetkey.equals("KAlias")) {
                                keyAlias = jsonObject.optString(jsonObjetkey);
                            } else if (jsonObjetkey.equals("KName")) {

                            } else if (jsonObjetkey.equals("KSort")) {

                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void writeBody(DataOutputStream dos) throws IOException, JSONException {
        JSONObject requestJSON = buildJson(this);
        requestJSON.put("FundPswd", this.fundPswd);
        requestJSON.put("BankPswd", this.bankPswd);
        requestJSON.put("MoneyType", this.moneyType);
        requestJSON.put("BankCode", this.bankCode);
        requestJSON.put("BankAcnt", this.bankAcnt);
        requestJSON.put("Other", this.other);

        // Acnt comes from acnt2. Because it is put after buildJson(this), JSONObject.put replaces
        // any Acnt that buildJson added.
        requestJSON.put("Acnt", this.acnt2);
        // lockObject is the value LoginRequest.readBody stored from the Extra of the login reply,
        // either a JSONObject or a string.
        requestJSON.put("Extra", AppSettings.getInstance().lockObject);

        final String tempLog = "---可转入资金--->>" + requestJSON.toString();
        StreamIo.writeString(dos, requestJSON.toString(), requestJSON.toString().length());
    }
}
