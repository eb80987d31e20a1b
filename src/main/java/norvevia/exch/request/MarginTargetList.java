/*
 * Requests the margin target stock list and turns the reply into display rows. writeBody sends the
 * login department, phone number and login account from shared settings, together with this
 * message's market, password and account fields. readBody collects the column definitions
 * (KeyDef), the raw stock rows (StkRS) and Counter. It then projects each raw row onto the columns
 * the definitions name, writing "---" for blanks and recording in columnNames which of four known
 * columns appeared. Any exception during parsing is printed and swallowed, leaving whatever had
 * been built so far.
 */
package norvevia.exch.request;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;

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

public final class MarginTargetList
extends BaseMessage {
    /**
     * Holds the projected rows: for each stock, only the keys some KeyDef names, with blank values
     * replaced by "---".
     */
    private List targetList;
    /**
     * Holds column definitions from KeyDef, each a map of KAlias and KName. The list is created
     * once in the constructor and only appended to, so repeated reads on one instance accumulate
     * definitions.
     */
    private List keyDefs;
    /**
     * Holds raw rows from StkRS, keeping only StkName, StkCode, StkAmt and StkStat; the list is
     * reset at the start of each read.
     */
    public List stockList;
    private String counter;
    /**
     * Uses fixed slots: 0 for StkCode, 1 for StkName, 2 for StkAmt and 3 for StkStat. A slot stays
     * null until some row has that column and a KeyDef names it.
     */
    private String[] columnNames;

    /**
     * mktType, pswd, acnt, stkType and stkAcnt are read from this object at send time, so they
     * must be set before writeBody runs.
     */
    @Override
    public final void writeBody(DataOutputStream stream) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        json.put("DeptNo", AppSettings.getInstance().loginDeptNo);
        json.put("PhoneNum", TradeConstants.phoneNumber);
        json.put("PhoneID", "2000");
        json.put("MktType", this.mktType);
        json.put("LoginAcnt", AppSettings.getInstance().loginUrl);
        json.put("Pswd", this.pswd);
        json.put("Acnt", this.acnt);
        json.put("StkType", this.stkType);
        json.put("StkAcnt", this.stkAcnt);
        json.put("StkCode", "");
        json.put("Extra", AppSettings.getInstance().lockObject);
        StreamIo.writeString(stream, json.toString(), json.toString().length());
    }

    public MarginTargetList() {
        this.columnNames = new String[4];
        this.keyDefs = new ArrayList();
        this.commandType = 1711;
    }

    /**
     * A null or non-JSON body makes the JSONObject constructor throw into the outer catch, leaving
     * stockList empty and targetList as it was.
     */
    @Override
    public final void readBody(DataInputStream stream) {
        try {
            this.stockList = new ArrayList();
            String body = this.readLine(stream);
            System.out.println("---融券标的证券---body:" + body);
            JSONObject jsObj = new JSONObject(body);
            Iterator<String> iterator = jsObj.keys();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                if (key == null || "".equals(key)) continue;
                // Only KAlias and KName are kept per definition, and KName is what the projection
                // below matches against.
                if (key.equals("KeyDef")) {
                    JSONArray jsArray = jsObj.optJSONArray((String)key);
                    for (int i = 0; i < jsArray.length(); ++i) {
                        Object eachKey;
                        HashMap<Object, Object> hmap = new HashMap<Object, Object>();
                        JSONObject jszObj = jsArray.optJSONObject(i);
                        Iterator<String> clmIterator = jszObj.keys();
                        while (clmIterator.hasNext()) {
                            eachKey = clmIterator.next();
                            if (eachKey == null || "".equals(eachKey)) continue;
                            if (((String)eachKey).equals("KAlias")) {
                                hmap.put(eachKey, jszObj.optString((String)eachKey));
                                continue;
                            }
                            if (((String)eachKey).equals("KName")) {
                                hmap.put(eachKey, jszObj.optString((String)eachKey));
                                continue;
                            }
                            ((String)eachKey).equals("KSort");
                        }
                        System.out.println("---融资标的证券---" + hmap.toString());
                        this.keyDefs.add(hmap);
                    }
                    continue;
                }
                // A StkRS value that is not an array leaves jsArray null, and length() then throws
                // into the outer catch.
                if (key.equals("StkRS")) {
                    JSONArray jsArray = jsObj.optJSONArray((String)key);
                    int jsLen = jsArray.length();
                    for (int i = 0; i < jsLen; ++i) {
                        Object eachKey;
                        HashMap<Object, Object> hmap = new HashMap<Object, Object>();
                        JSONObject jszObj = jsArray.optJSONObject(i);
                        Iterator<String> mIterator = jszObj.keys();
                        while (mIterator.hasNext()) {
                            eachKey = mIterator.next();
                            if (eachKey == null || "".equals(eachKey)) continue;
                            if (((String)eachKey).equals("StkName")) {
                                hmap.put(eachKey, jszObj.optString((String)eachKey));
                                continue;
                            }
                            if (((String)eachKey).equals("StkCode")) {
                                hmap.put(eachKey, jszObj.optString((String)eachKey));
                                continue;
                            }
                            if (((String)eachKey).equals("StkAmt")) {
                                hmap.put(eachKey, jszObj.optString((String)eachKey));
                                continue;
                            }
                            if (!((String)eachKey).equals("StkStat")) continue;
                            hmap.put(eachKey, jszObj.optString((String)eachKey));
                        }
                        this.stockList.add(hmap);
                    }
                    continue;
                }
                if (!key.equals("Counter")) continue;
                // Counter is kept as text, and numeric values are stringified by optString.
                this.counter = jsObj.optString((String)key) == null ? "0" : jsObj.optString((String)key);
            }
            // Keep only the columns described by the key definitions, filling blanks with "---"
            this.targetList = new ArrayList();
            // The projection runs after all keys are read, so KeyDef and StkRS may arrive in any
            // order.
            int stockListSize = this.stockList.size();
            for (int i = 0; i < stockListSize; ++i) {
                Map singleMap = (Map)this.stockList.get(i);
                Set entrySet = singleMap.entrySet();
                HashMap<String, String> map = new HashMap<String, String>();
                for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
                    String value = (String)entry.getValue();
                    String key = (String)entry.getKey();
                    String clnkey = "";
                    int keyDefsSize = this.keyDefs.size();
                    // Every definition is scanned for each field, and a field matches when its key
                    // equals the definition's KName; only the four known names are copied. With
                    // KeyDefs naming StkCode and StkAmt, the row {StkCode:600000, StkName:X,
                    // StkAmt:""} becomes {StkCode:600000, StkAmt:---} and fills slots 0 and 2.
                    for (int k = 0; k < keyDefsSize; ++k) {
                        Map keyDef = (Map)this.keyDefs.get(k);
                        clnkey = (String)keyDef.get("KName");
                        if (!key.equals(clnkey)) continue;
                        // An empty value still produces the column for that row, shown as "---".
                        if (value == null || "".equals(value)) {
                            if (clnkey.equals("StkCode")) {
                                map.put(clnkey, "---");
                                this.columnNames[0] = clnkey;
                                continue;
                            }
                            if (clnkey.equals("StkName")) {
                                map.put(clnkey, "---");
                                this.columnNames[1] = clnkey;
                                continue;
                            }
                            if (clnkey.equals("StkAmt")) {
                                map.put(clnkey, "---");
                                this.columnNames[2] = clnkey;
                                continue;
                            }
                            if (!clnkey.equals("StkStat")) continue;
                            map.put(clnkey, "---");
                            this.columnNames[3] = clnkey;
                            continue;
                        }
                        if (clnkey.equals("StkCode")) {
                            map.put(clnkey, value);
                            this.columnNames[0] = clnkey;
                            continue;
                        }
                        if (clnkey.equals("StkName")) {
                            map.put(clnkey, value);
                            this.columnNames[1] = clnkey;
                            continue;
                        }
                        if (clnkey.equals("StkAmt")) {
                            map.put(clnkey, value);
                            this.columnNames[2] = clnkey;
                            continue;
                        }
                        if (!clnkey.equals("StkStat")) continue;
                        map.put(clnkey, value);
                        this.columnNames[3] = clnkey;
                    }
                }
                // A row whose fields match no definition is still added as an empty map, which
                // keeps targetList the same length as stockList.
                this.targetList.add(map);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
