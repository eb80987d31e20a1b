/*
 * Handles request 1304, which asks how many units can be bought. writeBody sends the query price
 * and entrust type, and readBody stores the returned Amt in amount. From the KeyDef array only
 * KAlias is kept, and each entry overwrites keyAlias, so the last entry's alias wins.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

public final class MaxBuyQuery extends BaseMessage
{
  /**
   * price and entrustType are sent explicitly; amount is overwritten by the reply.
   */
  public String stkCode, price, amount,entrustType;
  private String keyAlias;

  public MaxBuyQuery()
  {
    
    commandType = 1304; 
  }

  @Override
  public final void readBody(DataInputStream dataInputStream)
  {
    try{
        String oj=readLine(dataInputStream);
        String rj="---可买数量---"+oj;
        JSONObject inputObj = new JSONObject(oj);
        Iterator<String> iterator = (Iterator<String>)inputObj.keys();
        while(iterator.hasNext()) { 
          String key = iterator.next();
          
          if(key != null && !"".equals(key))
          {
        	 
            if(key.equals("Amt"))
            {
            	
            	
              // Amt must arrive as a JSON string: any other type fails the cast, and the outer
              // catch ends the read with amount unchanged.
              amount = (String)inputObj.opt(key);
              
            }else if(key.equals("KeyDef"))
            {
              JSONArray keyDefs = inputObj.optJSONArray(key);
              
              for(int i = 0; i <keyDefs.length(); i++)
              {
                JSONObject jsonObject = keyDefs.optJSONObject(i);
                
                Iterator<String> iter2 = (Iterator<String>)jsonObject.keys();                
                  while(iter2.hasNext())
                  {
                      
                      String key2 = iter2.next();
                      if(key2 != null && !"".equals(key2))
                      {
                        
                        // KName and KSort are read past but not stored.
                        if(key2.equals("KAlias"))
                        {
                          keyAlias = jsonObject.optString(key2);
                        }else if(key2.equals("KName"))
                        {
                          
                          
                        }else if(key2.equals("KSort"))
                        {
                          
                        }
                   }
                  }
              
            }
          }
    }
  }
  }catch(Exception row)
  {
    row.printStackTrace();
  }

  }

  @Override
  public final void writeBody(DataOutputStream dataOutputStream)
          throws IOException, JSONException
        {
          JSONObject object=buildJson(this);
          // The price goes out under QryPrice, and amount is not added here.
          object.put("QryPrice",price);
          object.put("Extra", AppSettings.getInstance().lockObject);
          object.put("EntType", entrustType);
          
         
         
          System.out.println("object:"+object.toString());
          StreamIo.writeString(dataOutputStream, object.toString(), object.toString().length());
        }
}
