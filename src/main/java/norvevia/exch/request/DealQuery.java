/*
 * Parses a JSON reply listing deal records (DealRS) and their column definitions (KeyDef), and
 * sends the matching request. readBody reads one line and walks its top-level keys. KeyDef yields
 * alias/name/sort triples, and DealRS yields one full record map and one seven-field key map per
 * deal. Only after the whole object has been walked does it derive aliasRecords, which renames
 * each record's fields by the sorted definitions. It also derives displayRows, which keeps the
 * seven fields under their aliases and fills the shared columnKeys table. writeBody does not use
 * any parsed state.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

public final class DealQuery extends BaseMessage
{
    /**
     * One map per DealRS record, index-aligned with records, holding only StkCode, StkName,
     * DealPrice, DealAmt, DealMoney, DealTime and EntDir; displayRows is built from it.
     */
    private List keyFields;
    /**
     * One map per DealRS record holding every non-empty key with its optString value; replaced on
     * each readBody call.
     */
    public List records;
    /**
     * String[3] entries {KAlias, KName, KSort}, kept only for definitions whose KSort is neither
     * "-1" nor empty; aliasRecords renames fields through them.
     */
    private List keyDefs;
    /**
     * Aliases placed by their 1-based KSort value, sized to the KeyDef array length; slots of
     * definitions without a usable KSort stay null.
     */
    public String keyOrder[];
    public List displayRows;
    public List aliasRecords;
    /**
     * Shared by all rows. Slots 0 to 6 hold the aliases of StkName, StkCode, DealMoney, DealPrice,
     * DealAmt, DealTime and EntDir, and slots 7 to 10 hold the names DealMoney, DealPrice, DealAmt
     * and DealTime, under which each display row keeps a label. A slot stays null until some row
     * carries that field, and slots are not cleared between calls.
     */
    public String columnKeys[] = new String[11];
    /**
     * One {KAlias, KName} map per KeyDef object, including those without a usable KSort. Created
     * only in the constructor and only appended to, so each readBody call adds to what earlier
     * calls left.
     */
    private List keyDefMaps;

    public DealQuery()
    {
        keyDefMaps = new ArrayList();
        commandType = 1307;
    }

    /**
     * Read the body of the response.
     * @param In
     */
    @Override
    public final void readBody(DataInputStream In)
    {
        try
        {
            String body = "";
            keyFields = new ArrayList();
            records = new ArrayList();
            keyDefs = new ArrayList();
            body = readLine(In);
            // A null line skips the JSON loop; the steps after it then produce empty aliasRecords
            // and displayRows.
            if(body != null)
            {
                JSONObject jsonObject = new JSONObject(body);
                // KeyDef and DealRS are handled in whatever order the keys come; nothing in this
                // loop needs the other array, since all cross-referencing happens after the loop
                // ends.
                for(Iterator It = jsonObject.keys(); It.hasNext();)
                {
                    String key = (String)It.next();
                    if(key == null || "".equals(key))
                        continue;
                    if(key.equals("KeyDef"))
                    {
                        // KeyDef must be an array of objects; a missing array or a non-object
                        // element throws, and the catch at the end abandons the rest of the parse.
                        JSONArray jsonArray = jsonObject.optJSONArray(key);
                        // Each KSort must lie between 1 and the number of definitions. With two
                        // definitions sorted "2" then "1", the first alias lands in keyOrder[1]
                        // and the second in keyOrder[0]. A KSort of "3" would throw
                        // ArrayIndexOutOfBoundsException, and a non-numeric one throws
                        // NumberFormatException.
                        keyOrder = new String[jsonArray.length()];
                        for(int i = 0; i < jsonArray.length(); i++)
                        {
                            Map map = new HashMap();
                            String k = "";
                            // arr holds {KAlias, KName, KSort}; k keeps the last KSort text seen
                            // in this object and stays "" when the object has none.
                            String arr[] = new String[3];
                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                            Iterator it = jsonObj.keys();
                            while(it.hasNext())
                            {
                                String key2 = (String)it.next();
                                if(key2 == null || "".equals(key2))
                                    continue;
                                if(key2.equals("KAlias"))
                                {
                                    arr[0] = jsonObj.optString(key2);
                                    map.put(key2, jsonObj.optString(key2));
                                    // Handles KSort arriving before KAlias in key order; the
                                    // comment further down handles the opposite order.
                                    if(arr[2] != null)
                                        keyOrder[Integer.parseInt(arr[2]) - 1] = arr[0];
                                    continue;
                                }
                                if(key2.equals("KName"))
                                {
                                    arr[1] = jsonObj.optString(key2);
                                    map.put(key2, jsonObj.optString(key2));
                                    continue;
                                }
                                if(!key2.equals("KSort"))
                                    continue;
                                k = jsonObj.optString(key2);
                                // A KSort of "-1" or "" marks a definition with no position: it
                                // gets no keyOrder slot and, through the test after this loop, no
                                // keyDefs entry.
                                if(k == "-1" || "-1".equals(k) || "".equals(k))
                                    continue;
                                arr[2] = k;
                                int b = Integer.parseInt(arr[2]);
                                // arr[0] is set only once KAlias has been met in this object's key
                                // iteration. If KSort comes first, the slot is filled when KAlias is met.
                                if(arr[0] != null)
                                    keyOrder[b - 1] = arr[0];
                            }
                            // Added for every definition, so displayRows also maps fields whose
                            // KSort is "-1".
                            keyDefMaps.add(map);
                            // Tests k, the last KSort text, so a definition with no KSort key at
                            // all (k stays "") is also left out of keyDefs.
                            if(!k.equals("-1") && !"".equals(k))
                                keyDefs.add(arr);
                        }

                        continue;
                    }
                    if(!key.equals("DealRS"))
                        continue;
                    // A missing DealRS array or a non-object element throws and ends the parse.
                    JSONArray jsonarr = jsonObject.optJSONArray("DealRS");
                    for(int i = 0; i < jsonarr.length(); i++)
                    {
                        Map record = new HashMap();
                        Map keyFieldRow = new HashMap();
                        JSONObject json = jsonarr.optJSONObject(i);
                        Iterator iterator = json.keys();
                        while(iterator.hasNext())
                        {
                            String key2 = (String)iterator.next();
                            if(key2 == null || "".equals(key2))
                                continue;
                            // Every non-empty key goes into record, so records keep all fields. The
                            // branches below only decide which fields also go into keyFieldRow.
                            record.put(key2, json.optString(key2));
                            if(key2.equals("SerialNo"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("StkCode"))
                            {
                                record.put(key2, json.optString(key2));
                                keyFieldRow.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("StkName"))
                            {
                                record.put(key2, json.optString(key2));
                                keyFieldRow.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("MktName"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("StkAcnt"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("ExchName"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("DealPrice"))
                            {
                                record.put(key2, json.optString(key2));
                                keyFieldRow.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("DealAmt"))
                            {
                                record.put(key2, json.optString(key2));
                                keyFieldRow.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("DealMoney"))
                            {
                                record.put(key2, json.optString(key2));
                                keyFieldRow.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("DealTime"))
                            {
                                record.put(key2, json.optString(key2));
                                keyFieldRow.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("EntNo"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("Comm"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("Stamp"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("TransFee"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("DealFee"))
                            {
                                record.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("EntDir"))
                            {
                                record.put(key2, json.optString(key2));
                                keyFieldRow.put(key2, json.optString(key2));
                                continue;
                            }
                            if(key2.equals("DirType"))
                                record.put(key2, json.optString(key2));
                        }
                        // Both lists get one entry per DealRS element, even an empty one, so
                        // records.get(i) and keyFields.get(i) always describe the same deal.
                        records.add(record);
                        keyFields.add(keyFieldRow);
                    }

                }
            }
            // Renames each record's fields to aliases through keyDefs. With keyDefs holding
            // {"Price", "DealPrice", "3"} and a record {DealPrice: "10.5", EntNo: "7"}, the alias
            // row is {Price: "10.5"}. Fields with no sorted definition are dropped, and a field
            // named by two definitions appears under both aliases.
            aliasRecords = new ArrayList();
            for(int i = 0; i < records.size(); i++)
            {
                Map record = (Map)records.get(i);
                Map aliasRow = new HashMap();
                for(Iterator entryIterator = record.entrySet().iterator(); entryIterator.hasNext();)
                {
                    java.util.Map.Entry entry = (java.util.Map.Entry)entryIterator.next();
                    for(int j = 0; j < keyDefs.size(); j++)
                    {
                        String arr[] = (String[])keyDefs.get(j);
                        // A sorted definition without KName leaves arr[1] null, which throws here
                        // and stops the parse.
                        if(arr[1].equals(entry.getKey()))
                            aliasRow.put(arr[0], entry.getValue());
                    }

                }
                aliasRecords.add(aliasRow);

            }

            // Builds one display row per keyFields row by matching each field name against every
            // KName in keyDefMaps.
            displayRows = new ArrayList();
            for(int i = 0; i < keyFields.size(); i++)
            {
                Map keyFieldRow = (Map)keyFields.get(i);
                Set set = keyFieldRow.entrySet();
                Map displayRow = new HashMap();
                Iterator it2 = set.iterator();
                while(it2.hasNext())
                {
                    java.util.Map.Entry entry = (java.util.Map.Entry)it2.next();
                    String value = (String)entry.getValue();
                    String kName = (String)entry.getKey();
                    // Every matching definition is applied, so a KName listed twice writes under
                    // both aliases, and the later one in keyDefMaps decides columnKeys.
                    for(int j = 0; j < keyDefMaps.size(); j++)
                    {
                        Map rMap = (Map)keyDefMaps.get(j);
                        String key = (String)rMap.get("KName");
                        String kAlias = (String)rMap.get("KAlias");
                        if(!kName.equals(key))
                            continue;
                        // keyFieldRow values come from optString, so they are never null. An empty value
                        // takes the branch below and is shown as "---" with the same column and
                        // label entries.
                        if(value != null && !"".equals(value))
                        {
                            if(key.equals("StkName"))
                            {
                                displayRow.put(kAlias, value);
                                columnKeys[0] = kAlias;
                            } else
                            if(key.equals("StkCode"))
                            {
                                displayRow.put(kAlias, value);
                                columnKeys[1] = kAlias;
                            } else
                            if(key.equals("DealMoney"))
                            {
                                displayRow.put(kAlias, value);
                                // The DealMoney, DealPrice, DealAmt and DealTime branches also
                                // store a label under the field name. For DealMoney with alias
                                // "Amount" and value "99", the row gets {Amount: "99", DealMoney:
                                // "Amount:"}, with columnKeys[2] = "Amount" and columnKeys[7] =
                                // "DealMoney", so a reader of columnKeys can find both the value
                                // and its label.
                                displayRow.put(key, (new StringBuilder(String.valueOf(kAlias))).append(":").toString());
                                columnKeys[2] = kAlias;
                                columnKeys[7] = key;
                            } else
                            if(key.equals("DealPrice"))
                            {
                                displayRow.put(kAlias, value);
                                displayRow.put(key, (new StringBuilder(String.valueOf(kAlias))).append(":").toString());
                                columnKeys[3] = kAlias;
                                columnKeys[8] = key;
                            } else
                            if(key.equals("DealAmt"))
                            {
                                displayRow.put(kAlias, value);
                                displayRow.put(key, (new StringBuilder(String.valueOf(kAlias))).append(":").toString());
                                columnKeys[4] = kAlias;
                                columnKeys[9] = key;
                            } else
                            if(key.equals("DealTime"))
                            {
                                displayRow.put(kAlias, value);
                                displayRow.put(key, (new StringBuilder(String.valueOf(kAlias))).append(":").toString());
                                columnKeys[5] = kAlias;
                                columnKeys[10] = key;
                            } else
                            if(key.equals("EntDir"))
                            {
                                displayRow.put(kAlias, value);
                                columnKeys[6] = kAlias;
                            }
                            continue;
                        }
                        if(key.equals("StkName"))
                        {
                            displayRow.put(kAlias, "---");
                            columnKeys[0] = kAlias;
                            continue;
                        }
                        if(key.equals("StkCode"))
                        {
                            displayRow.put(kAlias, "---");
                            columnKeys[1] = kAlias;
                            continue;
                        }
                        if(key.equals("DealMoney"))
                        {
                            displayRow.put(kAlias, "---");
                            displayRow.put(key, (new StringBuilder(String.valueOf(kAlias))).append(":").toString());
                            columnKeys[2] = kAlias;
                            columnKeys[7] = key;
                            continue;
                        }
                        if(key.equals("DealPrice"))
                        {
                            displayRow.put(kAlias, "---");
                            displayRow.put(key, (new StringBuilder(String.valueOf(kAlias))).append(":").toString());
                            columnKeys[3] = kAlias;
                            columnKeys[8] = key;
                            continue;
                        }
                        if(key.equals("DealAmt"))
                        {
                            displayRow.put(kAlias, "---");
                            displayRow.put(key, (new StringBuilder(String.valueOf(kAlias))).append(":").toString());
                            columnKeys[4] = kAlias;
                            columnKeys[9] = key;
                            continue;
                        }
                        if(key.equals("DealTime"))
                        {
                            displayRow.put(kAlias, "---");
                            displayRow.put(key, (new StringBuilder(String.valueOf(kAlias))).append(":").toString());
                            columnKeys[5] = kAlias;
                            columnKeys[10] = key;
                            continue;
                        }
                        if(key.equals("EntDir"))
                        {
                            displayRow.put(kAlias, "---");
                            columnKeys[6] = kAlias;
                        }
                    }

                }
                // Every keyFields row yields a display row, even one with no matching definition,
                // so displayRows stays index-aligned with records.
                displayRows.add(displayRow);
            }

            String test = (new StringBuilder("m_vecData=")).append(displayRows).toString();
        }
        catch(Exception e)
        {
            // Any exception is only printed. The fields keep whatever the parse reached, and
            // aliasRecords and displayRows still hold the previous call's rows when the failure
            // came before they were rebuilt.
            e.printStackTrace();
        }
    }

    /**
     * Build and write the body of the request to the trade
     * server.
     * @param Out
     */
    @Override
    public final void writeBody(DataOutputStream Out)
            throws IOException, JSONException
    {
        // Request content comes from buildJson over this message; none of the parsed response
        // state is sent.
        JSONObject jSon = buildJson(this);

        // This put replaces any SerialNo that buildJson set, so the value sent is always the empty
        // string.
        jSon.put("SerialNo", "");
        jSon.put("Extra", AppSettings.getInstance().lockObject);
        // The JSON text is passed with its String.length() value, a count of UTF-16 chars.
        StreamIo.writeString(Out, jSon.toString(), jSon.toString().length());
    }
}
