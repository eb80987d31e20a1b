/*
 * Turns a string into every combination of per-character initial letters. Each CJK ideograph is
 * looked up through pinyin4j, its readings rewritten to uppercase without tone digits, and cut to
 * the first letter; ASCII letters stand for themselves and any other character contributes an
 * empty string. The per-character choice lists are then merged by combine, which joins the first
 * two lists into their cross product until one list remains. Null or blank input yields null.
 */
package com.telrazo.stock.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public final class PinyinHelper {

	public static String[] toPinyin(String input) {
		String[] outputs = null;
		// Blank input skips all work, so outputs stays null and null is returned rather than an
		// empty array.
		if (input != null && !input.trim().equalsIgnoreCase("")) {
			char[] pinyinChars = input.toCharArray();
			// The format is fixed here; each reading below is rewritten according to these three
			// settings.
			HanyuPinyinOutputFormat options = new HanyuPinyinOutputFormat();

			options.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			options.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			options.setVCharType(HanyuPinyinVCharType.WITH_V);

			// One slot per character holding its alternatives; every branch below fills its slot,
			// so none stays null.
			String[][] resultArray = new String[input.length()][];
			for (int i = 0; i < pinyinChars.length; i++) {
				// Each char is tested alone, so a surrogate half is outside the range and becomes
				// an empty string.
				if (!String.valueOf(pinyinChars[i]).matches("[\\u4E00-\\u9FA5]+")) {
					// ASCII letters keep their original case, since uppercasing below touches only
					// pinyin readings, so "a" stays lowercase.
					if ((pinyinChars[i] >= 65 && pinyinChars[i] <= 90)
							|| (pinyinChars[i] >= 97 && pinyinChars[i] <= 122)) {
						resultArray[i] = new String[] { String.valueOf(pinyinChars[i]) };
					} else {
						resultArray[i] = new String[] { "" };
					}
				} else {
					try {
						String[] tempResult = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(pinyinChars[i]);
						if (tempResult != null) {
							for (int j = 0; j < tempResult.length; j++) {
								if (HanyuPinyinToneType.WITH_TONE_MARK == options.getToneType()
										&& (HanyuPinyinVCharType.WITH_V == options.getVCharType() || HanyuPinyinVCharType.WITH_U_AND_COLON == options
												.getVCharType())) {
									tempResult[j] = null;
									continue;
								} else if (HanyuPinyinToneType.WITHOUT_TONE == options.getToneType()) {
									// Tone digits are stripped, e.g. lu:4 becomes lu: here, lv at
									// the u: step and LV after uppercasing.
									tempResult[j] = tempResult[j].replaceAll("[1-5]", "");
								} else if (HanyuPinyinToneType.WITH_TONE_MARK == options.getToneType()) {
									tempResult[j] = tempResult[j].replaceAll("u:", "v").toLowerCase();
									if (tempResult[j].matches("[a-z]*[1-5]?")) {
										if (tempResult[j].matches("[a-z]*[1-5]")) {
											// five entries per vowel of "aeiouv", one per tone
											final String toneMarks = "\u81a9\u8c29\u81ac\u813fa\u81bf\u8305\u81c5\u732be\u58a8\u94c6\u6cab\u77dbi\u8252\u8d38\u8254\u8c8co\u5974\u7164\u6012\u9709u\u83db\u83e2\u83e4\u83e7\u7709";

											String v = tempResult[j];
											int tone = Character.getNumericValue(tempResult[j]
													.charAt(tempResult[j].length() - 1));
											int posA = tempResult[j].indexOf('a');
											int posE = tempResult[j].indexOf('e');
											int posOU = tempResult[j].indexOf("ou");
											if (-1 == posA && -1 == posE && -1 == posOU) {
												int k = v.length() - 1;
												while (k >= 0) {
													if (!String.valueOf(v.charAt(k)).matches("[aeiouv]")) {
														k--;
														continue;
													}
													char c = v.charAt(k);
													if ('$' != c && -1 != k) {
														char marked = toneMarks.charAt("aeiouv".indexOf(c) * 5
																+ (tone - 1));

														v = new StringBuffer()
																.append(v.substring(0, k).replaceAll("v", "\u7709"))
																.append((int) marked)
																.append(v.substring(k + 1, v.length() - 1)
																		.replaceAll("v", "\u7709")).toString();
													}
												}
											}
											tempResult[j] = v;
										} else {
											tempResult[j] = tempResult[j].replaceAll("v", "\u7709");
										}
									}
								}

								if (HanyuPinyinVCharType.WITH_V == options.getVCharType()) {
									tempResult[j] = tempResult[j].replaceAll("u:", "v");
								} else if (HanyuPinyinVCharType.WITH_U_UNICODE == options.getVCharType()) {
									tempResult[j] = tempResult[j].replaceAll("u:", "\u7709");
								}

								if (HanyuPinyinCaseType.UPPERCASE == options.getCaseType()) {
									tempResult[j] = tempResult[j].toUpperCase();
								}
							}
						}

						// With no readings, this character's slot gets an empty string and outputs
						// resets to null.
						if (tempResult == null || tempResult.length <= 0) {
							outputs = null;
							tempResult = null;
							resultArray[i] = new String[] { "" };
							continue;
						} else {
							outputs = new String[tempResult.length];
							for (int k = 0; k < outputs.length; k++) {
								// Only each reading's first letter is kept, so readings sharing an
								// initial give duplicate entries that combine keeps.
								outputs[k] = tempResult[k].substring(0, 1);
							}
						}
						resultArray[i] = outputs;
					} catch (Exception e) {
						e.printStackTrace();
						resultArray[i] = new String[] { "" };
					}
				}
			}
			// Only row 0 is used; it holds every concatenation, with the first character's
			// alternatives varying slowest.
			outputs = combine(resultArray)[0];
		}
		return outputs;
	}

	/**
	 * Cross product of choice lists, e.g. [[A],[Z,C],[B]] becomes [[AZ,AC],[B]], then [[AZB,ACB]].
	 * The result size is the product of all list lengths, so an empty list anywhere would empty
	 * it.
	 */
	private static String[][] combine(String[][] input) {
		int inputLen = input.length;

		// One list or none is returned as is, ending the recursion; toPinyin always passes at
		// least one because blank input is filtered.
		if (inputLen >= 2) {
			int len1 = input[0].length;
			int len2 = input[1].length;
			int newLen = len1 * len2;
			String[] temp = new String[newLen];
			int index = 0;
			for (int i = 0; i < len1; i++) {
				for (int j = 0; j < len2; j++) {
					temp[index] = input[0][i] + input[1][j];
					index++;
				}
			}
			// The merged list takes slot 0 and lists 2 onward shift down one, so each call
			// shortens the array by exactly one.
			String[][] newArray = new String[inputLen - 1][];
			for (int i = 2; i < inputLen; i++) {
				newArray[i - 1] = input[i];
			}
			newArray[0] = temp;
			return combine(newArray);
		} else {
			return input;
		}
	}
}
