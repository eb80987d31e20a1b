/*
 * Requests an SMS verification code. execute marks the message to travel encrypted inside the URL.
 * writeBody builds JSON from the two public fields plus fixed device and merchant ids, and
 * readBody reads the JSON reply into resCode and errMsg.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;

/**
 * 获取短信验证码请求
 */
public final class SmsCodeRequest2 
extends DataPacket
{
	 public String xctId  = "";
	 public String op  = "";
	 

    @Override
    public final void execute()
    {
        // Sends the data in the URL, encrypted. setName receives the handler URL, whose query
        // ends at param=.
        setDataInUrl(true);
        setEncrypted(true);
        setName("http://dealer.example:8081/lthj_SmsCode_Handler.ashx?version=xct.v1.1&fid=obtSmsCode&param=");
    }

    @Override
    public final void readBody(DataInputStream is)
    throws JSONException
    {
		 	// A null line ends parsing, and resCode and errMsg keep the values they had.
		 	String body=readLine(is);
	        if (body==null) {
	            return;
	        }
	        JSONObject jb=new JSONObject(body);
	        Iterator iter=jb.keys();
	        while(iter.hasNext())
	        {   
	            String key=(String)iter.next();
	            if(key==null||"".equals(key))continue;
	        		if(key.equals("Version")||
	        			key.equals("Fid")){
	               
	        		}else if(key.equals("RetCode"))
		            {
		                // RetCode arrives as a string, so a non-numeric value makes parseInt throw
		                // a NumberFormatException out of readBody.
		                resCode=Integer.parseInt(jb.optString(key));     
		            }else if(key.equals("Msg"))
		            {
		                errMsg=jb.optString(key);            
		            }else if(key.equals("Remain"))
		            {
		            	
		            } 
	           
	        }
        
    }

    @Override
    public final void writeBody(DataOutputStream os) 
    throws IOException, JSONException
    {
		JSONObject jb = new JSONObject();
		jb.put("XCTID", xctId);
		jb.put("Op", op);
		
		jb.put("DeviceID", "2000");
		jb.put("MerchantID", TradeConstants.merchantId);

		// The JSON text is written as raw bytes in the platform default charset, with no length
		// written before it.
		os.write(jb.toString().getBytes());

    }

}
