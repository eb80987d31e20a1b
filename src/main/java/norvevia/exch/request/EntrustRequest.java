/*
 * Sends an entrust order as JSON through BaseMessage and reads the entrust number back from the
 * JSON reply. writeBody starts from buildJson(this), adds the stock, direction, amount, type and
 * account fields plus the shared Extra value from AppSettings, and writes the text with StreamIo.
 * readBody parses one JSON line and keeps only EntNo.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import org.json.JSONException;
import org.json.JSONObject;
import norvevia.BaseMessage;

/**
 * 委托请求
 */
public final class EntrustRequest extends BaseMessage {
    /** 操作方向 */
    public String entDir;
    /** 操作股数 */
    public String entAmt;
    /** 股票代码 */
    public String stkCode;
    /** 委托编号 */
    public String entNo = "0";
    /** 交易品种 */
    public String stkType2;
    /** 股东账户 */
    public String stkAcnt2;

    public EntrustRequest() {
        super();

        commandType = 0x642;
    }

    @Override
    public final void readBody(DataInputStream dis) throws JSONException {
        String param = readLine(dis);
        final String bodyLog = "-------" + "body=" + param;

        JSONObject paramJSON = new JSONObject(param);
        @SuppressWarnings("unchecked")
        Iterator<String> keys = paramJSON.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            // Null or empty keys are skipped, and every key other than EntNo is ignored, so entNo
            // stays "0" when the reply lacks it.
            if (key == null || "".equals(key)) {
                continue;
            }
            if (key.equals("EntNo")) {
                entNo = paramJSON.optString(key);
            }
        }
    }

    @Override
    public final void writeBody(DataOutputStream dos) throws IOException, JSONException {
        JSONObject requestJSON = buildJson(this);
        // JSON参数
        requestJSON.put("StkCode", this.stkCode);
        requestJSON.put("EntDir", this.entDir);
        requestJSON.put("EntAmt", entAmt);
        requestJSON.put("StkType", stkType2);
        requestJSON.put("StkAcnt", stkAcnt2);
        // Extra sends back AppSettings.lockObject, which LoginRequest.readBody sets from the Extra
        // of the login reply.
        requestJSON.put("Extra", AppSettings.getInstance().lockObject);
		final String tempLog = "-----" + "object=" + requestJSON.toString();

		// The length passed is the character count of the same JSON text.
		StreamIo.writeString(dos, requestJSON.toString(), requestJSON.toString().length());
    }
}
