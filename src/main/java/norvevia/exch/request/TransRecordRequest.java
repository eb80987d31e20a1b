/*
 * Requests transfer records (command 1407) over a date range and parses the JSON reply. readBody
 * reads KeyDef into keyDefs, keyNames and keyRows. It reads each TransRS record into transRecords,
 * except a record whose Flag is "1", whose TransMoney goes to flaggedMoney instead, and it stores
 * Counter. It then builds rows by matching record keys against each KeyDef's KAlias. writeBody
 * starts from the JSON that buildJson makes for this object and adds the filter and sort fields.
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

public final class TransRecordRequest
extends BaseMessage
{
    public String moneyType;
    public String sortId;
    public String sortDir;
    /**
     * Counter text from the reply, set to "0" when the reply's value is empty.
     */
    public String counter;
    public String beginDate;
    public String endDate;
    /**
     * Records from TransRS without Flag "1", each a map of the recognised fields present in that
     * record.
     */
    public List transRecords;
    
    private List keyDefs = new ArrayList();     // 每项为含"KAlias"、"KName"的Map
    /**
     * Each entry is a three-slot array {KAlias, KName, KSort} for a KeyDef whose KSort is present
     * and not "-1".
     */
    private List keyRows;// keyName on Table List ROW
    private List rows;// Table data list
    /**
     * Sized to the KeyDef count and filled by KSort position, so slots that no KeyDef claims stay
     * null.
     */
    private String[] keyNames;// KeyName on Show list
    public String[]fieldNames={"TransDate","TransTime","TransMoney","MainAcnt","SecAcnt","MainBank","SecBank","TransDir","DirType"};
    
    /**
     * TransMoney of the last TransRS record whose Flag is "1". It starts as "0" and keeps its
     * value when no record is flagged.
     */
    public String flaggedMoney="0";
    
    public TransRecordRequest()
    {
        commandType = 1407;
    }
    
    @Override
    public final void readBody(DataInputStream is)
    {                       
        try
        {
            // The three lists are created before parsing, so after an exception they keep whatever
            // was parsed up to that point.
            transRecords=new ArrayList();
            keyRows=new ArrayList();
            rows=new ArrayList();
            JSONObject item;
            JSONObject jb;
            String status;
            
            String body=readLine(is);
            String bodyText="-----body=" + body;
            // A null or malformed body throws here and is caught below, leaving the lists empty.
            jb=new JSONObject(body);
            Iterator iter=jb.keys();
            while(iter.hasNext()){
                
                String key=(String)iter.next();
                if(key==null||"".equals(key))continue;      
                //keyDefs
                if (key.equals("KeyDef")) 
                {
                   
                    JSONArray ja=jb.optJSONArray(key);
                    // keyNames is sized to the KeyDef count, and KSort is taken as a 1-based
                    // position, so KSort "3" puts KName into keyNames[2].
                    keyNames=new String[ja.length()];//keyName数组初始化
                    for(int i=0;i<ja.length();i++){
                        Map map = new HashMap();
                        item=ja.optJSONObject(i);
                        // s holds KSort so that, once all keys are read, only entries with a KSort
                        // other than "-1" go into keyRows. An entry with no KSort leaves s empty
                        // and is skipped.
                        String s = "";
                        // temp collects KAlias, KName and KSort in slots 0, 1 and 2, whatever
                        // order the keys arrive in.
                        String[] temp=new String[3];
                        Iterator iter2=item.keys();
                        while(iter2.hasNext()){
                            String key2=(String)iter2.next();
                            if(key2==null||"".equals(key2))continue;
                            if(key2.equals("KAlias")){
                                status=item.optString(key2);
                                temp[0]=status;
                                map.put(key2, status);
                            }   else if(key2.equals("KName")){
                                status=item.optString(key2);
                                temp[1]=status;
                                map.put(key2, status);
                            }   else if(key2.equals("KSort")){
                                status=item.optString(key2);
                                s = status;
                                if(!status.equals("-1")&&!"-1".equals(status)){
                                    temp[2]=status;
                                    // A KSort that is not a number, or one outside 1 to the KeyDef
                                    // count, throws and ends parsing through the catch.
                                    int temp3=Integer.parseInt(temp[2]);// 得到KeyNames的索引
                                    // KName is read straight from the item, so it is set even when
                                    // KSort comes before KName.
                                    keyNames[temp3-1]=item.optString("KName");//设置keyName的值，以提供全名显示
                                }}
                        }
                        // Every KeyDef is added to keyDefs, including ones whose KSort is "-1".
                        keyDefs.add(map);
                        if(!s.equals("-1")&&!"".equals(s))
                            keyRows.add(temp);
                    }
                    //TransRS
                }   else if (key.equals("TransRS")) 
                {
                    JSONArray ja=jb.optJSONArray(key);
                    for(int i=0;i<ja.length();i++){
                        // A record without a Flag key counts as "0".
                        String flag="0";
                        Map map = new HashMap();
                        item=ja.optJSONObject(i);
                        Iterator iter2=item.keys();
                        while(iter2.hasNext()){
                            String key2=(String)iter2.next();
                            if(key2==null||"".equals(key2))continue;
                            if(key2.equals("TransDate")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("TransTime")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("TransMoney")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("AcntOut")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("AcntIn")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("BankOut")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("BankIn")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            } else if(key2.equals("MoneyName")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("MoneyType")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("MainAcnt")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("MainBank")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }
                            else if(key2.equals("SecAcnt")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("SecBank")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }
                            else if(key2.equals("TransDir")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("DirType")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }
                            else if(key2.equals("Flag")){
                                // Flag为"1"的记录只记下其金额，不加入列表
                                status=item.optString(key2);
                                flag=status;
                                if(item.optString(key2).equals("1")){
                                    // If several records are flagged, the last one's TransMoney
                                    // wins.
                                    flaggedMoney=item.optString("TransMoney");
                                }
                            }
                        }
                        // Example: records with Flag "0", Flag "1" and no Flag add the first and
                        // third to transRecords, while the second only sets flaggedMoney.
                        if(!flag.equals("1"))
                            transRecords.add(map);
                    }
                }   else if (key.equals("Counter")) 
                {
                    // Counter is read with opt and converted with toString, so a numeric Counter
                    // is stored as its text; for example, 25 becomes "25".
                    Object obj = jb.opt(key);
                    String s = obj.toString();
                    if("".equals(s)||s==null){
                        counter="0";
                    }   else
                        counter=s;
                }
            }           
            // Second pass: each record field is compared with every KeyDef's KAlias, and on a
            // match the value is stored under that KeyDef's KName. Only the KNames TransDate,
            // TransTime, TransMoney, AcntOut, AcntIn, BankOut and BankIn are copied, and null or
            // empty values become "---".
            for(int i=0;i<transRecords.size();i++){
                Map vecMap=((Map)transRecords.get(i));
                Set vecSet=vecMap.entrySet();
                HashMap tableMap=new HashMap();
                iter=vecSet.iterator();
                while(iter.hasNext()){
                    Map.Entry entry=(Map.Entry)iter.next();
                    for(int j=0;j<keyDefs.size();j++){
                        Map keyDefMap = (Map)keyDefs.get(j);
                        String key=(String)keyDefMap.get("KName");
                        String keyAlias=(String)keyDefMap.get("KAlias");
                        // Example: KeyDef {KAlias=AcntOut, KName=AcntOut} and a record with
                        // AcntOut="" put AcntOut="---" into the row.
                        if(keyAlias.equals(entry.getKey())){
                            if(!(entry.getValue()==null)&&!"".equals(entry.getValue())){
                                if(key.equals("TransDate")){
                                    tableMap.put(key,entry.getValue());
                                }   else if(key.equals("TransTime")){
                                    tableMap.put(key, entry.getValue());
                                }   else if(key.equals("TransMoney")){
                                    tableMap.put(key,entry.getValue());
                                }
                                else if(key.equals("AcntOut")){
                                    tableMap.put(key,entry.getValue());
                                }           else if(key.equals("AcntIn")){
                                    tableMap.put(key, entry.getValue());
                                }   else if(key.equals("BankOut")){
                                    tableMap.put(key,entry.getValue());
                                }
                                else  if(key.equals("BankIn")){
                                    tableMap.put(key,entry.getValue());
                                }
                            }else{
                                if(key.equals("TransDate")){
                                    tableMap.put(key,"---");
                                }   else if(key.equals("TransTime")){
                                    tableMap.put(key, "---");
                                }   else if(key.equals("TransMoney")){
                                    tableMap.put(key,"---");
                                }
                                else if(key.equals("AcntOut")){
                                    tableMap.put(key,"---");
                                }           else if(key.equals("AcntIn")){
                                    tableMap.put(key, "---");
                                }   else if(key.equals("BankOut")){
                                    tableMap.put(key,"---");
                                }
                                else  if(key.equals("BankIn")){
                                    tableMap.put(key,"---");
                                }
                            }
                        }
                    }
                }
                // Each record adds one row map, which is empty if none of its fields matched.
                rows.add(tableMap);
            }
            String bb="m_vecData="+rows;
        }
        
        catch(Exception ex)
        {
            ex.printStackTrace();           
        }
        
    }

    @Override
    public final void writeBody(DataOutputStream os) 
    throws IOException, JSONException
    {
        
        // buildJson supplies the base fields for this object. The lines below add the money type,
        // sort order and date range, plus the Extra value from AppSettings.
        JSONObject jb=buildJson (this);
        jb.put("MoneyType", moneyType);
        jb.put("SortID", sortId);
        jb.put("SortDir", sortDir);
        jb.put("BeginDate", beginDate);
        jb.put("EndDate", endDate);
        jb.put("Extra", AppSettings.getInstance().lockObject);
        String aa="-----object=" + jb.toString();
        
        // The JSON text and its character count are passed together to StreamIo.writeString.
        StreamIo.writeString(os, jb.toString(), jb.toString().length());
                
    }

}
