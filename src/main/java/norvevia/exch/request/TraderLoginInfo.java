/*
 * Downloads a trader's login history. execute marks the request as encrypted with its data in the
 * URL and sets the endpoint name. writeBody sends the account, password, device, broker,
 * login-account and page fields as raw JSON bytes. readBody succeeds only on RetCode "0000" with a
 * non-empty DATAS array. Each entry must carry DeviceID, LoginTime, Broker, SalesDep and LoginAct,
 * or a ProtocolException is thrown. On success every entry is stored in full in deviceLogins and
 * as a place/date pair in loginLocations; otherwise resCode is -1 with errMsg set.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.DataPacket;
import lombok.SneakyThrows;
import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 下载交易者登录信息
public final class TraderLoginInfo extends DataPacket {
 
 
    private final String cmdName = "CmdDownloadTraderLoginInfo"; // 协议命令类型
 
    public String xctId = ""; // 账户
 
    public String pwd = ""; // 密码
 
    public String pageIndex = ""; // 页码
 
    private String resultXctId = ""; // 服务器返回的账户
 
 
    
    /**
     * Both lists stay null unless DATAS has at least one entry, so callers must check for null
     * before use.
     */
    private List deviceLogins = null; // 登录明细记录
 
    public List loginLocations = null; // 包含登录地点与登录时间的登录明细
	/**
	 * 获取登录明细
	 */
	@Override
	public void execute() {
		// These settings and the endpoint name below are the only configuration done here; the
		// request itself is carried out by DataPacket.
		setDataInUrl(true);		
		setEncrypted(true);
		this.setName("http://dealer.example:8081/lthj_InitLogin_Handler.ashx?version=xct.v1.1&fid=obtlgn&param=");
		
	}

	/**
	 * SneakyThrows lets the checked ProtocolException and JSONException escape without a throws
	 * clause.
	 */
	@Override
	@SneakyThrows
	public void readBody(DataInputStream dis) {
    	
    	// Reset first so an earlier failure's -1 does not survive a successful reply.
    	resCode = 0; // 服务器返回的结果0正常returncode

		String jsonLine = readLine(dis);
		// A null line leaves everything unchanged except resCode, which stays 0.
		if (jsonLine != null) {
			JSONObject jsonObject = new JSONObject(jsonLine);
			
			// isNull is true both for a missing key and for an explicit JSON null.
			if (jsonObject.isNull("RetCode")){
				throw new ProtocolException("协议错误，RetCode字段值是必须的");
			}
			// Example: "0000" succeeds. Any other code, such as "0001", takes the failure branch,
			// which copies Msg into errMsg.
			if("0000".equalsIgnoreCase(jsonObject.getString("RetCode"))){
				if (jsonObject.isNull("XCTID")){
					throw new ProtocolException("协议错误，XCTID字段值是必须的");
				}
				resultXctId = jsonObject.getString("XCTID");
				if (!jsonObject.isNull("DATAS")){
					JSONArray array = jsonObject.getJSONArray("DATAS");
					int len = array.length();
					if (len>0){
						deviceLogins = new ArrayList();
						loginLocations = new ArrayList();
						for (int i=0;i<len;i++){
							Map map = new HashMap();
							Map item = new HashMap();
							// Throwing mid-loop leaves the lists holding the entries already
							// processed.
							if (array.getJSONObject(i).isNull("DeviceID")){
								throw new ProtocolException("协议错误，DeviceID字段值是必须的");
							}
							map.put("DeviceID", array.getJSONObject(i).getString("DeviceID"));
							//MerchantID 商户号;N
							if (!array.getJSONObject(i).isNull("MerchantID")){
								map.put("MerchantID", array.getJSONObject(i).getString("MerchantID"));
							}
							//MerchantName 商户名称;N	
							if (!array.getJSONObject(i).isNull("MerchantName")){
								map.put("MerchantName", array.getJSONObject(i).getString("MerchantName"));
							}
							//LoginPosition 登陆位置;N
							if (!array.getJSONObject(i).isNull("LoginPosition")){
								map.put("LoginPosition", array.getJSONObject(i).getString("LoginPosition"));
								// "place" is present only when LoginPosition is, whereas "date" is
								// always set for a stored entry.
								item.put("place",array.getJSONObject(i).getString("LoginPosition"));
							}
							//LoginTime 登陆时间;Y
							if (array.getJSONObject(i).isNull("LoginTime")){
								throw new ProtocolException("协议错误，LoginTime字段值是必须的");
							}else{
								String time = array.getJSONObject(i).getString("LoginTime");
								map.put("LoginTime", time);
								item.put("date",time);
							}
							//Broker;Y
							if (array.getJSONObject(i).isNull("Broker")){
								throw new ProtocolException("协议错误，Broker字段值是必须的");
							}
							map.put("Broker", array.getJSONObject(i).getString("Broker"));
							//SalesDep  营业部;Y
							if (array.getJSONObject(i).isNull("SalesDep")){
								throw new ProtocolException("协议错误，SalesDep字段值是必须的");
							}
							map.put("SalesDep", array.getJSONObject(i).getString("SalesDep"));
							//LoginAct  登陆账号;Y
							if (array.getJSONObject(i).isNull("LoginAct")){
								throw new ProtocolException("协议错误，LoginAct字段值是必须的");
							}
							map.put("LoginAct", array.getJSONObject(i).getString("LoginAct"));
							deviceLogins.add(map);
							loginLocations.add(item);
						}
					}else{
						// An empty DATAS array and a missing one are reported the same way.
						resCode=-1;
						errMsg = "没有数据了";
					}
				}else{
					resCode=-1;
					errMsg = "没有数据了";
				}
			}else{
				resCode=-1;
				
				// errMsg becomes "" when the server sends no Msg.
				if (!jsonObject.isNull("Msg"))
					errMsg = jsonObject.getString("Msg") ;
					else
						errMsg="";
			}
		}
	}

    @Override
    public void writeBody(DataOutputStream dos) throws IOException, JSONException {
    	JSONObject jsonObject = new JSONObject();
    	
    	jsonObject.put("XCTID",xctId);
    	jsonObject.put("Pwd",pwd);
    	jsonObject.put("DeviceID",AppSettings.getInstance().deviceImei);
    	jsonObject.put("BrokerID",AppSettings.getInstance().traderId);
    	// LoginAct is filled from AppSettings' orderType.
    	jsonObject.put("LoginAct",AppSettings.getInstance().orderType);
    	jsonObject.put("PageIndex",pageIndex);
    	// getBytes() with no argument uses the platform default charset. No length is written
    	// before the body, unlike the StreamIo.writeString calls elsewhere.
    	dos.write(jsonObject.toString().getBytes());
    }

}
