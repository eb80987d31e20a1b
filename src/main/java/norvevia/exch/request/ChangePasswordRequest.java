/*
 * Sends a password change as JSON and reads back a JSON reply. execute builds the target URL from
 * fid and sets the data-in-URL and encrypted flags. writeBody serialises the account id with the
 * old and new passwords. readBody copies the result code and message into the inherited resCode
 * and errMsg. fid must be set before execute runs, because it is concatenated into the URL at that
 * moment.
 */
package norvevia.exch.request;

import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码请求
 */
public final class ChangePasswordRequest extends DataPacket {

    public String xctId = "";
    public String oldPassword = "";
    public String newPassword = "";
    /**
     * Goes into the fid query parameter; the empty default yields a URL with fid= and no value.
     */
    public String fid = "";

    public ChangePasswordRequest() {
    }

    @Override
    public final void readBody(DataInputStream reader) throws JSONException {

        // A null line means there is no reply body, so resCode and errMsg keep whatever values
        // they already had.
        String body = this.readLine(reader);// 解析字节流对象

        if (body == null) {
            return;
        }

        String key = "";

        JSONObject json = new JSONObject(body);
        Iterator it = json.keys();
        while (it.hasNext()) {
            String keyStr = (String) it.next();
            if (null == keyStr || "".equals(keyStr)) {
                continue;
            }
            if (keyStr.equals("Version")) {
            } else if (keyStr.equals("Fid")) {
            } else if (keyStr.equals("RetCode")) {
                // RetCode arrives as a string; a non-numeric value makes parseInt throw
                // NumberFormatException, which is not caught here and leaves readBody.
                String value = json.optString(keyStr);
                resCode = Integer.parseInt(value);
            } else if (keyStr.equals("Msg")) {
                key = json.optString(keyStr);
                errMsg = key;
            }
        }
    }

    @Override
    public final void writeBody(DataOutputStream writer) throws IOException,
            JSONException {
        JSONObject json = new JSONObject();
        json.put("XCTID", xctId);
        json.put("OldPwd", oldPassword);
        json.put("NewPwd", newPassword);

        json.put("DeviceID", "2000");
        json.put("MerchantID", TradeConstants.merchantId);
        // getBytes uses the platform default charset for the JSON text.
        writer.write(json.toString().getBytes());
    }

    @Override
    public final void execute() {
        String url = "http://dealer.example:8081/UserReg_Handler.ashx?version=v1.1&fid="
                + fid + "&param=";
        this.setDataInUrl(true);
        this.setEncrypted(true);
        setName(url);
    }
}
