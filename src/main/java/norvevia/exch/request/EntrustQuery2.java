/*
 * Turns a one-line JSON reply to an order query into row maps for display, and builds the JSON
 * request body for the same query. readBody first collects column definitions from KeyDef (alias,
 * field name and an optional sort position) and order rows from EntRS. After the whole reply is
 * read, it derives aliasRows and displayRows from them and fills keyNames and headerAliases along
 * the way. displayRows works from entryStats, a nine-field copy of each row, while aliasRows works
 * from the full rows in entries. writeBody starts from the inherited buildJson output and adds
 * EntNo and Extra before writing.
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

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import norvevia.BaseMessage;

/**
 * 委托查询协议实现类
 */
public final class EntrustQuery2 extends BaseMessage {

    /**
     * One map per EntRS element, holding each of the 19 recognized fields that the element
     * carried, as strings; other keys are dropped.
     */
    public List entries;
    /**
     * Per row, maps alias to value for up to nine list fields, using "---" when the value is
     * empty. For six of those fields it also maps the field name to the alias plus a trailing
     * colon. Built in the same order as entries.
     */
    public List displayRows;
    /**
     * Per row, maps alias to value for each field whose definition carried a usable KSort; empty
     * values are left out rather than replaced.
     */
    public List aliasRows;
    /**
     * Slots 0 to 8 hold the aliases of StkName, StkCode, EntStat, EntPrice, EntAmt, DealPrice,
     * DealAmt, EntTime and EntDir; slots 9 to 14 hold the field names of the last six. A slot
     * stays null until some row carries that field.
     */
    public String[] headerAliases = new String[15];
    /**
     * Sized to the KeyDef count; slot KSort minus one holds that definition's alias, and
     * definitions without a sort leave their slot null. A KSort of 0 or above the count throws an
     * index exception that readBody's catch absorbs, which stops the parse.
     */
    public String[] keyNames;
    // 委托数据
    private List entryStats;
    // 每项为 {别名, 字段名, 排序}
    private List keyAliases;
    /**
     * One map per KeyDef entry with its KAlias and KName. Unlike the other lists it is created
     * with the instance and readBody only appends to it, so repeated calls keep earlier
     * definitions.
     */
    private List keyDefMaps = new ArrayList();

    public EntrustQuery2() {
        // Every instance carries command type 1305 in the inherited commandType field.
        commandType = 1305;
    }

    /**
     * <p>将协议体数据读入内存 </p>
     *
     * @param dataInputStream 输入流
     */
    @Override
    public void readBody(DataInputStream dataInputStream) {

        String line;
        JSONObject jsonObj;

        try {
            // The three working lists are recreated on each call, so a new reply replaces earlier
            // rows. A null line leaves them empty, and both derived lists then come out empty too.
            entryStats = new ArrayList();
            entries = new ArrayList();
            keyAliases = new ArrayList();
            line = readLine(dataInputStream);
            if (line != null) {
                jsonObj = new JSONObject(line);
                // Top-level keys are visited in whatever order the JSONObject yields; only KeyDef
                // and EntRS are read, and any other key is ignored.
                Iterator it = jsonObj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (key != null && !"".equals(key)) {
                        if (key.equals("KeyDef")) {
                            // optJSONArray gives null when KeyDef is not an array; the length call
                            // then throws, and the catch at the end of the method absorbs it.
                            JSONArray keyDefArray = jsonObj.optJSONArray(key);
                            String[] valueKeyName = new String[keyDefArray.length()];
                            keyNames = valueKeyName;
                            for (int j = 0; j < keyDefArray.length(); j++) {
                                Map keyDefMaps_ = new HashMap();
                                String Ksort = "";
                                // Filled as {alias, field name, sort}; a slot stays null when the
                                // definition lacks that key.
                                String[] keyAlias = new String[3];
                                JSONObject keyDefObj = keyDefArray.optJSONObject(j);
                                Iterator it2 = keyDefObj.keys();
                                while (it2.hasNext()) {
                                    String defKey = (String) it2.next();
                                    if (defKey != null && !"".equals(defKey)) {

                                        // The keys of one definition can arrive in any order, so
                                        // each key is handled on its own.
                                        if (defKey.equals("KAlias")) {
                                            keyAlias[0] = keyDefObj.optString(defKey);
                                            keyDefMaps_.put(defKey, keyDefObj.optString(defKey));
                                        } else if (defKey.equals("KName")) {
                                            keyAlias[1] = keyDefObj.optString(defKey);
                                            keyDefMaps_.put(defKey, keyDefObj.optString(defKey));
                                        } else if (defKey.equals("KSort")) {
                                            // For example, KSort "3" with KAlias "Price" puts
                                            // "Price" into keyNames[2]. KAlias is read straight
                                            // from the object, so this works even when KSort is
                                            // visited first. A non-numeric KSort throws
                                            // NumberFormatException, which is caught below.
                                            Ksort = keyDefObj.optString(defKey);
                                            if (Ksort != "-1" && !"-1".equals(Ksort) && !"".equals(Ksort)) {
                                                keyAlias[2] = Ksort;
                                                int iks = Integer.parseInt(keyAlias[2]);
                                                valueKeyName[iks - 1] = keyDefObj.optString("KAlias", null);
                                            }
                                        }
                                    }
                                }
                                // Every definition goes into keyDefMaps, sorted or not, so
                                // displayRows can label any field. Only definitions whose KSort is
                                // present and not "-1" go into keyAliases for aliasRows.
                                keyDefMaps.add(keyDefMaps_);
                                if (!Ksort.equals("-1") && !"".equals(Ksort)) {
                                    keyAliases.add(keyAlias);
                                }
                            }
                        } else if (key.equals("EntRS")) {
                            JSONArray entRSArray = jsonObj.optJSONArray("EntRS");
                            // optJSONObject returns null for a non-object element, and the keys
                            // call then throws into the catch.
                            for (int i = 0; i < entRSArray.length(); i++) {
                                HashMap valueMap = new HashMap();
                                // entryStatsMap keeps only StkCode, StkName, EntPrice, EntAmt,
                                // EntTime, DealAmt, EntStat, DealPrice and EntDir, the nine fields
                                // that the list layout below uses.
                                HashMap entryStatsMap = new HashMap();
                                JSONObject valueobj = entRSArray.optJSONObject(i);
                                // Values go through optString, so JSON numbers are stored in
                                // string form; keys outside the listed names are skipped.
                                Iterator valueit = valueobj.keys();
                                while (valueit.hasNext()) {
                                    String strValueKey = (String) valueit.next();
                                    if (strValueKey != null && !"".equals(strValueKey)) {
                                        if (strValueKey.equals("EntNo")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("EntName")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("StkCode")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("StkName")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("MktName")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("EntPrice")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("EntAmt")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("EntTime")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("DealAmt")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("WDTag")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("WDAmt")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("EntStat")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("DealPrice")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("EntDir")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                            entryStatsMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("FrzMoney")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("DealMoney")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("StkAcnt")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("MktType")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        } else if (strValueKey.equals("DirType")) {
                                            valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                        }

                                    } // if
                                }
                                // Both maps are appended for every element, so index i in entries
                                // and in entryStats refers to the same order.
                                entries.add(valueMap);
                                entryStats.add(entryStatsMap);
                            }
                        }

                    }

                }

            }

            {
                // The derivations run only after the whole reply is read, so KeyDef is available
                // whether it came before or after EntRS in the JSON.
                aliasRows = new ArrayList();
                //添加别名（key 是别名）
                for (int i = 0; i < entries.size(); i++) {
                    Map entry = (Map) entries.get(i);
                    Set entrySet = entry.entrySet();
                    HashMap fmtmap = new HashMap();
                    for (Iterator it = entrySet.iterator(); it.hasNext(); ) {
                        Map.Entry map = (Map.Entry) it.next();
                        // Each field is checked against every sorted definition. For example, a
                        // row {StkCode:"123"} and the definition {"Code","StkCode","2"} yield
                        // {"Code":"123"}; two definitions for one field put the value under both
                        // aliases.
                        for (int j = 0; j < keyAliases.size(); j++) {
                            String[] keyAlias = (String[]) keyAliases.get(j);
                            // Empty strings are skipped, so an alias missing from the result means
                            // the field was blank or absent.
                            if (keyAlias[1].equals(map.getKey()) && map.getValue() != null && !"".equals(map.getValue())) {
                                fmtmap.put(keyAlias[0], map.getValue());
                            }
                        }
                    }
                    // One map is added per row even when nothing matched, keeping aliasRows
                    // index-aligned with entries.
                    aliasRows.add(fmtmap);
                }
            }


            //添加别名路由（key 是别名）
            {
                displayRows = new ArrayList();
                // Starts from entryStats, so only the nine list fields can reach displayRows.
                for (int i = 0; i < entryStats.size(); i++) {
                    HashMap entryMaps = (HashMap) entryStats.get(i);
                    Set entrySet = entryMaps.entrySet();
                    HashMap fmtmap = new HashMap();
                    for (Iterator it = entrySet.iterator(); it.hasNext(); ) {
                        Map.Entry map = (Map.Entry) it.next();
                        String keyValue = (String) map.getValue();
                        String keyName = (String) map.getKey();
                        for (int j = 0; j < keyDefMaps.size(); j++) {
                            Map keyDefMap = (Map) keyDefMaps.get(j);
                            String KName = (String) keyDefMap.get("KName");
                            String KAlias = (String) keyDefMap.get("KAlias");
                            // A field absent from the row never matches and gets no placeholder;
                            // only a field that is present with an empty value takes the "---"
                            // branch below.
                            if (keyName.equals(KName)) {
                                if (keyValue != null && !"".equals(keyValue)) {
                                    //设置列表字段
                                    if (KName.equals("StkName")) {
                                        fmtmap.put(KAlias, keyValue);
                                        // headerAliases is rewritten on every matching row, so
                                        // after the loop each slot holds the alias of the last
                                        // definition matched for that field.
                                        headerAliases[0] = KAlias;
                                    } else if (KName.equals("StkCode")) {
                                        fmtmap.put(KAlias, keyValue);
                                        headerAliases[1] = KAlias;
                                    } else if (KName.equals("EntStat")) {
                                        fmtmap.put(KAlias, keyValue);
                                        headerAliases[2] = KAlias;
                                    } else if (KName.equals("EntPrice")) {
                                        fmtmap.put(KAlias, keyValue);
                                        // Adds a label entry keyed by the field name; for example,
                                        // alias "Price" and value "10.5" give {"Price":"10.5",
                                        // "EntPrice":"Price:"}.
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[3] = KAlias;
                                        headerAliases[9] = KName;
                                    } else if (KName.equals("EntAmt")) {
                                        fmtmap.put(KAlias, keyValue);
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[4] = KAlias;
                                        headerAliases[10] = KName;
                                    } else if (KName.equals("DealPrice")) {
                                        fmtmap.put(KAlias, keyValue);
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[5] = KAlias;
                                        headerAliases[11] = KName;
                                    } else if (KName.equals("DealAmt")) {
                                        fmtmap.put(KAlias, keyValue);
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[6] = KAlias;
                                        headerAliases[12] = KName;
                                    } else if (KName.equals("EntTime")) {
                                        fmtmap.put(KAlias, keyValue);
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[7] = KAlias;
                                        headerAliases[13] = KName;
                                    } else if (KName.equals("EntDir")) {
                                        fmtmap.put(KAlias, keyValue);
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[8] = KAlias;
                                        headerAliases[14] = KName;
                                    }
                                } else {
                                    // Same slots and labels as the branch above, but the value
                                    // shown is "---".
                                    if (KName.equals("StkName")) {
                                        fmtmap.put(KAlias, "---");
                                        headerAliases[0] = KAlias;
                                    } else if (KName.equals("StkCode")) {
                                        fmtmap.put(KAlias, "---");
                                        headerAliases[1] = KAlias;
                                    } else if (KName.equals("EntStat")) {
                                        fmtmap.put(KAlias, "---");
                                        headerAliases[2] = KAlias;
                                    } else if (KName.equals("EntPrice")) {
                                        fmtmap.put(KAlias, "---");
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[3] = KAlias;
                                        headerAliases[9] = KName;
                                    } else if (KName.equals("EntAmt")) {
                                        fmtmap.put(KAlias, "---");
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[4] = KAlias;
                                        headerAliases[10] = KName;
                                    } else if (KName.equals("DealPrice")) {
                                        fmtmap.put(KAlias, "---");
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[5] = KAlias;
                                        headerAliases[11] = KName;
                                    } else if (KName.equals("DealAmt")) {
                                        fmtmap.put(KAlias, "---");
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[6] = KAlias;
                                        headerAliases[12] = KName;
                                    } else if (KName.equals("EntTime")) {
                                        fmtmap.put(KAlias, "---");
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[7] = KAlias;
                                        headerAliases[13] = KName;
                                    } else if (KName.equals("EntDir")) {
                                        fmtmap.put(KAlias, "---");
                                        fmtmap.put(KName, KAlias + ":");
                                        headerAliases[8] = KAlias;
                                        headerAliases[14] = KName;
                                    }

                                }

                            }
                        }
                    }
                    // Appended for every entryStats row, so displayRows stays index-aligned with
                    // entries.
                    displayRows.add(fmtmap);
                }

            }
            String firstBody = "m_vecData=" + displayRows;

        } catch (Exception catchE) {
            // Any failure is printed and swallowed, so callers get no signal. Fields keep whatever
            // was assigned to them before the failure.
            catchE.printStackTrace();
        }

    }

    /**
     * <p>将协议体写入输出流 </p>
     *
     * @param dataOutputStream 输出流
     */
    @Override
    public void writeBody(DataOutputStream dataOutputStream)
            throws IOException, JSONException {
        // Starts from the inherited buildJson result for this message; EntNo is then set to an
        // empty string, replacing any value buildJson put there.
        JSONObject req = buildJson(this);
        req.put("EntNo", "");

        // Extra carries AppSettings' lockObject as read at write time.
        req.put("Extra", AppSettings.getInstance().lockObject);

        String firstBody = "----object=" + req.toString();

        // The serialized JSON is passed with its char count as the length argument.
        StreamIo.writeString(dataOutputStream, req
                .toString(), req.toString()
                .length());
    }

}
