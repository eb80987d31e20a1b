/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if any exception occurs, a null argument included.
 */
package com.telrazo.stock.base;

import java.security.MessageDigest;

public final class Md5Util {
	
	public static final String md5(String string) {
		
		char[] digits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		
		String result = null;
		
		try {
			
			// Uses the platform default charset, so non-ASCII text can produce different bytes and
			// hashes across platforms.
			byte[] t = string.getBytes();
			MessageDigest mix = MessageDigest.getInstance("MD5");
			mix.update(t);	
			byte[] m = mix.digest();
			int size = m.length;
			char[] mm4 = new char[size * 2];
			
			int k = 0;
			for (int i = 0; i < size; i++) {
				byte bye = m[i];
				// The mask removes sign-extension bits; byte 0xA7 yields 'a' then '7'.
				mm4[k++] = digits[bye >>> 4 & 0xf];
				mm4[k++] = digits[bye & 0xf];
			}
			
			result = new String(mm4);
		}
		catch (Exception exception) {
			return null;
		}
		
		return result;
	}
	
}
