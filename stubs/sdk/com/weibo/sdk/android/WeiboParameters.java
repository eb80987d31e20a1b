// Plain stand-in for the Weibo SDK: ordered request parameters.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public Map<String, String> asMap() {
		return new LinkedHashMap<String, String>(values);
	}
}
