/*
 * Checks an SMS verification code. execute targets the encrypted checkSmsCode handler, and
 * writeBody sends the code with xctId, opType and merchant data as JSON. readBody reads RetCode
 * into resCode and Msg into errMsg from the one-line JSON reply.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;

/**
 * 短信验证码请求类
 */
public final class SmsCodeRequest extends DataPacket
{
    public SmsCodeRequest()
    {
    }

    @Override
    public void execute()
    {
        setDataInUrl(true);
        setEncrypted(true);
        String url = "http://trade.example:8081/lthj_SmsCode_Handler.ashx?version=xct.v1.1&fid=checkSmsCode&param=";
        setName(url);
    }

    /**
     * All three default to empty strings, so an unset value is sent as "" rather than left out of
     * the JSON.
     */
    public String xctId = "";
    public String opType = "";
    public String smsCode = "";

    @Override
    public void readBody(DataInputStream in) throws JSONException
    {
        String line = readLine(in);
        // A null line leaves resCode and errMsg as they were.
        if(line != null)
        {
            JSONObject objclient = new JSONObject(line);

            Iterator<String> iterator = objclient.keys();
            while(iterator.hasNext())
            {
                String key = iterator.next();
                if(key != null && (!"".equals(key)))
                {
                    if(key.equals("Version") || key.equals("Fid"))
                    {
                    }
                    else if(key.equals("RetCode"))
                    {
                        // A non-numeric RetCode throws NumberFormatException, which is not caught
                        // here.
                        resCode = Integer.parseInt(objclient.optString(key));
                    }
                    else if(key.equals("Msg"))
                    {
                        errMsg = objclient.optString(key);
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException, JSONException
    {
        JSONObject json = new JSONObject();
        json.put("XCTID", xctId);
        json.put("Op", opType);
        // DeviceID is always sent as "2000".
        json.put("DeviceID", "2000");
        json.put("MerchantID", TradeConstants.merchantId);
        json.put("SmsCode", smsCode);
        StringBuffer sb = new StringBuffer();
        sb.append(json.toString());
        out.write(sb.toString().getBytes());
    }
}
