package com.oa.eastfirst.util;

public class StringUtil {

	/** null becomes "". */
	public static String safeString(String s) {
		return s == null ? "" : s;
	}

	/** Digits to numbers, e.g. "0135" -> {0, 1, 3, 5}; null for null. */
	public static int[] toIntArray(String digits) {
		if (digits == null) {
			return null;
		}
		int[] values = new int[digits.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Character.digit(digits.charAt(i), 10);
		}
		return values;
	}
}
