package com.common.util;

/**
 * Tells index codes apart from stock codes: the stock-info box has no ask tab for an index.
 */
public final class CodeChecker {
	private static final String[] SH_INDEXES = { "000001", "000002", "000003", "000010", "000011", "000016", "000300" };

	private CodeChecker() {
	}

	/** True for a Shenzhen index (399xxx) or one of the Shanghai index codes the app lists. */
	public static boolean isSpecialCode(String code) {
		if (code == null) {
			return false;
		}
		if (code.startsWith("399")) {
			return true;
		}
		for (String index : SH_INDEXES) {
			if (index.equals(code)) {
				return true;
			}
		}
		return false;
	}
}
