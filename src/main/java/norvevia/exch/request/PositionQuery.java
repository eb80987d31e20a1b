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
 * Holdings query, command 1303 (the PosRS reply that SellableQtyQuery reads too). rows keeps every
 * PosRS row by field name; displayRows keeps the same rows keyed by the KeyDef aliases, with a
 * "KName" -> "alias:" label entry per shown field. keyAliases and fieldTitles list KAlias and
 * KName of the shown columns in KSort order.
 */
public final class PositionQuery extends BaseMessage
{
    public List rows;
    public List displayRows;
    public String keyAliases[];
    public String fieldTitles[];
    private String mode = "1";
    private String stkCode = "";

    public PositionQuery()
    {
        commandType = 1303;
    }

    /** "1" all holdings, "2" only the stock set by setStkCode. */
    public final void setMode(String mode)
    {
        this.mode = mode;
    }

    public final void setStkCode(String stkCode)
    {
        this.stkCode = stkCode;
    }

    @Override
    public final void readBody(DataInputStream in) throws JSONException
    {
        rows = new ArrayList();
        displayRows = new ArrayList();
        List keyDefs = new ArrayList();
        String body = readLine(in);
        if (body == null)
            return;
        JSONObject json = new JSONObject(body);
        JSONArray keyDef = json.optJSONArray("KeyDef");
        if (keyDef != null)
        {
            String aliases[] = new String[keyDef.length()];
            String names[] = new String[keyDef.length()];
            int count = 0;
            for (int i = 0; i < keyDef.length(); i++)
            {
                JSONObject def = keyDef.optJSONObject(i);
                String sort = def.optString("KSort");
                if ("-1".equals(sort) || "".equals(sort))
                    continue;
                int pos = Integer.parseInt(sort) - 1;
                if (pos < 0 || pos >= aliases.length)
                    continue;
                aliases[pos] = def.optString("KAlias");
                names[pos] = def.optString("KName");
                keyDefs.add(new String[] {aliases[pos], names[pos]});
                count = Math.max(count, pos + 1);
            }
            keyAliases = new String[count];
            fieldTitles = new String[count];
            System.arraycopy(aliases, 0, keyAliases, 0, count);
            System.arraycopy(names, 0, fieldTitles, 0, count);
        }
        JSONArray posRs = json.optJSONArray("PosRS");
        if (posRs == null)
            return;
        for (int i = 0; i < posRs.length(); i++)
        {
            JSONObject row = posRs.optJSONObject(i);
            HashMap map = new HashMap();
            for (Iterator it = row.keys(); it.hasNext();)
            {
                String key = (String) it.next();
                map.put(key, row.optString(key));
            }
            HashMap shown = new HashMap();
            for (int j = 0; j < keyDefs.size(); j++)
            {
                String def[] = (String[]) keyDefs.get(j);
                String value = (String) map.get(def[1]);
                shown.put(def[0], value == null || "".equals(value) ? "---" : value);
                shown.put(def[1], def[0] + ":");
            }
            rows.add(map);
            displayRows.add(shown);
        }
    }

    @Override
    public final void writeBody(DataOutputStream out) throws IOException, JSONException
    {
        JSONObject json = buildJson(this);
        if (stkCode != null && !"".equals(stkCode))
            json.put("StkCode", stkCode);
        json.put("Mode", mode);
        json.put("Extra", AppSettings.getInstance().lockObject);
        StreamIo.writeString(out, json.toString(), json.toString().length());
    }
}
