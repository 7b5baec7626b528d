/*
 * Groups string constants that are shared across the program. Each value is the same text as its
 * constant's name, except FLAG_ACTION_NAME, whose value is "actionName". Changing any value breaks
 * every reader that expects the old text.
 */
package com.cmcc.wificity.area10088.soft.activity.util;

public class CommonFlags {
	public static final String FLAG_BUSI_TYPE = "FLAG_BUSI_TYPE";
	/**
	 * Unlike its neighbours, this value does not repeat the constant's name. Code that matches on
	 * it must use "actionName", not "FLAG_ACTION_NAME".
	 */
	public static final String FLAG_ACTION_NAME = "actionName";
	public static final String FLAG_TAB_INDEX = "FLAG_TAB_INDEX";
	public static final String FLAG_URL = "FLAG_URL";
	public static final String FLAG_TITLE = "FLAG_TITLE";
	public static final String FLAG_COMMENT_STYLE = "FLAG_COMMENT_STYLE";
	public static final String FLAG_COMMENT_TYPE = "FLAG_COMMENT_TYPE";
	public static final String FLAG_ID = "FLAG_ID";
	public static final String FLAG_ORDER_ID = "FLAG_ORDER_ID";
	public static final String FLAG_PHONE_ID = "FLAG_PHONE_ID";
	public static final String FLAG_LTY_ID = "FLAG_LTY_ID";
	public static final String FLAG_CONTENT = "FLAG_CONTENT";
	public static final String FLAG_TOP_TITLE = "FLAG_TOP_TITLE";
	public static final String FLAG_TOP_CONTENT = "FLAG_TOP_CONTENT";
	
	/**
	 * Order-related keys follow. Each value matches its name, so the name alone gives the string.
	 */
	public static final String FLAG_ORDER_PHONE_INFO = "FLAG_ORDER_PHONE_INFO";
	public static final String FLAG_ORDER_DETAIL = "FLAG_ORDER_DETAIL";
	public static final String FLAG_ADDRESS_INFO = "FLAG_ADDRESS_INFO";
	public static final String FLAG_ADDRESS_LIST = "FLAG_ADDRESS_LIST";
	
	/**
	 * storage phone detail object
	 */
	public static final String FLAG_PHONE_DETAIL = "FLAG_PHONE_DETAIL";
	
	
}
