/*
 * Handles request 1104, a signing-status query. writeBody sends the stock account and sign type,
 * and readBody copies HaveSigned, CanSign, SignInfo and the KeyDef column list from the JSON
 * reply. Fields that are absent or null in the reply keep their current values, starting from
 * haveSigned 0, canSign 1 and an empty signInfo.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

public final class SignStatusQuery extends BaseMessage
{
  public int haveSigned = 0;
  public int canSign = 1;
  public String signInfo = "";
  public String signType = "";
  /**
   * One map per KeyDef entry, holding whichever of KName, KAlias and KSort are present and not
   * null; the list is replaced only when the reply has a KeyDef array.
   */
  private List keyRows; 
  public SignStatusQuery(){
    commandType = 1104;
  }

  @Override
  public final void readBody(DataInputStream dataInputStream)
  {
    try
    {
      String In=readLine(dataInputStream);
      String strKeyHave[]={"HaveSigned","CanSign","SignInfo","KeyDef"};
      // A null line leaves every field as it was.
      if(In!=null){
      JSONObject jsonObj=new JSONObject(In);
      
      JSONArray keyDefArr=null; 
      if(!jsonObj.isNull(strKeyHave[0])){
           haveSigned=jsonObj.getInt(strKeyHave[0]);
      }
      if(!jsonObj.isNull(strKeyHave[1])){
          
          canSign=jsonObj.getInt(strKeyHave[1]);
     }
      if(!jsonObj.isNull(strKeyHave[2])){
          
          signInfo=jsonObj.getString(strKeyHave[2]);
     }
      if(!jsonObj.isNull(strKeyHave[3])){
     keyDefArr=jsonObj.getJSONArray(strKeyHave[3]);
      }
      if(keyDefArr!=null){
        keyRows=new ArrayList();
        String strKey[]={"KName","KAlias","KSort"};
        
        for(int i=0,len=keyDefArr.length();i<len;i++){
         Map map=new HashMap();
         
         for(int k=0;k<strKey.length;k++){
         if(!keyDefArr.getJSONObject(i).isNull(strKey[k])){
           map.put(strKey[k], keyDefArr.getJSONObject(i).getString(strKey[k]));
         }
         }
         keyRows.add(map);
        }
      }
       
    }}
    catch(Exception e)
    {
      // A failure partway through leaves the earlier fields updated and the later ones untouched.
      e.printStackTrace();
    }
  }

  @Override
  public final void writeBody(DataOutputStream dataOutputStream) throws IOException ,JSONException{
    JSONObject object = buildJson(this);
    object.put("StkAcnt", stkAcnt);
    object.put("SignType", signType);
    object.put("Extra", AppSettings.getInstance().lockObject);
    StreamIo.writeString(dataOutputStream,object.toString(),object.toString().length());
  }


}
