/*
 * Wraps the platform Log calls for the verbose, debug, info, warn and error levels, each with and
 * without a Throwable, and drops every message while the shared LOG_ENABLE switch is false.
 */
package com.dordetix.android.logwriter;

import android.util.Log;

/**
 * The class <code>DebugLog</code>
 * 
 *	A class used to print the log
 */
public class DebugLog {

	/**
	 * Read on every call, so changing it at runtime takes effect from the next message from any
	 * caller; it is public and not final.
	 */
	public static boolean LOG_ENABLE = true;

	public static void d(String tag, String msg) {
		if (LOG_ENABLE)
			Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {

		if (LOG_ENABLE)
			Log.d(tag, msg, tr);
	} 

	public static void i(String tag, String msg) {

		if (LOG_ENABLE)
			Log.i(tag, msg);
	}
	
	public static void i(String tag, String msg, Throwable tr) {

		if (LOG_ENABLE)
			Log.i(tag, msg, tr);
	}

	public static void e(String tag, String msg) {

		if (LOG_ENABLE)
			Log.e(tag, msg);
	}
	
	public static void e(String tag, String msg, Throwable tr) {

		if (LOG_ENABLE)
			Log.e(tag, msg, tr);
	}
	public static void v(String tag, String msg) {

		if (LOG_ENABLE)
			Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {

		if (LOG_ENABLE)
			Log.v(tag, msg, tr);
	}

	public static void w(String tag, String msg) {

		if (LOG_ENABLE)
			Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {

		if (LOG_ENABLE)
			Log.w(tag, msg, tr);
	}
}
