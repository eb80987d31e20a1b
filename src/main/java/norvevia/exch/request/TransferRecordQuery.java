package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

/**
 * Bank-securities transfer records, command 1402. Each TransRS row is kept by field name, plus four
 * label entries (the KeyDef alias of money, time, remark and serial number followed by ":").
 * columns lists the row keys in the order of the record layout's views.
 */
public final class TransferRecordQuery extends BaseMessage
{
    public List rows;
    public String columns[] = {"TransDir", "TransStat", "BankName", "MoneyName", "TransMoney", "TransTime", "Remark",
            "SerialNo", "TransMoneyKey", "TransTimeKey", "RemarkKey", "SerialNoKey"};
    public String moneyType = "0";

    public TransferRecordQuery()
    {
        commandType = 1402;
    }

    @Override
    public final void readBody(DataInputStream in) throws JSONException
    {
        rows = new ArrayList();
        String body = readLine(in);
        if (body == null)
            return;
        JSONObject json = new JSONObject(body);
        Map titles = new HashMap();
        JSONArray keyDef = json.optJSONArray("KeyDef");
        for (int i = 0; keyDef != null && i < keyDef.length(); i++)
        {
            JSONObject def = keyDef.optJSONObject(i);
            titles.put(def.optString("KName"), def.optString("KAlias"));
        }
        JSONArray trans = json.optJSONArray("TransRS");
        for (int i = 0; trans != null && i < trans.length(); i++)
        {
            JSONObject row = trans.optJSONObject(i);
            HashMap map = new HashMap();
            for (Iterator it = row.keys(); it.hasNext();)
            {
                String key = (String) it.next();
                map.put(key, row.optString(key));
            }
            for (int j = 8; j < columns.length; j++)
            {
                String name = columns[j - 4];
                String title = (String) titles.get(name);
                map.put(columns[j], (title == null ? name : title) + ":");
            }
            rows.add(map);
        }
    }

    @Override
    public final void writeBody(DataOutputStream out) throws IOException, JSONException
    {
        JSONObject json = buildJson(this);
        json.put("MoneyType", moneyType);
        json.put("Extra", AppSettings.getInstance().lockObject);
        StreamIo.writeString(out, json.toString(), json.toString().length());
    }
}
