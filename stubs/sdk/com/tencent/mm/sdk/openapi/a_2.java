// Plain stand-in for the WeChat SDK's send-message request (the code's obfuscated name "a_2").
package com.tencent.mm.sdk.openapi;

public class a_2 {

	/** transaction */
	public String c;
	/** message */
	public WXMediaMessage a;
	/** scene: 0 = chat, 1 = timeline */
	public int b;
}
