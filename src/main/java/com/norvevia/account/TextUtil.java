/*
 * Holds static string helpers for zero padding a number, cutting text at its first decimal point,
 * and splitting on a delimiter.
 */
package com.norvevia.account;

import java.util.Vector;

public final class TextUtil {
	/**
	 * padNumber(4, 7) gives "0007"; a value already as long as length or longer is returned
	 * unchanged.
	 */
	public static String padNumber(int length, int number) {
		String value = new Integer(number).toString();
		int padding = length - value.length();
		for (int i = 0; i < padding; i++) {
			value = "0" + value;
		}
		return value;
	}

	public static String stripDecimal(String s) {
		int loc;
		StringBuffer val;
		val = new StringBuffer();
		loc = s.indexOf('.');
		if (loc != -1) {
			val.append(s.substring(0, loc));
		}
		else
			val.append(s);
		return val.toString();
	}

	public static Vector splitByChar(String s, char del) {
		int len = s.length();
		Vector v = new Vector();
		int i, j;
		i = j = 0;
		String str;
		// Appending a missing final delimiter makes the last field be emitted, so "a,,b" gives
		// "a", "", "b"; a trailing delimiter adds no empty last field, and an empty string throws.
		if (s.charAt(len - 1) != del) {
			s += del;
			len++;
		}

		for (j = 0; j < len; j++) {
			if (s.charAt(j) == del) {
				str = s.substring(i, j);
				v.addElement(str);
				i = j + 1;
			}
		}
		return v;
	}
}
