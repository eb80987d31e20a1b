/*
 * Handles request 1302, a funds query: writeBody sends the department, account and currency code,
 * and readBody parses the JSON reply. The KeyDef array gives column aliases ordered by KSort. Each
 * MoneyRS entry yields a currency row with the type and name, and a capital row with the type,
 * name and capital amounts. currencyMap is rebuilt on each read and maps a Chinese currency name
 * back to its code for codes 0, 1 and 2.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

public final class FundQuery
  extends BaseMessage {
  
  /**
   * Sent as DeptNo and Acnt.
   */
  public String deptNo;
  public String acnt3;
  
  public String moneyType;
  
  /**
   * Each MoneyRS entry that carries one of these fields overwrites it, so after a read they hold
   * the last such entry's values as text.
   */
  private String totalCap, totalMktCap, totalFloatCap, restCap, avalibleCap,
      drawCap;
  /**
   * Index-aligned: entry i of both lists comes from MoneyRS entry i. They are recreated only when
   * a reply contains MoneyRS, and otherwise keep the previous rows or stay null.
   */
  public List capRows, moneyRows;
  private List keyDefs;
  /**
   * Keys are fixed Chinese names for codes "0", "1" and "2", and the values are the codes; other
   * codes add nothing.
   */
  public java.util.HashMap currencyMap;
  private String[] keyNames, fieldNames =
    new String[] {
      "DrawCap", "RestCap", "MoneyType", "MoneyName"
    };

  public FundQuery() {
    commandType = 1302;
  }

  @Override
  public final void readBody(DataInputStream dataInputStream) {
    try{

        String oj=readLine(dataInputStream);
        String rj="查资金====="+oj;
       
        currencyMap=new java.util.HashMap();
        // A null or malformed line throws here, and the catch leaves all fields as they were,
        // apart from currencyMap, which has already been emptied.
        JSONObject inputObj = new JSONObject(oj);
        Iterator<String> iterator = (Iterator<String>)inputObj.keys();
        while(iterator.hasNext()) { 
        String key  =  iterator.next();
        
          if(key != null && !"".equals(key))
          {
            if(key.equals("KeyDef"))
            {
              
              JSONArray keyDefs = inputObj.optJSONArray(key);
              // Indexed by KSort−1, so KSort is a 1-based column position and must lie between 1
              // and the KeyDef count.
              keyNames = new String[keyDefs.length()];
              // The this. prefix is needed because the local array of the same name shadows the
              // field.
              this.keyDefs = new ArrayList();
              
              for(int i = 0; i < keyDefs.length(); i++)
              {
                String keySort = "";
                String[] keyDef = new String[3];
                JSONObject jsonObject = keyDefs.optJSONObject(i);
                
                Iterator<String> iter2 = (Iterator<String>)jsonObject.keys();                
                  while(iter2.hasNext())
                  {
                      
                      String key2 = iter2.next();
                      if(key2 != null && !"".equals(key2))
                      {
                        
                        if(key2.equals("KAlias"))
                        {
                          keyDef[0] = jsonObject.optString(key2);
                          
                        }else if(key2.equals("KName"))
                        {
                          keyDef[1] = jsonObject.optString(key2);
                        
                        }else if(key2.equals("KSort"))
                        {
                          keySort = jsonObject.optString(key2);
                          if(keySort != "-1" && !"-1".equals(keySort))
                          {
                            keyDef[2] = keySort;
                            int index = Integer.parseInt(keyDef[2]);
                            keyNames[index-1]= keyDef[0];
                            
                          }
                          
                        }
                   }
                  }

               // Only entries with a real sort position are kept, each as {alias, name, sort}.
               if((!keySort.equals("-1"))&&(!"".equals(keySort))){
                 this.keyDefs.add(keyDef);
               }
              
              }
             
              
            }else if(key.equals("MoneyRS"))
            {
              moneyRows=new ArrayList();
              capRows=new ArrayList();
              JSONArray jsonArray = inputObj.getJSONArray(key);
              for(int i =0; i<jsonArray.length(); i++)
              {            
                // movRow carries only the currency identity; capRow carries the identity plus the
                // amounts.
                Map movRow=new HashMap();
                Map capRow=new HashMap();
                System.out.println("MoneyRS:"+jsonArray.toString());
                JSONObject keyDefs = jsonArray.optJSONObject(i);
                
                Iterator<String> iter2 = (Iterator<String>)keyDefs.keys();                
                  while(iter2.hasNext())
                  {
                     
                      String moneyKey = iter2.next();
                      if(moneyKey != null && !"".equals(moneyKey))
                      {
                        
                        if(moneyKey.equals("MoneyType"))
                        {
                            movRow.put(moneyKey, keyDefs.optString(moneyKey));
                            capRow.put(moneyKey,keyDefs.optString(moneyKey));
                             String mk = keyDefs.optString(moneyKey);
                             // Example: a MoneyType of "1" adds the US dollar name with value "1";
                             // a code repeated in several entries just overwrites the same key.
                             if("0".equals(mk))
                             {
                               currencyMap.put("人民币", "0");                                 
                             }else if("1".equals(mk))
                             {
                                 currencyMap.put("美元", "1");
                             }else if("2".equals(mk))
                             {
                                 currencyMap.put("港币", "2");
                             }
                        
                        }else if(moneyKey.equals("MoneyName"))
                        {
                            movRow.put(moneyKey, keyDefs.optString(moneyKey));
                            capRow.put(moneyKey, keyDefs.optString(moneyKey));
                        
                        }else if(moneyKey.equals("TotalCap"))
                        {
                            // The raw value is turned into text for the scalar field, and capRow
                            // keeps the per-entry copy.
                            totalCap = keyDefs.opt(moneyKey).toString();
                            capRow.put(moneyKey, keyDefs.optString(moneyKey));
                        
                        }else if(moneyKey.equals("TotalMktCap"))
                        {
                            totalMktCap = keyDefs.opt(moneyKey).toString();
                            capRow.put(moneyKey, keyDefs.optString(moneyKey));
                        
                        }else if(moneyKey.equals("TotalFloatCap"))
                        {
                            totalFloatCap = keyDefs.opt(moneyKey).toString();
                            capRow.put(moneyKey, keyDefs.optString(moneyKey));
                        
                        }else if(moneyKey.equals("RestCap"))
                        {
                            restCap = keyDefs.opt(moneyKey).toString();
                            capRow.put(moneyKey, keyDefs.optString(moneyKey));
                        
                        }else if(moneyKey.equals("AvalibleCap"))
                        {
                            avalibleCap = keyDefs.opt(moneyKey).toString();
                            capRow.put(moneyKey, keyDefs.optString(moneyKey));
                        
                        }else if(moneyKey.equals("DrawCap"))
                        {
                            drawCap = keyDefs.opt(moneyKey).toString();
                            capRow.put(moneyKey, keyDefs.optString(moneyKey));
                        
                        } 
                     }
                  }
                capRows.add(capRow);
                moneyRows.add(movRow);
              }
            }
          }
        }}catch(Exception e)
        {
          e.printStackTrace();
        }
      
    
  }

  @Override
  public final void writeBody(DataOutputStream dataOutputStream) throws IOException ,JSONException{
    JSONObject object = buildJson(this);
    object.put("DeptNo", deptNo);
    object.put("Acnt", acnt3);
    // Falls back to code "0", so the request always carries a MoneyType.
    if(moneyType!=null&&moneyType.length()>0){
      object.put("MoneyType", moneyType);
    }else{
      object.put("MoneyType", "0");
    }
    // Extra carries the shared lockObject from AppSettings, as in each request in this package.
    object.put("Extra", AppSettings.getInstance().lockObject);
	  System.out.println("object:"+object.toString());
    StreamIo.writeString(dataOutputStream, object.toString(), object.toString().length());
  }
}
