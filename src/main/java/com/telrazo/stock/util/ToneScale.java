package com.telrazo.stock.util;

/**
 * Tone option for pinyin output.
 */

public final class ToneScale {
	/**
	 * Type-safe constants compared with ==; the private constructor forbids any other instance.
	 */
	public static final ToneScale WITH_TONE_NUMBER = new ToneScale(
			"WITH_TONE_NUMBER");

	public static final ToneScale WITHOUT_TONE = new ToneScale("WITHOUT_TONE");

	public static final ToneScale WITH_TONE_MARK = new ToneScale(
			"WITH_TONE_MARK");

	private String label;

	private ToneScale(String label) {
		this.label = label;
	}
}
