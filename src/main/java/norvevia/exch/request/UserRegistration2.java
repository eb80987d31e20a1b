/*
 * Sends a registration request as a JSON object of account and device fields, and reads back a
 * result code and message. execute sets the packet options and target name, writeBody emits the
 * request, and readBody copies RetCode and Msg into the inherited resCode and errMsg.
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

public final class UserRegistration2 extends DataPacket{

	private String pwd;	
	private String xctId;	
	
	@Override
	public void execute()
	{
		setDataInUrl(true);
		setEncrypted(true);
		
		setName("http://dealer.example:8081/UserReg_Handler.ashx?version=v1.1&fid=reg&param=");
	}
	
	@Override
	public void readBody(final DataInputStream dis) throws JSONException
	{
		JSONObject value;
		String	msg = readLine(dis);
		if(msg != null){
			value = new JSONObject(msg);
			Iterator t = value.keys();
			while (t.hasNext()) {
				String key = (String) t.next(); 

				if (null == key || "".equals(key)) { 
					continue;
				}
				   
				if(key.equals("Version"))
				{
					continue;
				}
				else if(key.equals("Fid"))
				{
					continue;
				}else if(key.equals("RetCode")) {
					// RetCode must be numeric text; otherwise parseInt throws out of readBody.
					resCode= Integer.parseInt(value.optString(key));
				}
				else if(key.equals("Msg"))
				{
						errMsg = value.optString(key);
				}
			}
		}
	}
	@Override
	public void writeBody(final DataOutputStream dos) throws IOException, JSONException
	{
		
		JSONObject obj = new JSONObject();
		obj.put("XCTID", xctId);
		obj.put("Pwd", pwd);
		obj.put("UserID", TradeConstants.accountNo);
		obj.put("DeviceID", "2000");
		obj.put("MerchantID", TradeConstants.merchantId);
		obj.put("Authcode", TradeConstants.authCode);
		// Written as bare bytes in the platform default charset, with no length prefix. A null pwd
		// or xctId drops that key, because org.json's put removes a key given null.
		dos.write(obj.toString().getBytes());
	}
	
	
	public void setPwd(String p) {
		pwd = p;
	}
	public void setXctId(String xct) {
		xctId = xct;
	}

}
