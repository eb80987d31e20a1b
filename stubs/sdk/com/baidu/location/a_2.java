// Plain stand-in for the Baidu location SDK's result listener (the code's obfuscated name "a_2").
package com.baidu.location;

public interface a_2 {

	/** The result as JSON ({"content":{"addr":{"city":...}}}), or null when no place is known. */
	void a(String result);
}
