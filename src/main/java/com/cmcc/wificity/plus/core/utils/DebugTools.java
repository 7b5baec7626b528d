package com.cmcc.wificity.plus.core.utils;

import android.util.Log;

public class DebugTools {

	// 日志开关
	public static final boolean isDebug=true;
	
	
	/**
	 * 打印日志DEBUG
	 * @param tag
	 * @param msg
	 */
	public static void showLogD(String tag,String msg){
		// A null or empty tag or message is dropped silently.
		if(tag==null||"".equals(tag)||msg==null||"".equals(msg)){
			return;
		}
		Log.d(tag, msg);
	}
	
	/**
	 * 打印日志DEBUG
	 * @param msg
	 */
	public static void showLogD(String msg){
		if(msg==null||"".equals(msg)){
			return;
		}
		// The one-argument forms log under the fixed tags DEBUG and ERROR.
		Log.d("DEBUG", msg);
	}
	
	/**
	 * 打印日志ERROR
	 * @param tag
	 * @param msg
	 */
	public static void showLogE(String tag,String msg){
		if(tag==null||"".equals(tag)||msg==null||"".equals(msg)){
			return;
		}
		Log.e(tag, msg);
	}
	
	/**
	 * 打印日志ERROR
	 * @param msg
	 */
	public static void showLogE(String msg){
		if(msg==null||"".equals(msg)){
			return;
		}
		Log.e("ERROR", msg);
	}
}
