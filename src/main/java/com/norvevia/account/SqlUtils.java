/*
 * Builds comma-joined SQL fragments, and both helpers skip the first slot. For example,
 * makePlaceholders(3) gives "?,?" and joinArgs of a, b, c gives "b,c".
 */
package com.norvevia.account;

public final class SqlUtils {
	public static String makePlaceholders(int len) {
		String str = "";
		for (int i = 1; i < len; i++) {
			str += "?,";
		}
		return str.substring(0, str.length() - 1);
	}

	public static String joinArgs(String[] whereArgs) {
		String param = "";
		for (int i = 1, len = whereArgs.length; i < len; i++) {
			param += whereArgs[i] + ",";
		}
		return param.substring(0, param.length() - 1);
	}
}
