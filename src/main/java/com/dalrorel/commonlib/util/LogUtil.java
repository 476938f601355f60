/*
 * Wraps Android logging at four levels behind a lazily created shared instance, dropping null
 * messages and anything logged while debug is off.
 */
package com.dalrorel.commonlib.util;

import android.util.Log;

//日志操作类-Log
public class LogUtil {

	private static LogUtil logUtil = null;

	/**
	 * Fixed at true, so every non-null message reaches the Android log.
	 */
	private final boolean debug = true;

	public LogUtil(){
	}

	//获取日志对象的实例
	public static LogUtil getInstance(){
		if(logUtil==null){
			logUtil=new LogUtil();
		}
		return logUtil;
	}
	public void i(String tag, String msg) {
		if(debug){
			if (msg != null)
				Log.i(tag, msg);
		}
	}

	public void e(String tag, String msg) {
		if(debug){
			if (msg != null)
				Log.e(tag, msg);
		}
	}

	public void d(String tag, String msg) {
		if(debug){
			if (msg != null)
				Log.d(tag, msg);
		}
	}

	public void v(String tag, String msg) {
		if(debug){
			if (msg != null)
				Log.v(tag, msg);
		}
	}


}
