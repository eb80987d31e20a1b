/*
 * Builds command 1710 to fetch a list of securities and turns the JSON reply into two lists.
 * readBody first collects column definitions from KeyDef, one map per StkRS record into stocks,
 * and the Counter value. Only after every top-level key has been read does it build rows, so the
 * order of keys in the reply does not matter. writeBody sends account and login fields taken from
 * inherited fields and from AppSettings.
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
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;

public final class StockListRequest
extends BaseMessage
{
    /**
     * Holds the reply's Counter text, and is only set when the reply has a Counter key.
     */
    private String counter;
   
    private List keyDefs = new ArrayList();     // 每项为含"KAlias"、"KName"的Map
    public List stocks;// 证券列表，每项含StkName、StkCode、StkAmt、StkStat
    // 表格各列的字段名
    private String columnNames[]=new String[4];
    /**
     * One map per stock, holding only the fields that some KeyDef names, with empty values shown
     * as "---".
     */
    private List rows;
    
    
    public StockListRequest()
    {
        commandType = 1710;
    }
    
    @Override
    public final void readBody(DataInputStream is)
    {
        try
        {
            JSONObject item;
            JSONObject jb;
            String status;
            
            // stocks is replaced on each call, so a new reply never mixes with old records.
            stocks=new ArrayList();
            String body=readLine(is);
            System.out.println("---融资标的证券---body:"+body);
            // A null or malformed body throws here, which is caught below and leaves both lists
            // empty.
            jb=new JSONObject(body);
            Iterator iter=jb.keys();
            while(iter.hasNext()){
                
                String key=(String)iter.next();
                // Null or empty keys are skipped at both levels of the reply.
                if(key==null||"".equals(key))continue;      
                //keyDefs
                if (key.equals("KeyDef")) 
                {
                    // Each KeyDef entry gives one map holding only KAlias and KName. An entry with
                    // neither key still adds an empty map.
                    JSONArray ja=jb.optJSONArray (key);
                    for(int i=0;i<ja.length();i++){
                        Map map = new HashMap();
                        item=ja.optJSONObject(i);
                        Iterator iter2=item.keys();
                        while(iter2.hasNext()){
                            String key2=(String)iter2.next();
                            if(key2==null||"".equals(key2))continue;
                            if(key2.equals("KAlias")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("KName")){
                                status=item.optString(key2);
                                map.put(key2, status);
                            }   else if(key2.equals("KSort")){
                                // KSort在此不使用
                            }
                        }
                        System.out.println("---融资标的证券---"+map.toString() );
                        keyDefs.add(map);   
                    }
                    //stocks
                }   else if (key.equals("StkRS")) 
                {
                    // Each StkRS element yields a map with whichever of the four known fields it
                    // carries, and other keys are dropped.
                    JSONArray ja=jb.optJSONArray (key);
                    int tsize=ja.length();
                    for(int i=0;i<tsize;i++){
                        HashMap map = new HashMap();
                        item=ja.optJSONObject(i);
                        Iterator iter2=item.keys();
                        while(iter2.hasNext()){
                            String key2=(String)iter2.next();
                            if(key2==null||"".equals(key2))continue;
                            if(key2.equals("StkName")){
                                String strword=item.optString(key2);
                                map.put("StkName", strword);
                            }   else if(key2.equals("StkCode")){
                                String strword=item.optString(key2);
                                map.put("StkCode", strword);
                            }                           
                            else if(key2.equals("StkAmt")){
                                String strword=item.optString(key2);
                                map.put("StkAmt", strword);
                            }   else if(key2.equals("StkStat")){
                                String strword=item.optString(key2);
                                map.put("StkStat", strword);
                            }
                        }
                        stocks.add(map);
                        
                    }
                }   else if (key.equals("Counter")) 
                {
                    counter=jb.optString(key)==null?"0":jb.optString(key);
                }
            }
            
                    //获取数据
                    rows=new ArrayList();
                    // Second pass: each stock field is checked against every KeyDef and copied
                    // into the row when its key equals a KName. Example: stock {StkCode=600000,
                    // StkName=""} with KeyDefs naming both gives row {StkCode=600000, StkName=---}
                    // and sets columnNames[0] and [1]. A field with no matching KName is left out
                    // of the row.
                    int vecSize = stocks.size();
                    
                    
                    for(int i=0;i<vecSize;i++){
                        Map vecMap=((Map)stocks.get(i));
                        Set vecSet=vecMap.entrySet();
                         Map tableMap=new HashMap();
                        iter=vecSet.iterator();
                        while(iter.hasNext()){
                            String value;
                            Map.Entry entry=(Map.Entry)iter.next();
                            value=(String) entry.getValue();
                            String keyStr=(String) entry.getKey();
                            int size=keyDefs.size();
                            for(int j=0;j<size;j++){
                                Map keyDefMap = (Map)keyDefs.get(j);
                                String key = (String)keyDefMap.get("KName");
                                if(keyStr.equals(key)){
                                    if(value!=null &&! "".equals(value)){
                                        if(key.equals("StkCode")){
                                        tableMap.put(key,value);
                                        // Each field has a fixed column slot (code 0, name 1,
                                        // amount 2, status 3), so columnNames comes out the same
                                        // whatever order the map iterates in. A slot stays null if
                                        // no stock ever fills that field.
                                        columnNames[0]=key;
                                    }   else if(key.equals("StkName")){
                                        tableMap.put(key, value);
                                        columnNames[1]=key;
                                    }   else if(key.equals("StkAmt")){
                                        tableMap.put(key,value);
                                        columnNames[2]=key;
                                    }   else if(key.equals("StkStat")){
                                            tableMap.put(key,value);
                                            columnNames[3]=key;
                                        }
                                    } else{
                                            //若数据为空值，则以“---”替代
                                        if(key.equals("StkCode")){
                                            tableMap.put(key,"---");
                                            columnNames[0]=key;
                                        }   else if(key.equals("StkName")){
                                            tableMap.put(key, "---");
                                            columnNames[1]=key;
                                        }   else if(key.equals("StkAmt")){
                                            tableMap.put(key,"---");
                                            columnNames[2]=key;
                                        }   else if(key.equals("StkStat")){
                                            tableMap.put(key,"---");
                                            columnNames[3]=key;
                                        }
                                    }
                                }
                            }
                        }
                        // A stock whose fields match no KName still adds an empty map, so rows
                        // matches stocks in size when parsing succeeds.
                        rows.add(tableMap);
                    }           
                    
            
        }
        catch(Exception ex)
        {
            // Errors are printed, and stocks and rows are left empty so no partial data is exposed.
            ex.printStackTrace();           
            stocks=new ArrayList();
            rows=new ArrayList();
        }
        
    }

    @Override
    public final void writeBody(DataOutputStream os) 
    throws IOException, JSONException
    {
        JSONObject jb=new JSONObject();
        
        // Login department and login account come from the AppSettings singleton, while the
        // remaining account fields are inherited.
        jb.put("DeptNo", AppSettings.getInstance().loginDeptNo);
        jb.put("PhoneNum", TradeConstants.phoneNumber);
        // PhoneID is always the fixed text "2000", and StkCode is sent as an empty string.
        jb.put("PhoneID", "2000");
        jb.put("MktType", mktType);
        jb.put("LoginAcnt", AppSettings.getInstance().loginUrl);
        jb.put("Pswd", pswd);
        jb.put("Acnt", acnt);
        jb.put("StkType", stkType);
        jb.put("StkAcnt", stkAcnt);
        jb.put("StkCode", "");      
        jb.put("Extra", AppSettings.getInstance().lockObject);
        // The JSON text and its character count are passed together to StreamIo.writeString.
        StreamIo.writeString(os, jb.toString(), jb.toString().length());
        
                                                        
    }

    
    

}
