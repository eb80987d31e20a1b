package com.telrazo.stock.util;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

final class PinyinDictionary {

	private Properties dictionary = null;
	
	/**
	 * An IOException is only printed and leaves the dictionary empty, so every lookup returns
	 * null.
	 */
	PinyinDictionary() {
		try {
			dictionary = new Properties();
			try (BufferedInputStream in = new BufferedInputStream(EmptyMarker.class
					.getResourceAsStream("/assets/unicode_to_hanyu_pinyin.txt"))) {
				dictionary.load(in);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	final String[] getPinyinArray(char ch) {
		// Keys are uppercase hex code points, e.g. U+4E2D becomes "4E2D".
		String codepointStr = Integer.toHexString(ch).toUpperCase();
		String pinyinRecord = this.dictionary.getProperty(codepointStr);
		// Only values wrapped in parentheses count; "(none0)" means no reading.
		boolean isPinyinResource = pinyinRecord != null
				&& !pinyinRecord.equals("(none0)")
				&& pinyinRecord.startsWith("(")
				&& pinyinRecord.endsWith(")");
		
		if (isPinyinResource) {
			pinyinRecord = pinyinRecord.substring(pinyinRecord.indexOf("(") + "(".length(), pinyinRecord.lastIndexOf(")"));
		} else {
			return null;
		}
		// Readings are comma-separated inside the parentheses: "(a1,b2)" gives ["a1", "b2"].
		String[] pinyinArray = pinyinRecord.split(",");
		return pinyinArray;
	}
	
	
}
