/*
 * Handles request 1309. writeBody sends a JSON query, and readBody turns the JSON reply into order
 * records and table data. readBody first collects the KeyDef column definitions and the EntRS
 * records, then joins the two lists twice. aliasRows re-keys each record's fields by the aliases
 * of sorted columns. displayRows builds one display map per record and fills columnKeys as a side
 * effect. keyDefRows and columnKeys persist for the instance, while the record and display lists
 * are recreated on each read.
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

public final class EntrustQuery
      extends BaseMessage
{
  /**
   * Slots 0–8 hold the aliases of StkName, StkCode, WDStat, EntPrice, EntAmt, DealPrice, DealAmt,
   * EntTime and EntDir. Slots 9–14 hold the field names of the last six, which in each display row
   * map to their "alias:" label.
   */
  public String[] columnKeys = new String[15];
  /**
   * keyDefRows holds a KAlias/KName map for every KeyDef entry, sorted or not, and drives the
   * display pass. entrustDefRows holds each record's displayable fields.
   */
  private List entrustDefRows, keyDefRows;
  public List displayRows;
  /**
   * Each record as parsed, with up to fourteen recognised fields keyed by their wire names;
   * unrecognised keys are dropped.
   */
  public List entrustRows;
  /**
   * String triples {alias, name, sort} for the columns whose KSort is neither "-1" nor empty; only
   * these feed aliasRows.
   */
  private List keyDefs;
  private List aliasRows;
  /**
   * Each alias is stored at position KSort−1, so KSort is a 1-based column order; a KSort of 0,
   * one above the KeyDef count or a non-number throws, and the outer catch ends the parse.
   */
  private String[] keyNames;
  
  public EntrustQuery()
  {
    commandType = 1309;
    // Created only here and never in readBody, so KeyDef rows from every response read by this
    // instance accumulate in this list.
    keyDefRows=new ArrayList();
  }

  @Override
  public final void readBody(DataInputStream dataInputStream)
  {
    // Any exception in parsing or in the join passes is printed and swallowed, leaving each list
    // as far as it was filled.
    try{
      entrustDefRows=new ArrayList();
      entrustRows=new ArrayList();
      keyDefs=new ArrayList();
      displayRows=new ArrayList();
     {
      
      String inputJsonStr=readLine(dataInputStream);      
      // A null line skips parsing, but the join passes below still run over the emptied lists and
      // produce empty aliasRows and displayRows.
      if(inputJsonStr!=null){
      String respStrDeBug = "----body=" + inputJsonStr;      
      JSONObject  json=new JSONObject(inputJsonStr);
      // Top-level keys come in the JSONObject's own order, so KeyDef and EntRS may arrive either
      // way round; the joins run only after both are read.
      Iterator<String> iter = (Iterator<String>)json.keys();
      while(iter.hasNext())
      {
        String key = (String)iter.next();
        /**表头参数keyDef**/
        if(key != null && !"".equals(key))
        {
          
          if(key.equals("KeyDef"))
          {
            JSONArray KeyDefs = json.optJSONArray(key);
            keyNames = new String[KeyDefs.length()];
            for(int i = 0; i < KeyDefs.length(); i++)
            {
              String keySort = "";
              String[] keyDef = new String[3];
              // Holds only alias and name, and is added for every entry, so unsorted columns still
              // take part in the display pass.
              Map keyDefRow=new HashMap();
              JSONObject jsonObject = KeyDefs.optJSONObject(i);
              
              Iterator<String> iter2 = (Iterator<String>)jsonObject.keys();
              while(iter2.hasNext())
              {
                
                String key2 = iter2.next();
                if(key2 != null && !"".equals(key2))
                {
                  
                  if(key2.equals("KAlias"))
                  {
                    keyDef[0] = jsonObject.optString(key2);
                    keyDefRow.put(key2,jsonObject.optString(key2));
                  }else if(key2.equals("KName"))
                  {
                    keyDef[1] = jsonObject.optString(key2);
                    keyDefRow.put(key2,jsonObject.optString(key2));
                    
                  }else if(key2.equals("KSort"))
                  {
                    keySort = jsonObject.optString(key2);
                    // "-1" and empty both mean the column has no sort position, so it gets no
                    // keyNames slot and is left out of keyDefs.
                    if(keySort != "-1" && !"-1".equals(keySort) && !"".equals(keySort))
                    {
                      keyDef[2] = keySort;
                      int index = Integer.parseInt(keyDef[2]);
                      keyNames[index-1]= keyDef[0];
                      
                    }
                    
                  }
                }
              }
              keyDefRows.add(keyDefRow);
              if((!keySort.equals("-1"))&&(!"".equals(keySort))){
                keyDefs.add(keyDef);
              }
             
            }
            
          }else if (key.equals("EntRS")){
            JSONArray EntRSs = json.optJSONArray("EntRS");            
            for(int i = 0; i < EntRSs.length(); i++)
            {
              // eMap keeps every recognised field. delegateMap keeps only the nine that the
              // display pass knows how to lay out.
              HashMap eMap=new HashMap();
              HashMap delegateMap=new HashMap();
              JSONObject jsonObject = EntRSs.optJSONObject(i);
              Iterator<String> iter2 = (Iterator<String>)jsonObject.keys();
              while(iter2.hasNext())
              {
                String key2 = iter2.next();
                if(key2 != null && !"".equals(key2))
                {
                  
                  if(key2.equals("EntNo"))
                  {
                    eMap.put(key2,jsonObject.optString(key2));
                  }else if(key2.equals("EntName"))
                  {
                    eMap.put(key2,jsonObject.optString(key2));
                  }else if(key2.equals("StkCode"))
                  {
                    eMap.put(key2,jsonObject.optString(key2));
                    delegateMap.put(key2,jsonObject.optString(key2));
                  }else if(key2.equals("StkName"))
                  {
                    eMap.put(key2,jsonObject.optString(key2));
                    delegateMap.put(key2,jsonObject.optString(key2));
                  }else if(key2.equals("MktName"))
                  {
                    eMap.put(key2,jsonObject.optString(key2));
                  }else if(key2.equals("EntPrice"))
                    {
                      eMap.put(key2,jsonObject.optString(key2));
                      delegateMap.put(key2,jsonObject.optString(key2));
                    }
                  else if(key2.equals("EntAmt"))
                    {
                    eMap.put(key2,jsonObject.optString(key2));
                    delegateMap.put(key2,jsonObject.optString(key2));
                    }
                  else if(key2.equals("EntTime"))
                    {
                      eMap.put(key2,jsonObject.optString(key2));
                      delegateMap.put(key2,jsonObject.optString(key2));
                    }
                  else if(key2.equals("DealAmt"))
                    {
                      eMap.put(key2,jsonObject.optString(key2));
                      delegateMap.put(key2,jsonObject.optString(key2));
                    }
                  else if(key2.equals("DealPrice"))
                    {
                      eMap.put(key2,jsonObject.optString(key2));
                      delegateMap.put(key2,jsonObject.optString(key2));
                    }
                  else if(key2.equals("EntDir"))
                    {
                      eMap.put(key2,jsonObject.optString(key2));
                      delegateMap.put(key2,jsonObject.optString(key2));
                    }
                  else if(key2.equals("WDStat"))
                    {
                      eMap.put(key2,jsonObject.optString(key2));
                      delegateMap.put(key2,jsonObject.optString(key2));
                    }
                  else if(key2.equals("MktType"))
                    {
                      eMap.put(key2,jsonObject.optString(key2));
                    }
                  else if(key2.equals("DirType"))
                    {
                      eMap.put(key2,jsonObject.optString(key2));
                    }
                  
                }
              }
              entrustRows.add(eMap);    
              entrustDefRows.add(delegateMap);
             }
          
           }
        
        }
      }}}
      
      
      /**表格里面字段转换**/
      aliasRows=new ArrayList();
      // Re-keys each record by column alias: a field whose name equals a sorted column's KName,
      // and whose value is not empty, is stored under that column's KAlias. Example: keyDefs
      // {"Code","StkCode","2"} and a record with StkCode="A1" give {"Code":"A1"}; fields with no
      // sorted column are dropped.
      for(int i=0;i<entrustRows.size();i++){
        Map m=(Map)entrustRows.get(i);
        HashMap  yourHashMap=new HashMap();
        for (Map.Entry entry : ((Set<Map.Entry>)m.entrySet())) { 
          for(int j=0;j<keyDefs.size();j++
              ){
            String[] kd=(String[])keyDefs.get(j);
            if(kd[1].equals(entry.getKey())){
              if(entry.getValue()!=null&&!"".equals(entry.getValue())){
              yourHashMap.put(kd[0], entry.getValue());
              }
            }
          }
         
          }
        aliasRows.add(yourHashMap);      
      }   

      /**数据的显示样式**/
      
      for(int i=0;i<entrustDefRows.size();i++){
        // Builds one display map per record: each field is matched against every KeyDef row by
        // KName, and the value is stored under that row's KAlias.
        Set entries = ((Map)entrustDefRows.get(i)).entrySet();
        HashMap lMap=new HashMap();
        Iterator iterator = entries.iterator();
   
        String key="";
        String value="";
        while(iterator.hasNext()){
               Map.Entry mapEntry = (Map.Entry) iterator.next();
             value=(String)mapEntry.getValue();
             key=(String)mapEntry.getKey();
          // keyDefRows can contain the same name from several responses, so one field may match
          // more than once; each match writes the same alias again, or adds a second alias if the
          // alias differs.
          for(int m=0;m<keyDefRows.size();m++){
            Map kd=(Map)keyDefRows.get(m);
            String kn=(String)kd.get("KName");
            String ka=(String)kd.get("KAlias");
            if(key.equals(kn)){
              // An empty value is shown as "---", so every known column still gets a cell.
              if((value!=null&&!"".equals(value))){
            
                // Example: KName "EntPrice", KAlias "Price" and value "10.5" give lMap
                // {"Price":"10.5","EntPrice":"Price:"}, columnKeys[3]="Price" and
                // columnKeys[9]="EntPrice". StkName, StkCode and WDStat get a value but no label.
                if(kn.equals("StkName")){
              lMap.put(ka, value);
              columnKeys[0] = ka; 
              }else if(kn.equals("StkCode")){
                lMap.put(ka, value);
                columnKeys[1] = ka; 
              }else if (kn.equals("WDStat")){
                lMap.put(ka, value);
                columnKeys[2] = ka; 
              }else if (kn.equals("EntPrice")){
                lMap.put(ka, value);
                lMap.put(kn, ka+":");
                columnKeys[3] = ka; 
                columnKeys[9] = kn;
              }else if(kn.equals("EntAmt")){
                lMap.put(ka, value);
                lMap.put(kn, ka+":");
                columnKeys[4] = ka; 
                columnKeys[10] = kn;
              }else if(kn.equals("DealPrice")){
                lMap.put(ka, value);
                lMap.put(kn, ka+":");
                columnKeys[5] = ka; 
                columnKeys[11] = kn;
              }else if(kn.equals("DealAmt")){
                lMap.put(ka, value);
                lMap.put(kn, ka+":");
                columnKeys[6] = ka; 
                columnKeys[12] = kn;
              }else if(kn.equals("EntTime")){
                lMap.put(ka, value);
                lMap.put(kn, ka+":");
                columnKeys[7] = ka; 
                columnKeys[13] = kn;
              }else if(kn.equals("EntDir")){
                lMap.put(ka, value);
                lMap.put(kn, ka+":");
                columnKeys[8] = ka; 
                columnKeys[14] = kn;
              }
             
              }else{
                // Repeats the branch above with "---" in place of the value, so labels and
                // columnKeys slots are set whether or not the record has data.
                if(kn.equals("StkName")){
                  lMap.put(ka, "---");
                  columnKeys[0] = ka; 
                  }else if(kn.equals("StkCode")){
                    lMap.put(ka, "---");
                    columnKeys[1] = ka; 
                  }else if (kn.equals("WDStat")){
                    lMap.put(ka, "---");
                    columnKeys[2] = ka; 
                  }else if (kn.equals("EntPrice")){
                    lMap.put(ka, "---");
                    lMap.put(kn, ka+":");
                    columnKeys[3] = ka; 
                    columnKeys[9] = kn;
                  }else if(kn.equals("EntAmt")){
                    lMap.put(ka, "---");
                    lMap.put(kn, ka+":");
                    columnKeys[4] = ka; 
                    columnKeys[10] = kn;
                  }else if(kn.equals("DealPrice")){
                    lMap.put(ka, "---");
                    lMap.put(kn, ka+":");
                    columnKeys[5] = ka; 
                    columnKeys[11] = kn;
                  }else if(kn.equals("DealAmt")){
                    lMap.put(ka, "---");
                    lMap.put(kn, ka+":");
                    columnKeys[6] = ka; 
                    columnKeys[12] = kn;
                  }else if(kn.equals("EntTime")){
                    lMap.put(ka, "---");
                    lMap.put(kn, ka+":");
                    columnKeys[7] = ka; 
                    columnKeys[13] = kn;
                  }else if(kn.equals("EntDir")){
                    lMap.put(ka, "---");
                    lMap.put(kn, ka+":");
                    columnKeys[8] = ka; 
                    columnKeys[14] = kn;
                  }
              }
            }
          }
        
        }
        // One map is added per record even when nothing matched, which keeps displayRows
        // index-aligned with entrustRows.
        displayRows.add(lMap);
      }
     
     String displayjsonstr="m_vecData="+displayRows;
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public final void writeBody(DataOutputStream dataOutputStream)
          throws IOException, JSONException
        {
          JSONObject object=buildJson(this);
          // EntNo is set after buildJson, so any value buildJson placed there is replaced with an
          // empty string.
          object.put("EntNo","");
          object.put("Extra", AppSettings.getInstance().lockObject);
          String oj="----object="+object.toString();
          StreamIo.writeString(dataOutputStream, object.toString(), object.toString().length());
        }
  
  
}
