/*
 * Builds the initialization request, whose body is a list of device fields separated by '|', and
 * parses its text reply into resCode, errMsg and settings in the AppSettings singleton. execute
 * marks the parameters as carried in the URL and encrypted, then sets the handler address.
 * writeBody sends the body. readBody walks the reply one byte at a time, reading header fields
 * that end in '#' and then fields that end in '|'. When the auth field starts with "success" and
 * the close# segment does not start with "true", parsing continues in readSegment. readSegment
 * stores announcements, price entries, version strings, an account list and a download string. The
 * current byte is handed to readSegment as the int b, so the two share the stream position through
 * that lookahead value.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import com.norvevia.account.AppSettings;
import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.ValueHolder;

public final class AuthInitRequest extends DataPacket {
	private String requestBody;
	public String priceText;
	public String announcementText;

	/**
	 * Reads seven consecutive segments, each ending in '|', in a fixed order: ann#, price#,
	 * stock#, market#, stockass#, brokerage#, stockurl#. It starts from the byte b the caller has
	 * already read. A segment is applied only if it begins with its own tag; otherwise it is
	 * consumed and ignored, so the server must send them in this order. Because b is an int copy,
	 * the caller's lookahead is not advanced.
	 */
	private static void readSegment(DataInputStream in, int b) throws IOException {
        StringBuffer ss = new StringBuffer();
        // ann#
        while(b != -1) {
           char c = (char)b;
           ss.append(c);
           b = in.read();
           char sd = (char)b;
           if(sd == '|') {
              b = in.read();
              break;
           }
        }
        String debugInfo = "s.length():" + ss.length();
        // Casting each char back to a byte restores the raw bytes, so multi-byte UTF-8 text
        // decodes correctly. The buffer held exactly one char per byte.
        byte[] annBytes = new byte[ss.length()];
        for(int i = 0; i < annBytes.length; i++) {
           annBytes[i] = (byte)ss.charAt(i);
        }
        String ssString = new String(annBytes,"UTF-8");
        String annInfo = "ss： " + ssString;
        int posAnn = ssString.indexOf("ann#");
        if(posAnn == 0) {
           // Only items[1] is used, so any text after a second '#' is dropped. Example:
           // "ann#a1><b2>" splits into "ann" and "a1><b2>", then on '<' into "a1>" and "b2>".
           // Dropping the last char of each gives "a1" and "b2". Blank entries are skipped.
           String[] items = ssString.split("#");
           if(items != null && items.length >= 2) {
              items = items[1].split("\\<");
              int count = items.length;
              Vector pendingOrders = new Vector();
              for(int i = 0; i < count; i++) {
                 if(!"".equals(items[i].trim())) {
                    String description = "公告信息" + i + "   " + items[i].substring(0,items[i].length()-1);
                    pendingOrders.addElement(items[i].substring(0,items[i].length()-1));
                 }
              }
              // The whole announcement list in tradeHistory is replaced. If the tag is missing,
              // the previous list stays.
              AppSettings.getInstance().tradeHistory = pendingOrders;
           }
       }
        
        StringBuffer priceSb = new StringBuffer();
        //price#
        while(b != -1) {
           char c = (char)b;
           priceSb.append(c);
           b = in.read();
           char sd = (char)b;
           if(sd == '|') {
              b = in.read();
              break;
           }
        }
        debugInfo = "s.length():" + priceSb.length();
        byte[] priceBytes = new byte[priceSb.length()];
        for(int i = 0; i < priceBytes.length; i++) {
           priceBytes[i] = (byte)priceSb.charAt(i);
        }
        ssString = new String(priceBytes,"UTF-8");
        String priceInfo = "ss： " + ssString;
        int pos = ssString.indexOf("price#");
        if(pos == 0) {
           String[] items = ssString.split("#");
           if(items != null && items.length >= 2) {
              items = items[1].split("\\<");
              int count = items.length;
              Vector pendingOrders = new Vector();
              for(int i = 0; i < count; i++) {
                 if(!"".equals(items[i].trim())) {
                    String description = "行情切换信息" + i + "   " + items[i].substring(0,items[i].length()-1);
                    pendingOrders.addElement(items[i].substring(0,items[i].length()-1));
                 }
              }
              // Price entries are parsed exactly like the announcements above and replace
              // stockQuotes.
              AppSettings.getInstance().stockQuotes = pendingOrders;
           }
        }
        
        StringBuffer stockSb = new StringBuffer();
        //stock#
        while(b != -1) {
           char c = (char)b;
           stockSb.append(c);
           b = in.read();
           char sd = (char)b;
           if(sd == '|') {
              b = in.read();
              break;
           }
        }
        debugInfo = "s.length():" + stockSb.length();
        byte[] stockBytes = new byte[stockSb.length()];
        for(int i = 0; i < stockBytes.length; i++) {
           stockBytes[i] = (byte)stockSb.charAt(i);
        }
        ssString = new String(stockBytes,"UTF-8");
        String stockInfo = "ss： " + ssString;
        pos = ssString.indexOf("stock#");
        if(pos == 0) {
           String[] items = ssString.split("#");
           if(items != null && items.length >= 2) {
        	  String currentVersion = "券商列表版本号是： " + items[1];
              // The stock# value is stored unchanged in lastSyncTime.
              AppSettings.getInstance().lastSyncTime = items[1];
           }
        }
        
        StringBuffer marketSb = new StringBuffer();
        // market#
        while(b != -1) {
           char c = (char)b;
           marketSb.append(c);
           b = in.read();
           char sd = (char)b;
           if(sd == '|') {
              b = in.read();
              break;
           }
        }
        debugInfo = "s.length():" + marketSb.length();
        byte[] marketBytes = new byte[marketSb.length()];
        for(int i = 0; i < marketBytes.length; i++) {
           marketBytes[i] = (byte)marketSb.charAt(i);
        }
        ssString = new String(marketBytes,"UTF-8");
        String marketInfo = "ss： " + ssString;
        pos = ssString.indexOf("market#");
        if(pos == 0) {
           String[] items = ssString.split("#");
           if(items != null && items.length >= 2) {
              String currentVersion = "市场代码对照表最新版本号是： " + items[1];
              // The market# value is stored unchanged in marketCodeVersion.
              AppSettings.getInstance().marketCodeVersion = items[1];
           }
        }
        
        StringBuffer ss1 = new StringBuffer();
        //stockass#
        while(b != -1) {
           char c = (char)b;
           ss1.append(c);
           b = in.read();
           char sd = (char)b;
           if(sd == '|') {
              b = in.read();
              break;
           }
        }
        debugInfo = "s.length():" + ss1.length();
        byte[] codeBytes = new byte[ss1.length()];
        for(int i = 0; i < codeBytes.length; i++) {
           codeBytes[i] = (byte)ss1.charAt(i);
        }
        ssString = new String(codeBytes,"UTF-8");
        String codeInfo = "ss： " + ssString;
        pos = ssString.indexOf("stockass#");
        if(pos == 0) {
           String[] items = ssString.split("#");
           if(items != null&&items.length >= 2) {
        	  String currentVersion = "股票代码联想表版本号是： " + items[1];
              // The stockass# value is stored unchanged in stockAssocVersion.
              AppSettings.getInstance().stockAssocVersion = items[1];
           }
        }
        
        StringBuffer brokerageBuffer = new StringBuffer();
        //brokerage#
        while(b != -1) {
           char c = (char)b;
           brokerageBuffer.append(c);
           b = in.read();
           char sd = (char)b;
           if(sd == '|') {
              b = in.read();
              break;
           }
        }
        debugInfo = "s.length():" + brokerageBuffer.length();
        byte[] brokerageBytes = new byte[brokerageBuffer.length()];
        for(int i = 0; i < brokerageBytes.length; i++) {
           brokerageBytes[i] = (byte)brokerageBuffer.charAt(i);
        }
        ssString = new String(brokerageBytes,"UTF-8");
        String brokerInfo = "ss： " + ssString;
        pos = ssString.indexOf("brokerage#");
        if(pos == 0) {
           String[] brokerages = ssString.split("#");
           if(brokerages != null && brokerages.length >= 2) {
              // The value must be longer than three chars and have '$' at index 1. The substring
              // drops the first two chars and the last. Example: "a$p_q_r_s,t_u_v_w!" becomes
              // "p_q_r_s,t_u_v_w", which splits on ',' into two records.
              if(brokerages[1].length() > 3 && brokerages[1].indexOf("$") == 1) {
                 String s2 = brokerages[1].substring(2,brokerages[1].length()-1);
                 if(s2.length() > 0) {
                    String[] items;
                    if(s2.indexOf(",") != -1) {
                       items = s2.split(",");
                    }
                    else {
                       items = new String[] {s2};
                    }
                    int count = items.length;
                    if(count > 0 ) {
                       // accountList is replaced only when the inner text is non-empty. Items with
                       // fewer than four '_' parts are skipped, so the new list can end up empty.
                       // split with -1 keeps trailing empty parts: "p_q_r_" gives four parts, the
                       // last being "". Parts beyond the fourth are ignored.
                       AppSettings.getInstance().accountList = new Vector();
                       for(int i = 0; i < count; i++) {
                          String[] ss2 = items[i].split("_", -1);
                          if(ss2.length < 4) {
                             continue;
                          }
                          ValueHolder brokerage = new ValueHolder();
                          brokerage.setFirstValue(ss2[0]);
                          brokerage.setSecondValue(ss2[1]);
                          brokerage.setThirdValue(ss2[2]);
                          brokerage.setFourthValue(ss2[3]);
                          AppSettings.getInstance().accountList.add(brokerage);
                       }
                    }
                 }
              }
           }
        }
        
        StringBuffer urlBuffer = new StringBuffer();
        //stockurl#
        while(b != -1) {
           char c = (char)b;
           urlBuffer.append(c);
           b = in.read();
           char sd = (char)b;
           if(sd == '|') {
              b = in.read();
              break;
           }
        }
        debugInfo = "s.length():" + urlBuffer.length();
        byte[] urlBytes = new byte[urlBuffer.length()];
        for(int i = 0; i < urlBytes.length; i++) {
           urlBytes[i] = (byte)urlBuffer.charAt(i);
        }
        ssString = new String(urlBytes,"UTF-8");
        String urlInfo = "ss： " + ssString;
        pos = ssString.indexOf("stockurl#");
        if(pos == 0) {
           String[] stockUrls = ssString.split("#");
           if(stockUrls != null&&stockUrls.length >= 2) {
              String currentVersion = "异常券商的券商信息和营业部信息的下载地址是： " + stockUrls[1];
              // The stockurl# value is stored unchanged in accountNumber.
              AppSettings.getInstance().accountNumber = stockUrls[1];
           }
        }
	}

	/**
	 * The parameters travel in the URL and are encrypted. The name points at the handler with the
	 * init function id.
	 */
	@Override
	public final void execute() {
		setDataInUrl(true);
		setEncrypted(true);

		String name = "http://login.example/bs_Handler.ashx?pid=dicj&cid=2302&ver=XCT_SF.YC_ANDROID_V2.1.6.140327_Beta&fid=ini&param=";
		setName(name);
	}

	// 解析鉴权应答。
	@Override
	public final void readBody(DataInputStream in) throws IOException {
		// Three header fields ending in '#' are read in order: a head tag, the server version and
		// the message format. Only a format starting with "str" is parsed further. Any other
		// format leaves resCode and errMsg unchanged.
		StringBuffer htmlSb = new StringBuffer();
		// The first byte is read before the loop. After a delimiter, b already holds the first
		// byte of the next field.
		int b = in.read();
		while(b != -1) { 
			  char c = (char)b;
			  htmlSb.append(c);
			  b = in.read();
			  char sd = (char)b;
			  if(sd == '#') {
				  b = in.read();
				  break;
			  }
		}
		String str_hsb = "头标识:" + htmlSb.toString();
		
		//服务器版本号
		StringBuffer serverSb = new StringBuffer();
		while(b != -1) { 
			  char c = (char)b;
			  serverSb.append(c);
			  b = in.read();
			  char sd = (char)b;
			  if(sd == '#') {
				  b = in.read();
				  break;
			  }
		}
		String str_serSb = "服务器版本号:" + serverSb.toString();
		
		//报文格式
		StringBuffer formatSb = new StringBuffer();
		while(b != -1) { 
			  char c = (char)b;
			  formatSb.append(c);
			  b = in.read();
			  char sd = (char)b;
			  if(sd == '#') {
				  b = in.read();
				  break;
			  }
		}
		String str_FormSb = "报文格式:" + formatSb.toString();
		
		if(formatSb.indexOf("str") == 0) {
		  StringBuffer  rexSb = new StringBuffer();
				//鉴权结果
			while(b != -1) { 
				  char c = (char)b;
				  rexSb.append(c);
				  b = in.read();
				  char sd = (char)b;
				  if(sd == '#') {
					  b = in.read();
					  break;
				  }
			}
			String str_rexSb = "鉴权正确与错误:" + rexSb.toString();
			StringBuffer resSb1 = new StringBuffer();
		    // When result is true, the reply is read as error text. Only an auth field starting
		    // with "success" clears it, so "failed" or any other text takes the error path.
		    boolean result = true;
		    if(rexSb.indexOf("success") == 0) {
		    	result = false;
		    } else if (rexSb.indexOf("failed") == 0) {
		    	 result = true;
		    }
			  //数据内容
			while(b != -1) { 
				  char c = (char)b;
				  resSb1.append(c);
				  b = in.read();
				  char sd = (char)b;
				  if(sd == '|') {
					  b = in.read();
					  break;
				  }
			}
			
			String dataSize = resSb1.toString();
			// This field must be a decimal integer, or NumberFormatException leaves readBody.
			int length = Integer.parseInt(dataSize);
			
			StringBuffer resSb2 = new StringBuffer();
			if(result) {
				  // The error path reads everything left in the stream to its end.
				  while(b != -1) { 
					  b = in.read();
					  char c = (char)b;
					  resSb2.append(c);
				  }
				  byte[] ssByte = new byte[resSb2.length()];
				  for(int i = 0; i < ssByte.length; i++) {
					  ssByte[i] = (byte)resSb2.charAt(i);
				  }
				  String ssStr = new String(ssByte,"UTF-8");
				// The text between the first and last '|' is kept, then only what follows its
				// first '#'. Example: "x|code#msg|" becomes "code#msg", then "msg". The text needs
				// at least two '|', otherwise substring throws StringIndexOutOfBoundsException.
				ssStr = ssStr.substring(ssStr.indexOf("|") + 1,ssStr.lastIndexOf("|"));
				ssStr = ssStr.substring(ssStr.indexOf("#") + 1);
					super.resCode = 1;
					  super.errMsg = ssStr;
			}
			else {
				
				// On the success path, one segment ending in '|' is read; it must begin with
				// "close#".
				while(b != -1) { 
					  char c = (char)b;
					  resSb2.append(c);
					  b = in.read();
					  char sd = (char)b;
					  if(sd == '|') {
						  b = in.read();
						    break;
					  }
				}
				
				String debugInfo = "s.length():" + resSb2.length();
				
				  byte[] ssByte = new byte[resSb2.length()];
				  for(int i = 0; i < ssByte.length; i++) {
					  ssByte[i] = (byte)resSb2.charAt(i);
				  }
				  String ssStr = new String(ssByte,"UTF-8");
				  int pos = ssStr.indexOf("close#");
				  if(pos == 0) {
					  // Example: "close#true" gives two parts, setting resCode 1 and an empty
					  // errMsg. "close#true#text" sets resCode 1 and errMsg "text". A second part
					  // not starting with "true" reads the settings segments and sets resCode 0.
					  // Trailing empty parts are removed, so "close#false#" also counts as two
					  // parts. Any other count sets a fixed protocol-error message.
					  String items[] = ssStr.split("#");
					  if(items != null) {
					  switch(items.length) {
					  case 2: {
						  if(items[1].indexOf("true") == 0) {
						  super.resCode = 1;
						  super.errMsg = "";
					  }
					  else {
						  // readSegment resumes from b, the byte just after this segment's '|'.
						  AuthInitRequest.readSegment(in,b);
						  super.resCode = 0;
					  }
					  }
						  break;
						  case 3: {
							  if(items[1].indexOf("true") == 0) {
								  super.resCode = 1;
								  super.errMsg = items[2];
							  }
							  else {
								  AuthInitRequest.readSegment(in,b);
								  super.resCode = 0;
							  }
						  }
						  break;
						  default: {
					 super.resCode = 1;
					  super.errMsg = "鉴权返回数据协议错误";
								  }
					  }
					  }
				  }
				  else {
					  super.resCode = 1;
					  super.errMsg = "鉴权返回数据协议错误";
				  }
				   String strDebugInfo = "其他信息" + ssStr;
			}
				
			}

	}

	@Override
	public final void writeBody(DataOutputStream out) throws IOException {

		// Each key=value pair is taken from TradeConstants and followed by '|'. The text is kept
		// in requestBody and written with the platform default charset.
		StringBuilder bodyBuilder = new StringBuilder();
		bodyBuilder.append("mid=0|ver=XCT_SF.YC_ANDROID_V2.1.6.140327_Beta|imei=").append(TradeConstants.imei)
				.append("|imsi=").append(TradeConstants.imsi).append("|mdn=")
				.append(TradeConstants.phoneNumber).append("|sysver=")
				.append(TradeConstants.osVersion).append("|resolution=").append(TradeConstants.screenResolution)
				.append("|phonenettype=").append(TradeConstants.networkType).append("|nettype=").append(TradeConstants.accessPoint)
				.append("|operator=").append(TradeConstants.operatorName).append("|signal=").append(TradeConstants.signalStrength)
				.append("|roam=").append(TradeConstants.roaming).append("|flag=")
				.append(TradeConstants.marketTypeValue).append("|");
		requestBody = bodyBuilder.toString();
		out.write(requestBody.getBytes());
	}
}
