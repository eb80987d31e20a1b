/*
 * Sends a fund-flow query and turns its JSON reply into several row views for display. writeBody
 * sends the date range, income type, sort settings and the shared Extra object as a single JSON
 * string. readBody reads one JSON line: KeyDef entries describe columns (alias, name, sort
 * position), and MoneyRS entries are the records, where rows flagged "1" only set incomeAmount or
 * outlayAmount. Once the whole object has been read, the kept records are turned into detailRows
 * and dataRows, so the order of KeyDef and MoneyRS in the reply does not matter. Building dataRows
 * also fills securityItemKeys and bankItemKeys.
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

/**
 * Capital flow (fund flow) query command.
 */
public final class CapitalFlowQuery extends BaseMessage {

    /**
     * beginDate is sent as BeginDate and endDate as EndDate, both empty unless set before
     * writeBody.
     */
    public String beginDate = "";  // 起始日期
    public String endDate = "";    // 终止日期
    /**
     * Sent as SortDir, with a default of "1".
     */
    public String sort = "1";      // 排序方向
    /**
     * Sent as IncomeType, with a default of "-1".
     */
    public String incomeType = "-1"; // 收支类型
    /**
     * Sent as SortID, with a default of "DealDate".
     */
    public String sortField = "DealDate"; // 排序字段
    /**
     * Set from the OccurMoney of a total row whose DirType is "1"; stays null if the reply has no
     * such row.
     */
    public String incomeAmount;
    /**
     * Set from the OccurMoney of a total row whose DirType is "0"; stays null if the reply has no
     * such row.
     */
    public String outlayAmount;
    /**
     * Holds a String[3] of {KAlias, KName, KSort} for each definition with a usable KSort; used
     * only to build detailRows.
     */
    private List keyDefs;           // key定义列表
    /**
     * One map per listed record, keyed by column alias plus ExchType, in the same order as
     * showRows.
     */
    public List dataRows;
    /**
     * One alias-to-value map per entRecords entry, at the same index, so detailRows.get(i) and
     * dataRows.get(i) describe the same record.
     */
    public List detailRows;
    /**
     * Every record not flagged "1", with the listed MoneyRS keys including Amt.
     */
    public List entRecords;
    /**
     * Same records as entRecords, at the same indexes, but without Amt.
     */
    private List showRows;
    /**
     * One map with KName and KAlias per KeyDef entry, whatever its KSort; created once per
     * instance and only appended to by readBody.
     */
    private List keyMaps = new ArrayList(); // key映射列表
    public String[] queryItemKeys;  // 查询item key映射
    /**
     * Slots: 0 holds the DirType name, 1 the SrvName alias, 2 the StkName alias, 3 to 5 the
     * aliases of OccurMoney, RestCap and DealDate, and 6 to 8 those three names. A slot stays null
     * if no ExchType "0" row has that column.
     */
    public String[] securityItemKeys = new String[9]; // 证券item key映射
    /**
     * Same slot layout as securityItemKeys, filled from ExchType "1" rows, with the MoneyName
     * alias in slot 2 instead of StkName.
     */
    public String[] bankItemKeys = new String[9]; // 银行item key映射

    public CapitalFlowQuery() {
        this.commandType = 1311;
    }

    @Override
    public void readBody(DataInputStream in) throws JSONException {

        // These three lists are replaced on every read, unlike keyMaps, which keeps growing across
        // reads.
        this.showRows = new ArrayList();
        this.entRecords = new ArrayList();
        this.keyDefs = new ArrayList();
        // The whole reply is one line; if it is null, no records are kept and detailRows and
        // dataRows come out empty.
        String line = readLine(in);
        if (line != null) {
            JSONObject json = new JSONObject(line);
            Iterator<?> keys = json.keys();
            while (keys.hasNext()){
                String key = (String) keys.next();
                if (key == null || "".equals(key)) {
                    continue;
                }
                if (key.equals("KeyDef")) {
                    JSONArray keyDefArray = json.optJSONArray(key);
                    // queryItemKeys has one slot per definition, and a KSort of n puts that
                    // definition's KAlias at index n-1. For example, definitions A, B and C with
                    // KSort "2", "-1" and "1" give [C's alias, A's alias, null]. Positions outside
                    // 1..length are skipped. The alias is read from the definition itself, so the
                    // key order within a definition does not matter.
                    this.queryItemKeys = new String[keyDefArray.length()];

                    for(int i = 0; i < keyDefArray.length(); ++i) {
                        // Index 0 holds KAlias, 1 holds KName and 2 holds KSort; index 2 stays
                        // null when KSort is absent, "-1" or empty.
                        String[] keyDef = new String[3];
                        Map keyMap = new HashMap();
                        JSONObject keyDefObject = keyDefArray.optJSONObject(i);
                        Iterator<?> iterator = keyDefObject.keys();
                        // Stays "" when the definition has no KSort, which keeps it out of
                        // keyDefs.
                        String sortIndex = "";

                        while (iterator.hasNext()){
                            String strKey = (String) iterator.next();
                            if (strKey == null || "".equals(strKey)) {

                            } else if (strKey.equals("KAlias")) {
                                keyMap.put(strKey, keyDefObject.optString(strKey));
                                keyDef[0] = keyDefObject.optString(strKey);
                            } else if (strKey.equals("KName")) {
                                keyMap.put(strKey, keyDefObject.optString(strKey));
                                keyDef[1] = keyDefObject.optString(strKey);
                            } else if (strKey.equals("KSort")) {
                                sortIndex = keyDefObject.optString(strKey);
                                if (sortIndex != "-1" && !"-1".equals(sortIndex) && !"".equals(sortIndex)) {
                                    keyDef[2] = sortIndex;
                                    // A non-numeric KSort throws NumberFormatException, which
                                    // readBody does not catch.
                                    int position = Integer.parseInt(keyDef[2]);
                                    if (position >= 1 && position <= this.queryItemKeys.length) {
                                        this.queryItemKeys[position - 1] = keyDefObject.optString("KAlias", null);
                                    }
                                }
                            }
                        }
                        // Every definition is added here, so dataRows can show columns that
                        // detailRows leaves out.
                        this.keyMaps.add(keyMap);
                        // For example, a definition with KSort "-1" is in keyMaps but not in
                        // keyDefs, so its column never appears in detailRows.
                        if (!"-1".equals(sortIndex) && !"".equals(sortIndex)) {
                            this.keyDefs.add(keyDef);
                        }
                    }
                }else if (key.equals("MoneyRS")) {
                    JSONArray moneyArray = json.optJSONArray(key);
                    for(int i = 0; i < moneyArray.length(); ++i) {
                        // Keys other than the ones listed below are dropped from both maps.
                        HashMap entRow = new HashMap();
                        HashMap showRow = new HashMap();
                        JSONObject row = moneyArray.optJSONObject(i);
                        Iterator<?> iterator = row.keys();
                        // Defaults to "0", so a row without a Flag key is listed.
                        String strFlag="0";
                        while (iterator.hasNext()){
                            String itemKey = (String) iterator.next();
                            if (itemKey == null || "".equals(itemKey)) {
                            } else if (itemKey.equals("SrvName")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("DealDate")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("DealTime")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("MoneyName")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("OccurMoney")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("RestCap")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("StkName")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("StkCode")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("Dir")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("DealPrice")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("Amt")) {
                                entRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("SerialNo")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("MktName")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("StkAcnt")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("Remark")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("ExchType")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("DirType")) {
                                entRow.put(itemKey, row.optString(itemKey));
                                showRow.put(itemKey, row.optString(itemKey));
                            } else if (itemKey.equals("Flag")) {
                                // A row flagged "1" carries a total. Its OccurMoney becomes
                                // outlayAmount when DirType is "0" and incomeAmount when DirType
                                // is "1". Both fields are read from row directly, so this works
                                // whatever the key order within the row.
                                strFlag=row.optString(itemKey);
                                if(strFlag!=null && strFlag.equals("1")){
                                    String strDirType = row.optString("DirType");
                                    if(strDirType!=null){
                                        if(strDirType.equals("0")){
                                            String strOccurMoney=row.optString("OccurMoney");
                                            if(strOccurMoney==null){
                                                strOccurMoney="---";
                                            }
                                            outlayAmount=strOccurMoney;
                                        }else if (strDirType.equals("1")) {
                                            String strOccurMoney=row.optString("OccurMoney");
                                            if(strOccurMoney==null){
                                                strOccurMoney="---";
                                            }
                                            incomeAmount=strOccurMoney;
                                        }
                                    }
                                }
                            }
                        }
                        // rows flagged "1" only carry the totals and are not listed
                        if(!strFlag.equals("1")){
                            this.entRecords.add(entRow);
                            this.showRows.add(showRow);
                        }
                    }
                }
            }
        }
        String showSizeLog = "--m_vecShowData.size()--" + this.showRows.size();

        // For each kept record, every keyDef whose KName matches one of its keys and whose value
        // is not blank adds alias to value. For example, {"Amount","OccurMoney","1"} with
        // OccurMoney "100.00" gives {"Amount":"100.00"}, while a value of "  " is skipped.
        this.detailRows = new ArrayList();
        for(int i = 0; i < this.entRecords.size(); ++i) {
            Map entRow = (Map)this.entRecords.get(i);
            HashMap detailRow = new HashMap();
            Iterator entryIterator = entRow.entrySet().iterator();

            while(entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)entryIterator.next();

                for(int k = 0; k < this.keyDefs.size(); ++k) {
                    String[] keyDef = (String[])this.keyDefs.get(k);
                    if (keyDef[1].equals(entry.getKey()) && ((String)entry.getValue()).trim() != null && !"".equals(((String)entry.getValue()).trim())) {
                        detailRow.put(keyDef[0], entry.getValue());
                    }
                }
            }

            this.detailRows.add(detailRow);
        }
        // Each shown record becomes one display row, shaped by its ExchType and by every keyMaps
        // entry, including those without a sort position.
        this.dataRows = new ArrayList();
        int rowIndex = 0;
        // "0" chooses the securityItemKeys branch and "1" the bankItemKeys branch; with any other
        // or missing ExchType, the row holds only the ExchType key.
        String[] exchTypes = new String[]{"0", "1"};

        for(rowIndex = 0; rowIndex < this.showRows.size(); ++rowIndex) {
            HashMap showRow = (HashMap)this.showRows.get(rowIndex);
            Set entrySet = showRow.entrySet();
            String exchType = (String)showRow.get("ExchType");
            HashMap dataRow = new HashMap();
            // ExchType is stored under its raw key so the reader of dataRows can tell which key
            // array applies to the row.
            dataRow.put("ExchType", exchType);
            Iterator entryIterator = entrySet.iterator();

            while(entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)entryIterator.next();
                String value = (String)entry.getValue();
                String itemKey = (String)entry.getKey();

                // Every keyMaps entry is checked for each field, so two definitions with the same
                // KName both write into the row.
                for(int k = 0; k < this.keyMaps.size(); ++k) {
                    Map keyMap = (Map)this.keyMaps.get(k);
                    String kName = (String)keyMap.get("KName");
                    String kAlias = (String)keyMap.get("KAlias");
                    if (itemKey.equals(kName)) {
                        // A non-empty value is copied under the alias; an empty one goes to the
                        // branches that put "---" in its place.
                        if (value != null && !"".equals(value)) {
                            if (exchType != null && exchTypes[0].equals(exchType)) {
                                // DirType's alias always gets "", and slot 0 stores the name
                                // rather than the alias.
                                if (kName.equals("DirType")) {
                                    dataRow.put(kAlias, "");
                                    this.securityItemKeys[0] = kName;
                                }

                                if (kName.equals("SrvName")) {
                                    dataRow.put(kAlias, value);
                                    this.securityItemKeys[1] = kAlias;
                                }

                                if (kName.equals("StkName")) {
                                    dataRow.put(kAlias, value);
                                    this.securityItemKeys[2] = kAlias;
                                }

                                // OccurMoney, RestCap and DealDate also store a label under the
                                // raw name. For example, alias "Amount" with value "100.00" gives
                                // Amount="100.00" and OccurMoney="Amount: ".
                                if (kName.equals("OccurMoney")) {
                                    dataRow.put(kAlias, value);
                                    dataRow.put(kName, kAlias + ": ");
                                    this.securityItemKeys[3] = kAlias;
                                    this.securityItemKeys[6] = kName;
                                }

                                if (kName.equals("RestCap")) {
                                    dataRow.put(kAlias, value);
                                    dataRow.put(kName, kAlias + ": ");
                                    this.securityItemKeys[4] = kAlias;
                                    this.securityItemKeys[7] = kName;
                                }

                                if (kName.equals("DealDate")) {
                                    dataRow.put(kAlias, value);
                                    dataRow.put(kName, kAlias + ": ");
                                    this.securityItemKeys[5] = kAlias;
                                    this.securityItemKeys[8] = kName;
                                }
                            } else if (exchType != null && exchTypes[1].equals(exchType)) {
                                if (kName.equals("DirType")) {
                                    dataRow.put(kAlias, "");
                                    this.bankItemKeys[0] = kName;
                                }

                                if (kName.equals("SrvName")) {
                                    dataRow.put(kAlias, value);
                                    this.bankItemKeys[1] = kAlias;
                                }

                                if (kName.equals("MoneyName")) {
                                    dataRow.put(kAlias, value);
                                    this.bankItemKeys[2] = kAlias;
                                }

                                if (kName.equals("OccurMoney")) {
                                    dataRow.put(kAlias, value);
                                    dataRow.put(kName, kAlias + ": ");
                                    this.bankItemKeys[3] = kAlias;
                                    this.bankItemKeys[6] = (kName);
                                }

                                if (kName.equals("RestCap")) {
                                    dataRow.put(kAlias, value);
                                    dataRow.put(kName, kAlias + ": ");
                                    this.bankItemKeys[4] = (kAlias);
                                    this.bankItemKeys[7] = kName;
                                }

                                if (kName.equals("DealDate")) {
                                    dataRow.put(kAlias, value);
                                    dataRow.put(kName, kAlias + ": ");
                                    this.bankItemKeys[5] = kAlias;
                                    this.bankItemKeys[8] = kName;
                                }
                            }
                        } else if (exchType != null && exchTypes[0].equals(exchType)) {
                            if (kName.equals("DirType")) {
                                dataRow.put(kAlias, "");
                                this.securityItemKeys[0] = kName;
                            }

                            if (kName.equals("SrvName")) {
                                dataRow.put(kAlias, "---");
                                this.securityItemKeys[1] = kAlias;
                            }

                            if (kName.equals("StkName")) {
                                dataRow.put(kAlias, "---");
                                this.securityItemKeys[2] = kAlias;
                            }

                            if (kName.equals("OccurMoney")) {
                                dataRow.put(kAlias, "---");
                                dataRow.put(kName, kAlias + ": ");
                                this.securityItemKeys[3] = kAlias;
                                this.securityItemKeys[6] = kName;
                            }

                            if (kName.equals("RestCap")) {
                                dataRow.put(kAlias, "---");
                                dataRow.put(kName, kAlias + ": ");
                                this.securityItemKeys[4] = kAlias;
                                this.securityItemKeys[7] = kName;
                            }

                            if (kName.equals("DealDate")) {
                                dataRow.put(kAlias, "---");
                                dataRow.put(kName, kAlias + ": ");
                                this.securityItemKeys[5] = kAlias;
                                this.securityItemKeys[8] = kName;
                            }
                        } else if (exchType != null && exchTypes[1].equals(exchType)) {
                            if (kName.equals("DirType")) {
                                dataRow.put(kAlias, "");
                                this.bankItemKeys[0] = kName;
                            }

                            if (kName.equals("SrvName")) {
                                dataRow.put(kAlias, "---");
                                this.bankItemKeys[1] = kAlias;
                            }

                            if (kName.equals("MoneyName")) {
                                dataRow.put(kAlias, "---");
                                this.bankItemKeys[2] = kAlias;
                            }

                            if (kName.equals("OccurMoney")) {
                                dataRow.put(kAlias, "---");
                                dataRow.put(kName, kAlias + ": ");
                                this.bankItemKeys[3] = kAlias;
                                this.bankItemKeys[6] = kName;
                            }

                            if (kName.equals("RestCap")) {
                                dataRow.put(kAlias, "---");
                                dataRow.put(kName, kAlias + ": ");
                                this.bankItemKeys[4] = kAlias;
                                this.bankItemKeys[7] = kName;
                            }

                            if (kName.equals("DealDate")) {
                                dataRow.put(kAlias, "---");
                                dataRow.put(kName, kAlias + ": ");
                                this.bankItemKeys[5] = kAlias;
                                this.bankItemKeys[8] = kName;
                            }
                        }
                    }
                }
            }

            // The row is added even if no column matched, which keeps dataRows aligned with
            // showRows.
            this.dataRows.add(dataRow);
        }
        String dataLog = "m_vecData=" + this.dataRows;
        return;
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException, JSONException {
        // Starts from the object returned by buildJson and adds the query fields to it.
        JSONObject json = buildJson(this);
        json.put("BeginDate", beginDate); //开始日期
        json.put("EndDate", endDate);
        // MoneyType is always sent empty.
        json.put("MoneyType", "");//币种
        json.put("IncomeType", incomeType);//收支类型
        json.put("SortID", sortField);//排序字段
        json.put("SortDir", sort);//排序方向
        // Echoes the lockObject that LoginAuthRequest.readBody stored from the login reply's
        // Extra.
        json.put("Extra", AppSettings.getInstance().lockObject);
        String dataS = "----object=" + json.toString();
        // Passes the JSON text together with its character count.
        StreamIo.writeString(out, json.toString(), json.toString().length());
    }

    @Override
    public String toString() {
        // The labels differ from the field names; for example, beginDate prints as m_strBegDate
        // and dataRows as m_vecData.
        return "CmdCapitalFlow [m_strBegDate=" + this.beginDate + ", m_strEndDate="
                + this.endDate + ", sort=" + this.sort + ", balanceType=" + this.incomeType + ", sortSign=" + this.sortField + ", m_vecEntRS="
                + this.entRecords + ", m_vecData=" + this.dataRows + ", m_detailVecData=" + this.detailRows
                + ", m_vecShowData=" + this.showRows + ", m_keyData=" + this.keyDefs
                + ", queryItemKey=" + Arrays.toString(this.queryItemKeys) + ", ShowSecurityItemKey="
                + Arrays.toString(this.securityItemKeys) + ", ShowBankItemKey="
                + Arrays.toString(this.bankItemKeys) + "]";
    }
}
