package com.cylalix.wicity.core;

public class StringUtil {

	/**
	 * True for null, the empty string and text of white space only.
	 */
	public static boolean isNullOrWhitespaces(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isWhitespaces(String s) {
		return isNullOrWhitespaces(s);
	}
}
