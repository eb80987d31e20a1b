/*
 * Sends a query with currency, bank and sort options, and parses the reply into transfer records,
 * column definitions, a record count and a total. readBody walks the top-level keys once: KeyDef
 * fills queryItemKeys by sort position plus keyMaps and keyDefs, TransRS yields one map per record
 * holding fifteen known fields, and Counter sets counter. A record whose Flag is "1" is not
 * listed; its TransMoney becomes moneyTotal instead. writeBody sends sortId and sortDir, which the
 * constructor sets to "TransDate" and "1".
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public final class TransferQuery extends BaseMessage
{
    private List dataList;
    /**
     * String[3] entries {KAlias, KName, KSort}, kept only for definitions whose KSort is neither
     * "-1" nor empty.
     */
    private List keyDefs;
    /**
     * KName values placed by 1-based KSort, sized to the KeyDef array length; definitions without
     * a usable KSort leave null slots.
     */
    private String[] queryItemKeys;
    /**
     * Text form of the reply's Counter; "0" when that text is empty, and unchanged by a reply
     * without Counter.
     */
    public String counter;
    /**
     * Starts as "0" and is changed only by a record flagged "1"; readBody does not reset it, so a
     * reply with no such record keeps the previous total.
     */
    public String moneyTotal;
    public String moneyType;
    private String bankCode;
    public String sortId;
    public String sortDir;
    /**
     * Nine record field names set in the constructor; it is public, so callers can replace the
     * list.
     */
    public String[] showItemKeys;
    public List transRecords;    // Map集合,保存资金流水信息
    /**
     * One {KAlias, KName} map per KeyDef object; created once in the constructor and only appended
     * to, so it grows across readBody calls.
     */
    private List keyMaps;

    public TransferQuery()
    {
        showItemKeys = (new String[]
                        {
                            "TransDate", "TransTime", "TransMoney", "MainAcnt", "SecAcnt", "MainBank", "SecBank",
                            "TransDir", "DirType"
                        });
        keyMaps = new ArrayList();
        moneyTotal = "0";
        sortId = "TransDate";
        sortDir = "1";
        commandType = 1406;
    }

    @Override
    public final void readBody(DataInputStream datainputstream)
    {
        try
        {
            String body = "";
            // transRecords, keyDefs and dataList are replaced on each call; keyMaps, moneyTotal
            // and counter carry over.
            transRecords = new ArrayList();
            keyDefs = new ArrayList();
            dataList = new ArrayList();
            body = readLine(datainputstream);
            String bodyLog = (new StringBuilder("-----body=")).append(body).toString();
            // A line that is not a JSON object throws here, and the catch leaves every field as it
            // was.
            JSONObject jsonobject = new JSONObject(body);
            for (Iterator iterator = jsonobject.keys(); iterator.hasNext();)
            {
                String key = (String)iterator.next();
                if (key == null || "".equals(key))
                {
                    continue;
                }
                String fieldValue;
                int i;
                if (key.equals("KeyDef"))
                {
                    JSONArray jsonarray = jsonobject.optJSONArray(key);
                    // Each KSort must be from 1 to the definition count. For definitions sorted
                    // "2" then "1", the first KName goes to queryItemKeys[1] and the second to
                    // queryItemKeys[0]. An out-of-range or non-numeric KSort throws and ends the
                    // parse.
                    queryItemKeys = new String[jsonarray.length()];
                    for (int j = 0; j < jsonarray.length(); j++)
                    {
                        Map map = new HashMap();
                        fieldValue = "";
                        String[] keyDef = new String[3];
                        JSONObject defObject = jsonarray.optJSONObject(j);
                        Iterator defIterator = defObject.keys();
                        while (defIterator.hasNext())
                        {
                            String defKey = (String)defIterator.next();
                            if (defKey == null || "".equals(defKey))
                            {
                                continue;
                            }
                            if (defKey.equals("KAlias"))
                            {
                                keyDef[0] = defObject.optString(defKey);
                                map.put(defKey, defObject.optString(defKey));
                                continue;
                            }
                            if (defKey.equals("KName"))
                            {
                                keyDef[1] = defObject.optString(defKey);
                                map.put(defKey, defObject.optString(defKey));
                                continue;
                            }
                            if (!defKey.equals("KSort"))
                            {
                                continue;
                            }
                            fieldValue = defObject.optString(defKey);
                            if (fieldValue == "-1" || "-1".equals(fieldValue) || "".equals(fieldValue))
                            {
                                continue;
                            }
                            keyDef[2] = fieldValue;
                            int sortIndex = Integer.parseInt(keyDef[2]);
                            // KName is read from the object directly, so the slot is filled
                            // correctly whatever order KAlias, KName and KSort arrive in.
                            queryItemKeys[sortIndex - 1] = defObject.optString("KName");
                        }

                        keyMaps.add(map);
                        // fieldValue holds the last KSort text, or "" if the definition had none;
                        // in that case the definition is left out of keyDefs.
                        if (!fieldValue.equals("-1") && !"".equals(fieldValue))
                        {
                            keyDefs.add(keyDef);
                        }
                    }

                    continue;
                }
                if (key.equals("TransRS"))
                {
                    JSONArray recordArray = jsonobject.optJSONArray(key);
                    for (i = 0; i < recordArray.length(); i++)
                    {
                        // Reset for each record, so a record without Flag counts as unflagged and
                        // is listed.
                        fieldValue = "0";
                        Map recordMap = new HashMap();
                        JSONObject recordObject = recordArray.optJSONObject(i);
                        Iterator recordIterator = recordObject.keys();
                        while (recordIterator.hasNext())
                        {
                            String recordKey = (String)recordIterator.next();
                            if (recordKey == null || "".equals(recordKey))
                            {
                                continue;
                            }
                            if (recordKey.equals("TransDate"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("TransTime"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("TransMoney"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("AcntOut"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("AcntIn"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("BankOut"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("BankIn"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("MoneyName"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("MoneyType"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("MainAcnt"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("MainBank"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("SecAcnt"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("SecBank"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("TransDir"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            if (recordKey.equals("DirType"))
                            {
                                recordMap.put(recordKey, recordObject.optString(recordKey));
                                continue;
                            }
                            // Keys other than the fifteen above and Flag are not copied into the
                            // record map.
                            if (!recordKey.equals("Flag"))
                            {
                                continue;
                            }
                            // Flag为1时取其金额作为合计，且该记录不加入列表
                            fieldValue = recordObject.optString(recordKey);
                            if (recordObject.optString(recordKey).equals("1"))
                            {
                                moneyTotal = recordObject.optString("TransMoney");
                            }
                        }
                        // {TransMoney: "500.00", Flag: "1"} sets moneyTotal to "500.00" and is not
                        // listed, while {TransMoney: "20", Flag: "0"} is listed. With several
                        // flagged records, the last one met sets the total.
                        if (!fieldValue.equals("1"))
                        {
                            transRecords.add(recordMap);
                        }
                    }

                    continue;
                }
                if (!key.equals("Counter"))
                {
                    continue;
                }
                // opt(...).toString() gives the text of any value type, so a numeric 12 becomes
                // "12" and JSON null becomes "null"; only an empty string is turned into "0".
                String counterText = jsonobject.opt(key).toString();
                if ("".equals(counterText) || counterText == null)
                {
                    counter = "0";
                }
                else
                {
                    counter = counterText;
                }
            }

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void writeBody(DataOutputStream dataoutputstream)
        throws IOException, JSONException
    {
        // Starts from buildJson over this message, then adds the currency, bank and sort options
        // and Extra; sortId and sortDir keep their constructor defaults unless a caller changes
        // them.
        JSONObject jsonobject = buildJson(this);
        jsonobject.put("MoneyType", moneyType);
        jsonobject.put("BankCode", bankCode);
        jsonobject.put("SortID", sortId);
        jsonobject.put("SortDir", sortDir);
        jsonobject.put("Extra", AppSettings.getInstance().lockObject);
        String objectLog = (new StringBuilder("-----object=")).append(jsonobject.toString()).toString();
        // The JSON text is passed with its String.length() value, a count of UTF-16 chars.
        StreamIo.writeString(dataoutputstream, jsonobject.toString(), jsonobject.toString().length());
    }

    @Override
    public final String toString()
    {
        // The labels are fixed text that differ from the field names: transRecords prints as
        // m_vecTransRS, dataList as m_vecData and keyDefs as m_keyData. The two arrays are printed
        // through Arrays.toString.
        return (new StringBuilder("CmdMoneyQueryTransfer [m_vecTransRS=")).append(transRecords).append(", m_vecData=")
        .append(dataList).append(", m_keyData=").append(keyDefs).append(", queryItemKey=")
        .append(Arrays.toString(queryItemKeys)).append(", showItemKey=").append(Arrays.toString(showItemKeys))
        .append(", keys=").append(keyMaps).append(", counter=").append(counter).append(", moneyTotal=")
        .append(moneyTotal).append(", m_MoneyType=").append(moneyType).append(", m_BankCode=").append(bankCode)
        .append(", m_SortID=").append(sortId).append(", m_SortDir=").append(sortDir).append("]").toString();
    }
}
