/*
 * Parses a trade-history reply and rebuilds its rows as display maps keyed by the server's column
 * aliases. readBody reads one JSON line. MatchedRS gives the raw rows, KeyDef maps each field name
 * (KName) to an alias (KAlias) and an optional sort slot (KSort), and Counter is the resume point.
 * readBody then rebuilds every row into records under those aliases and fills columnAliases with
 * the aliases for name, code, amount, price and date, in that order. writeBody adds the date range
 * and Extra to the object returned by buildJson.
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

/**
 * 成交纪录请求类
 *
 */
public final class TradeRecordRequest extends BaseMessage
{

    /**
     * 构造方法，设置命令编号
     */
    public TradeRecordRequest()
    {
        commandType = 1313;
    }

    /**
     * 返回的单行的数据别名
     */
    public String[] columnAliases;// {"代码", "名称", "数量", "成交均价", "发生时间"}

    /**
     * 开始日期
     */
    public String beginDate;

    /**
     * 结束时间
     */
    public String endDate;

    /**
     * 计数
     */
    public String counter;

    /**
     * 成交纪录字段说明
     */
    private List keyDefinitions = new ArrayList();

    /**
     * 成交纪录数据表
     */
    public ArrayList records;

    /**
     * 成交纪录子集数据
     */
    private List matchedRows;

    /**
     * 成交纪录子集数据
     */
    private List aliasedRows;

    /**
     * 成交纪录子集数据
     */
    private List matchedSubsetRows;

    /**
     * 字段别名排列组
     */
    private List aliasMappings;

    /**
     * 根据返回数据，获得字段别名及排序字段组
     */
    private String[] sortedAliases;

    /**
     * 解析返回的成交纪录数据
     * 
     */
    @Override
    public void readBody(DataInputStream in)
    {
        try
        {
            // records and the row lists are recreated for each reply, but keyDefinitions is
            // created with the object and is only appended to here.
            records = new ArrayList();
            matchedRows = new ArrayList();
            matchedSubsetRows = new ArrayList();
            aliasMappings = new ArrayList();
            String line = readLine(in);
            // A null or malformed line throws and is caught below, leaving records empty.
            JSONObject objclient = new JSONObject(line);// {"MatchedRS":[{},{}],"KeyDef":[{}],"Extra":"",
                                                        // "Counter":""}
            Iterator<String> iterator = objclient.keys();
            while(iterator.hasNext())
            {
                String key = iterator.next();// "MatchedRS"[]
                if(key != null && (!"".equals(key)))
                {
                    // Each row is stored twice: top keeps six fields including MktName, and
                    // commonVisible keeps the other five. A row with none of these fields still
                    // produces two empty maps.
                    if(key.equals("MatchedRS"))// 发生过成交的记录
                    {
                        if(objclient.optJSONArray(key) != null)
                        {
                            JSONArray matchedrs = objclient.optJSONArray(key);
                            for(int i = 0; i < matchedrs.length(); i++)
                            {
                                Map top = new HashMap();
                                Map commonVisible = new HashMap();
                                JSONObject objacoount = matchedrs.optJSONObject(i);// {}
                                Iterator<String> iteratoracoount = objacoount.keys();
                                while(iteratoracoount.hasNext())
                                {
                                    String keyacoount = iteratoracoount.next();
                                    if(keyacoount != null && (!"".equals(keyacoount)))
                                    {
                                        if(keyacoount.equals("StkCode"))// 代码
                                        {
                                            top.put(keyacoount, objacoount.optString(keyacoount));
                                            commonVisible.put(keyacoount, objacoount.optString(keyacoount));
                                        }
                                        else if(keyacoount.equals("StkName"))// 名称
                                        {
                                            top.put(keyacoount, objacoount.optString(keyacoount));
                                            commonVisible.put(keyacoount, objacoount.optString(keyacoount));
                                        }
                                        else if(keyacoount.equals("Amt"))// 数量
                                        {
                                            top.put(keyacoount, objacoount.optString(keyacoount));
                                            commonVisible.put(keyacoount, objacoount.optString(keyacoount));
                                        }
                                        else if(keyacoount.equals("DealPrice"))// 成交均价
                                        {
                                            top.put(keyacoount, objacoount.optString(keyacoount));
                                            commonVisible.put(keyacoount, objacoount.optString(keyacoount));
                                        }
                                        else if(keyacoount.equals("Date"))// 发生时间
                                        {
                                            top.put(keyacoount, objacoount.optString(keyacoount));
                                            commonVisible.put(keyacoount, objacoount.optString(keyacoount));
                                        }
                                        else if(keyacoount.equals("MktName"))
                                        {
                                            top.put(keyacoount, objacoount.optString(keyacoount));
                                        }
                                    }
                                }
                                matchedRows.add(top);// {{},{}}
                                matchedSubsetRows.add(commonVisible);
                            }
                        }
                    }
                    else if(key.equals("KeyDef"))// 键宣告
                    {
                        JSONArray keydef = objclient.optJSONArray(key);
                        // One slot per KeyDef entry. KSort values are 1-based, so a KSort of 3
                        // fills sortedAliases[2]; a value outside 1..length throws and ends the
                        // whole parse.
                        sortedAliases = new String[keydef.length()];
                        for(int i = 0; i < keydef.length(); i++)
                        {
                            Map mapKeyDel = new HashMap();
                            String sort = "";
                            // kDef holds alias, name and sort, in that order; any part not yet
                            // read stays null.
                            String[] kDef = new String[3];
                            JSONObject objkd = keydef.optJSONObject(i);// {}
                            Iterator<String> iteratorkd = objkd.keys();
                            while(iteratorkd.hasNext())
                            {
                                String keykd = iteratorkd.next();
                                if(keykd != null && (!"".equals(keykd)))
                                {
                                    if(keykd.equals("KAlias"))// 字段别名
                                    {
                                        kDef[0] = objkd.optString(keykd);
                                        mapKeyDel.put(keykd, objkd.optString(keykd));
                                    }
                                    else if(keykd.equals("KName"))// 字段名称
                                    {
                                        kDef[1] = objkd.optString(keykd);
                                        mapKeyDel.put(keykd, objkd.optString(keykd));
                                    }
                                    else if(keykd.equals("KSort"))
                                    {
                                        sort = objkd.optString(keykd);// -1表示不参与排序
                                        // "-1" and empty both mean the field takes no part in
                                        // sorting; the reference test and the equals test check
                                        // the same value.
                                        if(sort != "-1" && !"-1".equals(sort) && !"".equals(sort))
                                        {
                                            kDef[2] = sort;
                                            int index = Integer.parseInt(kDef[2]);
                                            // Uses kDef[0] as it stands when KSort is read, so the
                                            // slot gets null if KSort comes before KAlias in key
                                            // order.
                                            sortedAliases[index - 1] = kDef[0];
                                        }
                                    }
                                }
                            }
                            // Every entry is recorded here, sorted or not; the records pass below
                            // looks up aliases in this list.
                            keyDefinitions.add(mapKeyDel);// {{}}
                            // Only fields with a sort slot go into aliasMappings, and so only they
                            // reach aliasedRows.
                            if(!sort.equals("-1") && !"".equals(sort))
                            {
                                aliasMappings.add(kDef);// {}
                            }
                        }
                    }
                    else if(key.equals("Counter"))// 续传点
                    {
                        // The value is turned into text whatever its JSON type, and an empty value
                        // becomes "0".
                        String counter = objclient.opt(key).toString();
                        if(counter != null && !"".equals(counter))
                        {
                            this.counter = counter;
                        }
                        else
                        {
                            this.counter = "0";
                        }
                    }
                }
            }
            // Rebuilds each full row with only the fields that have a sort slot and a non-empty
            // value, each renamed to its alias. A field name listed under several aliases is
            // written once per alias.
            aliasedRows = new ArrayList();
            for(int i = 0; i < matchedRows.size(); i++)
            {
                Map template = (Map)matchedRows.get(i);
                Map resultRow = new HashMap();
                Set set = template.entrySet();
                /** 遍历Set，取得Map中的每对数据 */
                for(Iterator itx = set.iterator(); itx.hasNext();)
                {
                    /** Map.Entry：Map的定义和描述本项数据 */
                    Map.Entry e = (Map.Entry)itx.next();
                    for(int j = 0; j < aliasMappings.size(); j++)
                    {
                        String[] pair = (String[])aliasMappings.get(j);
                        if(pair[1].equals(e.getKey()) && e.getValue() != null && !"".equals(e.getValue()))
                        {
                            resultRow.put(pair[0], e.getValue());
                        }
                    }
                }
                aliasedRows.add(resultRow);
            }
            // columnAliases is reset only when there are rows; with no rows it keeps its earlier
            // value.
            int matchedRowsLength = matchedSubsetRows.size();
            if(matchedSubsetRows != null && matchedRowsLength > 0)
            {
                // The slots are fixed: 0 name, 1 code, 2 amount, 3 deal price, 4 date. A slot
                // stays null if no row carries that field with a matching KeyDef.
                columnAliases = new String[5];
                for(int i = 0; i < matchedRowsLength; i++)
                {
                    Set matched = ((HashMap)matchedSubsetRows.get(i)).entrySet();
                    HashMap resultRow = new HashMap();
                    for(Iterator it = matched.iterator(); it.hasNext();)
                    {
                        Map.Entry ex = (Map.Entry)it.next();
                        String value = (String)ex.getValue();
                        String key = (String)ex.getKey();
                        // Each field is matched against every KeyDef entry by KName, so a field
                        // defined twice is written under both aliases, and its slot ends with the
                        // later alias.
                        for(int j = 0; j < keyDefinitions.size(); j++)
                        {
                            Map template = (Map)(keyDefinitions.get(j));
                            String kName = (String)template.get("KName");
                            String kAlias = (String)template.get("KAlias");
                            if(key.equals(kName))
                            {
                                // Empty values are shown as "---", but a field missing from the
                                // row is not added at all. For example, a KeyDef with KName Amt
                                // and KAlias Qty plus a row with Amt "" gives {Qty=---} and sets
                                // columnAliases[2] to Qty.
                                if(value != null && !"".equals(value))
                                {
                                    if(kName.equals("StkName"))// 名称
                                    {
                                        resultRow.put(kAlias, value);// key=别名
                                        columnAliases[0] = kAlias;
                                    }
                                    else if(kName.equals("StkCode"))// 代码
                                    {
                                        resultRow.put(kAlias, value);
                                        columnAliases[1] = kAlias;
                                    }
                                    else if(kName.equals("Amt"))// 数量
                                    {
                                        resultRow.put(kAlias, value);
                                        columnAliases[2] = kAlias;
                                    }
                                    else if(kName.equals("DealPrice"))// 成交价
                                    {
                                        resultRow.put(kAlias, value);
                                        columnAliases[3] = kAlias;
                                    }
                                    else if(kName.equals("Date"))// 发生时间
                                    {
                                        resultRow.put(kAlias, value);
                                        columnAliases[4] = kAlias;
                                    }
                                }
                                else
                                {
                                    if(kName.equals("StkName"))
                                    {
                                        resultRow.put(kAlias, "---");
                                        columnAliases[0] = kAlias;
                                    }
                                    else if(kName.equals("StkCode"))
                                    {
                                        resultRow.put(kAlias, "---");
                                        columnAliases[1] = kAlias;
                                    }
                                    else if(kName.equals("Amt"))
                                    {
                                        resultRow.put(kAlias, "---");
                                        columnAliases[2] = kAlias;
                                    }
                                    else if(kName.equals("DealPrice"))
                                    {
                                        resultRow.put(kAlias, "---");
                                        columnAliases[3] = kAlias;
                                    }
                                    else if(kName.equals("Date"))
                                    {
                                        resultRow.put(kAlias, "---");
                                        columnAliases[4] = kAlias;
                                    }
                                }
                            }
                        }
                    }
                    // Every row is added, even one with no field that matched a KeyDef entry; such
                    // a row is an empty map.
                    records.add(resultRow);
                }
            }
        }
        catch(Exception e)
        {
            // Failures are only printed. Since records is filled last, a failure while reading
            // MatchedRS or KeyDef leaves it empty.
            e.printStackTrace();
        }
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException, JSONException
    {
        // Starts from the object built by buildJson and adds the date range and Extra to it.
        JSONObject objclient = buildJson(this);
        objclient.put("BeginDate", beginDate);
        objclient.put("EndDate", endDate);
        // Extra carries the lockObject held by the AppSettings instance.
        objclient.put("Extra", AppSettings.getInstance().lockObject);
        System.out.println("object:" + objclient.toString());
        // The length passed is the character count of the JSON text.
        StreamIo.writeString(out, objclient.toString(), objclient.toString().length());
    }
}
