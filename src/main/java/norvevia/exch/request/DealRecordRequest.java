package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

/**
 * Delivery orders (交割单), command 1310, modelled on CapitalFlowQuery. records keeps each DealRS row
 * by field name (its "Dir" colours the row), aliasedRecords the same rows keyed by KeyDef alias, and
 * displayRows the rows for the two-layout list: alias -> value ("---" when empty), KName -> "alias: "
 * and ExchType ("0" security row, "1" bank row). sortAliases holds the shown aliases in KSort order;
 * headerAliases (14 keys) and headerAliasesAlt (10 keys) map them onto the security and bank layouts.
 */
public final class DealRecordRequest extends BaseMessage
{
    public String beginDate = "";
    public String endDate = "";
    public String sortDir = "1";
    public String sortId = "DealDate";
    public List records;
    public List aliasedRecords;
    public List displayRows;
    public String sortAliases[];
    public String headerAliases[] = new String[14];
    public String headerAliasesAlt[] = new String[10];

    public DealRecordRequest()
    {
        commandType = 1310;
    }

    @Override
    public final void readBody(DataInputStream in) throws JSONException
    {
        records = new ArrayList();
        aliasedRecords = new ArrayList();
        displayRows = new ArrayList();
        String body = readLine(in);
        if (body == null)
            return;
        JSONObject json = new JSONObject(body);
        JSONArray keyDef = json.optJSONArray("KeyDef");
        int n = keyDef == null ? 0 : keyDef.length();
        String aliases[] = new String[n];
        String names[] = new String[n];
        int count = 0;
        for (int i = 0; i < n; i++)
        {
            JSONObject def = keyDef.optJSONObject(i);
            String sort = def.optString("KSort");
            if ("-1".equals(sort) || "".equals(sort))
                continue;
            int pos = Integer.parseInt(sort) - 1;
            if (pos < 0 || pos >= n)
                continue;
            aliases[pos] = def.optString("KAlias");
            names[pos] = def.optString("KName");
            count = Math.max(count, pos + 1);
        }
        sortAliases = new String[count];
        System.arraycopy(aliases, 0, sortAliases, 0, count);
        for (int i = 0; i < 8 && i < count; i++)
        {
            headerAliases[i] = aliases[i];
            if (i >= 2)
                headerAliases[6 + i] = names[i];
        }
        int bankCols[] = {0, 1, 2, 3, 6, 7};
        for (int i = 0; i < bankCols.length; i++)
        {
            if (bankCols[i] >= count)
                continue;
            headerAliasesAlt[i] = aliases[bankCols[i]];
            if (i >= 2)
                headerAliasesAlt[4 + i] = names[bankCols[i]];
        }
        JSONArray rs = json.optJSONArray("DealRS");
        for (int i = 0; rs != null && i < rs.length(); i++)
        {
            JSONObject row = rs.optJSONObject(i);
            HashMap map = new HashMap();
            for (Iterator it = row.keys(); it.hasNext();)
            {
                String key = (String) it.next();
                map.put(key, row.optString(key));
            }
            HashMap aliased = new HashMap();
            HashMap shown = new HashMap();
            shown.put("ExchType", row.optString("ExchType", "0"));
            for (int j = 0; j < count; j++)
            {
                if (names[j] == null)
                    continue;
                String value = row.optString(names[j]);
                if (!"".equals(value.trim()))
                    aliased.put(aliases[j], value);
                shown.put(aliases[j], "".equals(value.trim()) ? "---" : value);
                shown.put(names[j], aliases[j] + ": ");
            }
            records.add(map);
            aliasedRecords.add(aliased);
            displayRows.add(shown);
        }
    }

    @Override
    public final void writeBody(DataOutputStream out) throws IOException, JSONException
    {
        JSONObject json = buildJson(this);
        json.put("BeginDate", beginDate);
        json.put("EndDate", endDate);
        json.put("SortID", sortId);
        json.put("SortDir", sortDir);
        json.put("Extra", AppSettings.getInstance().lockObject);
        StreamIo.writeString(out, json.toString(), json.toString().length());
    }
}
