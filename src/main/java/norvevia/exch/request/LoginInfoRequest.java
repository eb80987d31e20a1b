package norvevia.exch.request;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;

/**
 * Reports the outcome of a broker login ("y"/"n" and the server's message) to the platform login
 * handler. Sent after LoginAuthRequest without a callback; only RetCode is read.
 */
public final class LoginInfoRequest extends DataPacket {

    public String loginState = "n";
    public String message = "";
    public String retCode = "";
    private final Context context;

    public LoginInfoRequest(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        setDataInUrl(true);
        setEncrypted(true);
        setName("http://dealer.example:8081/InitLogin_Handler.ashx?version=app.v1.1&fid=lgnstate&param=");
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException, JSONException {
        JSONObject req = new JSONObject();
        req.put("XCTID", TradeConstants.phoneNumber);
        req.put("DeviceID", AppSettings.getInstance().deviceImei);
        req.put("BrokerID", AppSettings.getInstance().traderId);
        req.put("LoginAct", AppSettings.getInstance().loginUrl);
        req.put("LoginState", loginState);
        req.put("Msg", message == null ? "" : message);
        out.write(req.toString().getBytes());
    }

    @Override
    public void readBody(DataInputStream in) throws JSONException {
        String line = readLine(in);
        if (line != null) {
            retCode = new JSONObject(line).optString("RetCode");
        }
    }
}
