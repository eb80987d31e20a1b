/*
 * Holds a type byte, a name and a parameter map for one result.
 */
package com.telrazo.protocol;

import java.util.HashMap;

public final class ResultHolder {

	public byte type;
	public String name;
	public HashMap params;
	
	private QaApiClient session;
	public ResultHolder(QaApiClient session) {
		this.session = session;
	}
}
