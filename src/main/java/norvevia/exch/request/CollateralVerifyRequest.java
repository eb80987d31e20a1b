/*
 * Asks whether the security given to the constructor is accepted as collateral and records the
 * answer in verified. writeBody sends login and account fields together with StkCode. readBody
 * scans the reply for Flag, where "1" sets verified to true and "0" sets it to false. Any other
 * Flag value raises IllegalArgumentException, which the catch block prints and swallows like parse
 * errors, so verified then keeps its earlier value (false on a new object).
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// 担保证券验证
public final class CollateralVerifyRequest extends norvevia.BaseMessage
{
    private String stkCode;
    private String flag;
    /**
     * Stays false unless a reply carries Flag "1", so a "0" reply and a failed parse look the same
     * to the caller.
     */
    public boolean verified;

    public CollateralVerifyRequest(String stkCode)
    {
        this.stkCode = stkCode;
        this.commandType = 0x6b0;
    }

    @Override
    public final void readBody(DataInputStream is)
    {
        try
        {
            String s = readLine(is);
            StringBuilder sb = new StringBuilder();
            sb.append("--");
            sb.append("验证");
            sb.append("-----body=");
            sb.append(s);
            String str = sb.toString();

            JSONObject json = new JSONObject(s);
            Iterator<String> it = json.keys();
            while (it.hasNext())
            {
                String key = (String)it.next();
                if ((key == null) || ("".equals(key))) continue;
                if (key.equals("Flag"))
                {
                    // The raw Flag text is kept in flag; a value that is not a string fails the
                    // cast and ends in the catch block.
                    this.flag = (String)json.opt(key);

                    if ("0".equals(this.flag))
                    {
                        this.verified = false;
                        continue;
                    }

                    // A Flag other than "0" or "1" is rejected instead of being read as either
                    // answer.
                    if (!"1".equals(this.flag))
                        throw new IllegalArgumentException("担保证券验证 解析异常");

                    this.verified = true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void writeBody(DataOutputStream os) throws IOException, JSONException
    {
        JSONObject json = new JSONObject();
        json.put("PhoneNum", com.norvevia.account.TradeConstants.phoneNumber);
        json.put("PhoneID", "2000");
        json.put("MktType", this.mktType);
        json.put("LoginAcnt", com.norvevia.account.AppSettings.getInstance().loginUrl);
        json.put("Pswd", this.pswd);
        json.put("DeptNo", com.norvevia.account.AppSettings.getInstance().loginDeptNo);
        json.put("Acnt", this.acnt);
        json.put("StkType", this.stkType);
        json.put("StkAcnt", this.stkAcnt);
        json.put("StkCode", this.stkCode);
        json.put("Extra", com.norvevia.account.AppSettings.getInstance().lockObject);

        StringBuilder sb = new StringBuilder();
        sb.append("担保证券验证");
        sb.append(json.toString());
        String str = sb.toString();

        String jsonStr = json.toString();
        com.norvevia.account.StreamIo.writeString(os, jsonStr, jsonStr.length());
    }
}
