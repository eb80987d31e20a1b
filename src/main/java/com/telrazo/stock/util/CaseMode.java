package com.telrazo.stock.util;

/**
 * Letter case option for pinyin output.
 */

public final class CaseMode {
	/**
	 * Fixed instances compared by identity; the private constructor allows no others.
	 */
	public static final CaseMode UPPERCASE = new CaseMode("UPPERCASE");
	public static final CaseMode LOWERCASE = new CaseMode("LOWERCASE");
	private String label;

	private CaseMode(String label) {
		this.label = label;
	}
}
