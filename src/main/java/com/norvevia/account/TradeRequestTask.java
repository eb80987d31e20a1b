/*
 * Sends one encrypted request to a trading server over a shared socket and hands the parsed result
 * to a callback. The constructor loads the server list from a JSON array of ip/port objects into
 * the shared TradeConstants arrays. runWithRetry is locked on the class: it performs a key
 * exchange once per session, then frames and encrypts the request, sends it to the current host,
 * reads and decrypts the reply and lets the request parse it. Failures move on to the next host
 * until the list runs out, and the sequence counter and session flag are static, so all instances
 * share them.
 */
package com.norvevia.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;
import com.app.task.AttemptResult;
import com.app.task.RetryMode;
import com.app.task.net.CallbackHandler;
import norvevia.BaseMessage;
import norvevia.exch.request.VersionHandshake;
import norvevia.exch.request.LoginAuthRequest;
import norvevia.exch.request.LoginInfoRequest;
import norvevia.exch.request.LoginRequest;
import norvevia.exch.request.StockCodeList;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.tradeProxy;

public class TradeRequestTask extends DialogLoadTask {

	private BaseMessage request;
	private ResultCallback callback;
	/**
	 * Index into hosts and ports for the current attempt; runWithRetry advances it on each failure
	 * and wraps it to 0 after the last host.
	 */
	private int hostIndex = 0;
	private SocketConnection connector;
	private static Integer sequence = 0;
	private String[] hosts = null;  
	private Integer[] ports = null;
	/**
	 * Set once a key exchange is verified; while true, exchangeKeys returns at once, and resetKeys
	 * clears it so the next call redoes the handshake.
	 */
	private static boolean sessionReady = false;
	
	public TradeRequestTask(Context context, BaseMessage request, ResultCallback callback,RetryMode mode,PullDownView pullDownView) {
		super(context, mode,pullDownView);
		this.request = request;
		this.callback = callback;
		String  ipInfos=AppSettings.getInstance().authToken;
		Log.i("info","当前  PersistentInfo ip-->"+ipInfos);
		// When authToken is null, hosts and ports stay null and runWithRetry fails its first
		// attempt without trying another host.
		if(ipInfos!=null){
			//重新获取ip 
			if(TradeConstants.serverHosts!=null){
				try {
				      JSONArray  array = new JSONArray(ipInfos);
				      if((TradeConstants.serverHosts==null) || (TradeConstants.serverPorts==null) || TradeConstants.serverHosts.length!=array.length()){
							TradeConstants.serverHosts = new String[array.length()];
							TradeConstants.serverPorts = new Integer[array.length()];
				       }
				      for(int i=0;i<array.length();i++){
							JSONObject server= (JSONObject) array.get(i);
							TradeConstants.serverHosts[i] =(String) server.get("ip");
							TradeConstants.serverPorts[i] =  server.getInt("port");
							
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hostIndex = 0;
				hosts = TradeConstants.serverHosts;  
				ports = TradeConstants.serverPorts;
			}
			if(TradeConstants.serverHosts==null && TradeConstants.serverPorts==null){
				String  savedIpInfos=AppSettings.getInstance().authToken;
				if(savedIpInfos!=null){
					try {
					      JSONArray  array = new JSONArray(savedIpInfos);
					      if((TradeConstants.serverHosts==null) || (TradeConstants.serverPorts==null)){
								TradeConstants.serverHosts = new String[array.length()];
								TradeConstants.serverPorts = new Integer[array.length()];
					       }
					      for(int i=0;i<array.length();i++){
								JSONObject server= (JSONObject) array.get(i);
								TradeConstants.serverHosts[i] =(String) server.get("ip");
								TradeConstants.serverPorts[i] =  server.getInt("port");
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			hosts = TradeConstants.serverHosts;  
			ports = TradeConstants.serverPorts;
			
			
			
		}
	}
	
	// Response: 100-byte header, a 10-digit length field, then the payload
	private static byte[] readPayload(DataInputStream reader) throws IOException {
  		// A length field of "0000000300" gives 300, read in chunks of at most 8192 bytes until all
  		// 300 have arrived; a stream that ends early throws EOFException, and a field that is not
  		// a decimal number makes parseInt throw NumberFormatException.
  		reader.skipBytes(100);
  		byte[] lengthHeader = new byte[10];
  		reader.readFully(lengthHeader, 0, 10);
  		int payloadLength = Integer.parseInt(new String(lengthHeader));
  		if (payloadLength < 0) {
  			throw new IOException("Invalid payload length: " + payloadLength);
  		}
		
  		byte[] chunk = new byte[8192];
  		// The initial capacity is capped at one chunk, so a large declared length is not
  		// preallocated; the stream grows as data arrives.
  		ByteArrayOutputStream payload = new ByteArrayOutputStream(Math.min(payloadLength, chunk.length));
  		int remaining = payloadLength;
		while(remaining > 0){
			int count = reader.read(chunk, 0, Math.min(chunk.length, remaining));
			if(count < 0){
				throw new EOFException();
			}
			payload.write(chunk, 0, count);
			remaining -= count;
		}
  		return payload.toByteArray();
    }
	
	private boolean exchangeKeys() throws OrderException, IOException, JSONException {
		
		if(sessionReady){
			return true;
		}
        
    	// The phone number, or the device IMEI when it is null or empty, is passed to setRemark;
    	// remark is then read back as the cid value here and as the identifier in every request
    	// header.
    	if(TradeConstants.phoneNumber!=null  && !"".equals(TradeConstants.phoneNumber)){
    	 AppSettings.getInstance().setRemark(TradeConstants.phoneNumber);
    	}else{
    	 AppSettings.getInstance().setRemark(AppSettings.getInstance().deviceImei);
    	}
    	BaseMessage keyRequest = new VersionHandshake();
    	incrementSequence();
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream writer = new DataOutputStream(buffer);

		// The handshake is plain key:value text with each field ended by "#", using the command
		// type formatted by padNumber into a 4-character field, followed by the message body.
		String paddedCommand = TextUtil.padNumber(4, keyRequest.commandType);
		StreamIo.writeString(writer, "funcid:", "funcid:".length());  
		StreamIo.writeString(writer,paddedCommand,4);  
		StreamIo.writeString(writer,"#",1); 

		StreamIo.writeString(writer,"cid:","cid:".length());   
		StreamIo.writeString(writer,AppSettings.getInstance().remark,AppSettings.getInstance().remark.length());   
		StreamIo.writeString(writer,"#",1);   
		StreamIo.writeString(writer,"yyb_id:","yyb_id:".length());
		StreamIo.writeString(writer,AppSettings.getInstance().departId,AppSettings.getInstance().departId.length());	
		StreamIo.writeString(writer,"#",1); 

		StreamIo.writeString(writer,"phone_type:","phone_type:".length());  
		StreamIo.writeString(writer,"2000",4);  
		StreamIo.writeString(writer,"#",1); 

		keyRequest.writeBody(writer);

		byte[] packet1 = buffer.toByteArray();
		writer.close();
		buffer.close();
		
		tradeProxy proxy = new tradeProxy();
		
		// loginServer holds Base64 text; bytes 4 through 131 of the decoded data become the
		// 128-byte public key, so decoded data shorter than 132 bytes throws
		// ArrayIndexOutOfBoundsException.
		byte[] sup_mod = AppSettings.getInstance().loginServer.getBytes("ISO-8859-1");
		byte[] sup_modtemp =  Base64.decode(sup_mod, Base64.DEFAULT);
		// the 128-byte public key follows a 4-byte prefix
		byte[] sup_modtemp2 = new byte[128];
		for (int i = 0,cnt = sup_modtemp2.length; i < cnt; i++) {
			sup_modtemp2[i] = sup_modtemp[i+4];
		}
		
		proxy.setPublicKey(sup_modtemp2,sup_modtemp2.length, false);
		proxy.setImsgfalg(AppSettings.getInstance().loginMode);		
		
		byte[] encryptMessage1 = proxy.packAndEncryptKey (packet1,packet1.length,sequence);

		buffer = new ByteArrayOutputStream();
		writer = new DataOutputStream(buffer);
		writer.write(encryptMessage1, 0,encryptMessage1.length);
		byte[] encryptKeyPacket = buffer.toByteArray();
		writer.close();
		buffer.close();
    	connector = SocketConnection.getInstance();
		// The key packet goes to the current host and a new tradeProxy verifies the reply; any
		// failure clears the session and throws OrderException, so this method either returns true
		// or throws.
		DataInputStream reader = connector.sendRequest(encryptKeyPacket, hosts[hostIndex], ports[hostIndex].intValue());
		byte[] decryptKeyPacket = readPayload(reader);
		if (decryptKeyPacket != null){
			tradeProxy proxy2 = new tradeProxy();			
			sessionReady = proxy2.verifyKeys(decryptKeyPacket, decryptKeyPacket.length);
		}else{
			sessionReady = false;
		}
		if(!sessionReady)
		{
			resetKeys();
			throw new OrderException("密钥交换失败!");
		}
		return sessionReady; 
	}
    
    /**
     * Starting at 9998 the value becomes 9999, and 9999 % 9999 gives 0, so the counter cycles
     * through 0..9998.
     */
    private static void incrementSequence() {
    	sequence = Integer.valueOf(1 + sequence.intValue());
		sequence = Integer.valueOf(sequence.intValue() % 9999);
	}
	private static void resetKeys()
	{			sequence= 0;
        sessionReady=false;
	}
	@Override
	public final void onError(Exception ex) {
		super.onError(ex);
		if(ex==null){
			return;
		}
		ex.printStackTrace();
		String message = "";

		// ConnectException and NoRouteToHostException extend SocketException, so they must be
		// tested before the SocketException branch or they would get its message.
		if (ex instanceof AccountException) {
			message = ex.getMessage();
		}else if (ex instanceof SocketTimeoutException) {
			if(request instanceof LoginAuthRequest){
				message = "网络不佳， 请重新尝试登录";
			}else{
				message = "网络不佳，请重新尝试获取";
			
			}
		} else if (ex instanceof ConnectException) {
			message = "服务器正忙，请稍后尝试。[400]";
		}else if (ex instanceof NoRouteToHostException) {
			message = "服务器正忙，请稍后尝试。[400]";
		}else if (ex instanceof SocketException) {
			message = "网络不佳，请重新尝试获取";
			// While isLocked is set, a socket error drops the socket and reruns the key exchange;
			// if that succeeds the message stays empty, so the callback is not told of the error.
			if(AppSettings.getInstance().isLocked){
				message ="";
				SocketConnection.closeSocket();
				resetKeys();
				try{
					exchangeKeys();
				} catch (Exception ex1) {
					message = "网络不佳，请重新尝试获取";
				}
			}
		}else if (ex instanceof UnknownHostException) {
			message = "服务器正忙，请稍后尝试。[400]";
		}else{
			message = "网络不佳，请重新尝试获取";
		}

		// Any pending message 0 is removed first, so only one delayed message, due after 1,200,000
		// ms (20 minutes), is queued; onSuccess does the same.
		uiHandler.removeMessages(0);
		uiHandler.sendEmptyMessageDelayed(0, 1200000);
		stopRefresh();
		if (callback != null && request!=null) {
			if (!TextUtils.isEmpty(message))
			{
				callback.onKeyedResult(message,request);
			}
		}
	}

    
	@Override
	protected final AttemptResult runWithRetry() {
		
		// The lock is on the class because the sequence counter, the session flag and the socket
		// reached through static SocketConnection calls are shared by every instance.
		synchronized (TradeRequestTask.class) {
			
			connector = SocketConnection.getInstance();
			
		try{
			
			request.getClass().getName();
            
			// Login and stock-list requests always start a new session: keys are reset and the
			// socket closed before the handshake.
			if(request instanceof LoginAuthRequest || request instanceof LoginRequest || request instanceof StockCodeList){
           	  resetKeys();
           	  SocketConnection.closeSocket();
         }
			SocketConnection activeConnector = connector;
			byte[] requestOut = null;
			if (exchangeKeys()) { 

				incrementSequence();
				int sequenceNumber = sequence.intValue();
				tradeProxy proxy = new tradeProxy();
				// For commands other than 662 and 671 the header is 8+4+4+2+4+4+32 = 58 bytes plus
				// the remark, e.g. 69 bytes for an 11-character remark; packAndEncrypt receives
				// this as its length argument.
				int length = 58 + AppSettings.getInstance().remark.length();
				BaseMessage messageData = this.request;

				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DataOutputStream writer = new DataOutputStream(buffer);

				if (messageData.commandType != 662 && messageData.commandType!= 671 ) {
					StreamIo.writeString(writer, "00010001", 8);
					StreamIo.writeString(writer, TextUtil.padNumber(4, messageData.commandType), 4);
					StreamIo.writeString(writer, TextUtil.padNumber(4,sequenceNumber % 9999), 4);
					StreamIo.writeString(writer, String.valueOf(AppSettings.getInstance().remark.length()), 2);
					StreamIo.writeString(writer, AppSettings.getInstance().remark,AppSettings.getInstance().remark.length());
					StreamIo.writeString(writer,AppSettings.getInstance().departId,4);	
					StreamIo.writeString(writer, "2000", 4);
					StreamIo.writeString(writer, "", 32);
				}

				messageData.writeBody(writer);

				byte[] packet = buffer.toByteArray();
				writer.close();
				buffer.close();

				requestOut= proxy.packAndEncrypt (packet,length,packet.length);


			}  
			
			// A null reader ends the attempt as a failure without moving to another host.
			DataInputStream reader = activeConnector.sendRequest(requestOut, hosts[hostIndex], ports[hostIndex].intValue());
			if (reader == null) {
				return AttemptResult.UNEXPECTED_FAILUR;
			}

			byte[] response = readPayload(reader);
			if (this.request != null) {
				tradeProxy proxy = new tradeProxy();

				byte[] decrypted = proxy.unpackAndDecrypt(response, response.length);

				// On a null decrypt result the keys are reset, so the next attempt redoes the
				// handshake, and an error is thrown.
				if (decrypted == null) {
					resetKeys();
					throw new TradeRequestImpl("网络连接已断开，请进入交易界面重新登录。");
				}

				this.request.parseResponse(decrypted, response.length, sequence.intValue());
			}

			if (this.request.clientError) {
				throw new TradeRequestImpl(this.request.clientErrMsg);
			}

			// A nonzero resCode fails every request except LoginAuthRequest, which reaches
			// onSuccess so its resCode can set the reported login state.
			if (this.request.hasError) {
				if (request instanceof LoginAuthRequest) {
					 
				}else{
				  if	(this.request.resCode != 0 ) {
					throw new TradeRequestImpl(this.request.errMsg);
				  }
				}

			}
		 }catch (Exception ex) {
				lastError = ex;
				 
				// AccountException ends the task at once; any other exception moves to the next
				// host. With three hosts, failures at index 0 and 1 return TRY_AGAIN, and a
				// failure at index 2 resets the index to 0 and gives up.
				if (ex instanceof AccountException ) {
					return AttemptResult.UNEXPECTED_FAILUR;
				} 
				
				int hostLength = this.hosts == null ? 0 : this.hosts.length;
				if (hostIndex < hostLength - 1) {
					hostIndex = hostIndex + 1;
					return AttemptResult.TRY_AGAIN;
				}
				hostIndex = 0;
				return AttemptResult.UNEXPECTED_FAILUR;
		}
			return AttemptResult.SUCCESSFUL;

		}
		
	}

	@Override
	protected final void prepareLoad() {
		// onError and onSuccess dereference uiHandler, which is created here if no handler exists
		// yet.
		if (uiHandler == null) {
			uiHandler = new CallbackHandler(this);
		}
	}
	
	/**
	 * Returns true only when the account is not locked; when it is locked and the service is not
	 * running, this also marks the service running and stops the refresh.
	 */
	public final boolean ensureLoggedIn(){
		boolean flag =false;
		if(AppSettings.getInstance().isLocked){
			if(AppSettings.getInstance().isServiceRunning()==false ){
				AppSettings.getInstance().setServiceRunning(true);
				stopRefresh();
			}
		}else{
			flag=true;
		}
		return flag;
	}
	@Override
	public final void onCancel() {
		showEmptyMessage("操作已撤销");
		super.onCancel();
		
	}

	@Override
	protected final void onSuccess() { 
		
		// A login attempt is followed by a LoginInfoRequest with no callback and no retry: it
		// carries loginState y and an empty message on resCode 0, otherwise n and the request's
		// errMsg.
		if(request instanceof LoginAuthRequest){
		    	LoginAuthRequest  requestTemp = (LoginAuthRequest) request;
				LoginInfoRequest  info = new LoginInfoRequest(context);
				if(requestTemp.resCode==0){
					info.loginState = "y" ;
					info.message = "";
					RequestLauncher.startRequest(context, info, null, RetryMode.NEVER, false);
				}else{
					info.loginState = "n" ;
					info.message = request.errMsg;
					RequestLauncher.startRequest(context, info, null, RetryMode.NEVER, false);

				}	
				
		} 
		uiHandler.removeMessages(0);
		uiHandler.sendEmptyMessageDelayed(0, 1200000);
		stopRefresh();
		
		if (callback != null && request!=null) {
				callback.onResult(request);
		}
	}
}
