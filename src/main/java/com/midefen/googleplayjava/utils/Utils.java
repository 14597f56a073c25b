/*
 * Turns an exception's stack trace into text, and sends a labelled message both to the Android log
 * and to ActionScript as a status event on the given FREContext.
 */
package com.midefen.googleplayjava.utils;

import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Utils {

	/**
	 * 异常处理函数
	 * */
	public static String getErrorInfoFromException(Exception e) {
		// Returned when building the trace fails; for example, a null e makes printStackTrace
		// throw into the catch.
		String badErrorStr = "bad getErrorInfoFromException";
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			return "\r\n" + sw.toString() + "\r\n";
		} catch (Exception e2) {
			return badErrorStr;
		}
	}
	
	public final static String DEBUG = "debug";
	public final static String ERROR = "error";	
	public final static String TRACE = "trace";
	
	//数据输出函数,同时输出到Java和AS
	public static void PrintToAsAndJava(FREContext mainContext,String type,String message) {
		// Empty or null values become "empty", so the log tag and the event fields are never
		// blank.
		if(TextUtils.isEmpty(type))
		{
			type = "empty";
		}
		if(TextUtils.isEmpty(message))
		{
			message = "empty";
		}
		Log.d(type,message);
		mainContext.dispatchStatusEventAsync(type, message);
	}	
}
