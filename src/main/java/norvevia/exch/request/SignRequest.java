package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

/**
 * Electronic signing of an agreement, command 1103 (next to SignStatusQuery 1104). The reply's
 * SignInfo text goes to signInfo.
 */
public final class SignRequest extends BaseMessage
{
    public String signType = "";
    public String signInfo = "";

    public SignRequest()
    {
        commandType = 1103;
    }

    @Override
    public final void readBody(DataInputStream in) throws JSONException
    {
        String body = readLine(in);
        if (body != null)
            signInfo = new JSONObject(body).optString("SignInfo", signInfo);
    }

    @Override
    public final void writeBody(DataOutputStream out) throws IOException, JSONException
    {
        JSONObject json = buildJson(this);
        json.put("SignType", signType);
        json.put("Extra", AppSettings.getInstance().lockObject);
        StreamIo.writeString(out, json.toString(), json.toString().length());
    }
}
