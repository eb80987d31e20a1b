/*
 * Queries entrusts that can still be cancelled and keeps them as a list of string maps in records.
 * writeBody sends only login and account fields. readBody reads Counter and, when it is positive,
 * copies each EntRS row's fields named in fullKeys, using "--" for values that are missing or
 * null. A zero or missing count sets resCode 1 and an error message instead. records is replaced
 * only when at least one row was read, so after an empty reply the previous list is kept.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 可撤单查询
public final class RevocableOrderQuery extends norvevia.BaseMessage
{   
    private String counter;
    /**
     * Each map holds all nine fullKeys entries, so every row read is added.
     */
    public List records;

    private String[] fullKeys = { "StkDays", "StkCode", "EntStat", "StkName", "EntTime", "Capital", "IntRate", "MktType", "EntNo" };
    /**
     * A subset of fullKeys: the same names minus StkCode, EntStat, MktType and EntNo.
     */
    private String[] briefKeys = { "StkDays", "StkName", "EntTime", "Capital", "IntRate" };
    
    public RevocableOrderQuery()
    {
        this.commandType = 0x522;
    }

    @Override
    public final void readBody(DataInputStream is) throws JSONException
    {
        String s = readLine(is);
        if(s == null) return;

        List res = new ArrayList();
        JSONObject json = new JSONObject(s);

        if(!json.isNull("Counter"))
        {
            this.counter = json.optString("Counter");
        }else{
            // A missing Counter counts as zero, which leads to the no-entrust message.
            this.counter = "0";
        }
        int cnt = -1;
        if(this.counter != null)
        {
            // parseInt throws NumberFormatException on a non-numeric Counter; it is unchecked, so
            // it reaches the caller even though readBody declares only JSONException.
            cnt = Integer.parseInt(this.counter);
        }
        if(cnt <= 0)
        {
            this.resCode = 1;
            this.errMsg = "您当前无可撤单";
        }
        if(cnt > 0)
        {
            if(!json.isNull("EntRS"))
            {
                JSONArray records = json.optJSONArray("EntRS");
                int len = records.length();
                for(int i=0; i<len; i++)
                {
                     Map data = new HashMap();
                     JSONObject record = records.optJSONObject(i);
                     for(int j=0, fl=fullKeys.length; j<fl; j++)
                    {
                         if(!record.isNull(fullKeys[j]))
                         {
                             // optString converts numbers and other values to text, so fields need
                             // not arrive as JSON strings.
                             data.put(fullKeys[j], record.optString(fullKeys[j]));
                        }else{
                            data.put(fullKeys[j], "--");
                        }
                    }
                     if(data.size() > 0)
                     {
                         res.add(data);
                     }
                }
            }
            if(res.size() > 0)
            {
                this.records = res;
            }
        }
    }

    @Override
    public final void writeBody(DataOutputStream os) throws IOException, JSONException
    {
        JSONObject json= new JSONObject();
        json.put("DeptNo", com.norvevia.account.AppSettings.getInstance().loginDeptNo);
        json.put("PhoneNum", com.norvevia.account.TradeConstants.phoneNumber);
        json.put("PhoneID", "2000");
        json.put("MktType", this.mktType);
        json.put("LoginAcnt", com.norvevia.account.AppSettings.getInstance().loginUrl);
        json.put("Pswd", this.pswd);
        json.put("Acnt", this.acnt);
        json.put("Extra", com.norvevia.account.AppSettings.getInstance().lockObject);
        StringBuilder sb = new StringBuilder();
        sb.append("----");
        sb.append("object=");
        sb.append(json.toString());
        String str = sb.toString();

        String s = json.toString();
        com.norvevia.account.StreamIo.writeString(os, s, s.length());
    }
}
