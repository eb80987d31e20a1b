/*
 * Sends a request carrying login, account and stock fields plus application details, and parses
 * the JSON reply into text totals, a list of name-to-alias maps from KeyDef and a list of row maps
 * from OpenRS. readBody keeps Counter, FinMoney and FinIncome as text, and replaces keyDefMaps and
 * openRows only when the reply carries those arrays. writeBody chooses its extra fields by
 * commandType, which the constructor sets to 1707.
 */
package norvevia.exch.request;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;

public final class OpenAccountQuery extends BaseMessage
{
	public String serialNo;
	
	public String openDate;//上送申请日期
	
	public String dealType;//上传申请类型
	
	private String finMoney;
	
	private String finIncome;
	
	public String counter;//解析集合元素个数
	
	private ArrayList openRows ;//解析集合   开立结果
	
	private ArrayList keyDefMaps;
	
	public String sortId;
	
	public String sortDir;
	
	public String sortDirTwo;
	
	public String sortDirThree;
	
	

	public OpenAccountQuery()
	{
		
		commandType = 1707;
	}

	/**
	 * Read the body of the response.
	 * @param In
	 */
	@Override
	public final void readBody(DataInputStream In){
	
		try 
		{
			String body="";
			
			body = readLine(In);
			
	    // The whole raw reply is written to the Android log at info level before parsing.
	    Log.i("info", "body"+body);
	   
	    JSONObject jsonObject=new JSONObject(body);//取得body字段的全部内容
	    
	    Iterator It=jsonObject.keys();
	    
	    while (It.hasNext())
		{
	    	
	    	String key=(String)It.next();//取出字段名
	    	
	    	if (key==null || "".equals(key))
				continue;
	    	
	    	if("Counter".equals(key))
	    	{
	    		// Counter, FinMoney and FinIncome are read as text, so a numeric JSON value is
	    		// kept in its string form.
	    		counter=jsonObject.optString(key);
	    		continue;
	    	}
	    	
	    	if ("FinMoney".equals(key)) {
	    		
	    		finMoney=jsonObject.optString(key);
				
				continue;
			}
	    	
	    	if ("FinIncome".equals(key)  ) {
	    		
	    		finIncome=jsonObject.optString(key);
				
				continue;
			}
	    	
	    	if(key.equals("KeyDef"))
	    	{
	    		JSONArray jsonArray=jsonObject.optJSONArray(key);
	    		
	    		// Created only here, so it is null until a reply with KeyDef arrives, and a reply
	    		// without KeyDef leaves the previous list in place.
	    		keyDefMaps = new ArrayList(); //保存解析后的map 键：名称，KAlias；
	    		
	    		for(int i=0;jsonArray!=null && i<jsonArray.length();i++)
	    		{
	    			
	    			// Each definition yields a map with at most one entry, KName to KAlias, put
	    			// once both keys have been seen in either order; {KName: "OpenDate", KAlias:
	    			// "Date"} gives {OpenDate: "Date"}. A definition missing either key still adds
	    			// an empty map, which keeps list positions aligned with KeyDef.
	    			HashMap map =new HashMap();
	    			
	    			JSONObject jsonObj=jsonArray.optJSONObject(i);
	    			
	    			Iterator it=jsonObj.keys();
	    			
	    			String keyName = null;
	    			String kAlias = null;
	    			
	    			while(it.hasNext())
	    			{
	    		    	    			
	    			 String k=(String)it.next();
	    			
	    			 if(k==null || "".equals(k))
	    			 {
	    				 continue;
	    			 }
	    			 	    		
	    			 if(k.equals("KAlias"))//KAlias------名称
	    			 {
	    				
	    				 kAlias = jsonObj.optString(k);
	    			 }
	    			 else if (k.equals("KName"))
					{
						keyName = jsonObj.optString(k);// 键名
						
						
					}
	    			
	    			 if ( (keyName !=null) && (kAlias !=null)) {
	    				
	    				map.put(keyName, kAlias);
	    			}
	    			 
	                }	
	                
	    			keyDefMaps.add(map);
	    		
	    	     }
	    		
	    	}
	    	else if ("OpenRS".equals(key))
			{
				openRows = new ArrayList();
				
				JSONArray jsonarr =jsonObject.optJSONArray(key);
				
				for (int i = 0; jsonarr != null && i < jsonarr.length(); i++) 
				{
					JSONObject jsonObj = jsonarr.optJSONObject(i);
					
					HashMap map = new HashMap();
					
					Iterator it=jsonObj.keys();
					
					while (it.hasNext()) 
					{
						String k=(String)it.next();
						
						// Every key of the row is kept; an empty value is stored as "--", so
						// {Status: ""} becomes {Status: "--"}.
						String value=jsonObj.getString(k);
						
						if (value != null && !"".equals(value)) 
						{
							map.put(k,value);
						}else
						{
							
							map.put(k,"--");
						}
						
					}
				    
					openRows.add(map);
					
				}
				
			}
		 
	     
			}
		} 
	 
		catch (Exception e) 
	{
			
			// Errors are printed and end the parse, leaving the fields read so far.
			e.printStackTrace();
		}
	
	}

	/**
	 * Build and write the body of the request to the trade
	 * server.
	 * @param Out
	 */
	@Override
	public final void writeBody(DataOutputStream Out)
			throws IOException, JSONException {
		
		// Built from scratch rather than through buildJson, so only the keys put below are sent;
		// org.json removes a key whose value is null instead of sending JSON null.
		JSONObject jSon=new JSONObject();

		jSon.put("PhoneNum", TradeConstants.phoneNumber);
		/*
		 * 手机设备ID	PhoneID
		 */
		jSon.put("PhoneID", "2000");
		/*
		 * 市场类型	MktType
		 */
		jSon.put("MktType",mktType);
		/*
		 * 操作员代码	LoginAcnt
		 */
		jSon.put("LoginAcnt",
				AppSettings.getInstance().loginUrl);// 账号
		/*
		 * 交易密码	Pswd
		 */
		jSon.put("Pswd",pswd);
		jSon.put("DeptNo",
				AppSettings.getInstance().loginDeptNo);// 营业部代码
		/*
		 * 客户代码	Acnt
		 */
		jSon.put("Acnt",acnt);
		jSon.put("StkType",stkType);
		jSon.put("StkAcnt",stkAcnt);
		jSon.put("StkCode",
				AppSettings.getInstance().currentStockCode);
		
		
			// With commandType 1706, only the application fields are sent; with 1707, the
			// constructor's value, the sort fields are sent as well. Any other value sends neither
			// group.
			if (commandType == 1706)
			{
				jSon.put("SerialNo",serialNo);
				
				jSon.put("OpenDate",openDate);
				
				jSon.put("DealType",dealType);
			}else if(commandType == 1707)
			{
				jSon.put("SerialNo",serialNo);
				
				jSon.put("OpenDate",openDate);
				
				jSon.put("DealType",dealType);
				
				jSon.put("SortID",sortId);// 排序
				
				jSon.put("SortDir",sortDir);// 排序方向
				
				jSon.put("SortDir",sortDirTwo);// 排序方向
				
				jSon.put("SortDir",sortDirThree);// 排序方向
			}
		
		jSon.put("Extra",AppSettings.getInstance().lockObject);

		StreamIo.writeString(Out,jSon.toString(),jSon.toString().length());
	}
}
