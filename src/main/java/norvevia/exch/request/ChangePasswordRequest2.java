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
 * Change of the trade password, command 1102. The reply carries no fields; resCode and errMsg
 * tell the outcome.
 */
public final class ChangePasswordRequest2 extends BaseMessage
{
    public String oldPassword = "";
    public String newPassword = "";

    public ChangePasswordRequest2()
    {
        commandType = 1102;
    }

    @Override
    public final void readBody(DataInputStream in)
    {
        readLine(in);
    }

    @Override
    public final void writeBody(DataOutputStream out) throws IOException, JSONException
    {
        JSONObject json = buildJson(this);
        json.put("OldPswd", oldPassword);
        json.put("NewPswd", newPassword);
        json.put("Extra", AppSettings.getInstance().lockObject);
        StreamIo.writeString(out, json.toString(), json.toString().length());
    }
}
