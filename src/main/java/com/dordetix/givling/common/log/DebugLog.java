/*
 * Thin wrappers over android.util.Log that prefix each message with the current timestamp from
 * LogWriter and a space, and skip the platform call entirely when the shared switch is off. Each
 * of the five levels has a plain form and a form that also passes a Throwable through to the
 * platform logger.
 */
package com.dordetix.givling.common.log;

import android.util.Log;

import com.dordetix.givling.common.Util.Constants;

public class DebugLog {

	/**
	 * Global, mutable switch read on every call, so setting it false anywhere in the process
	 * silences every level at once; there is no per-tag or per-level check.
	 */
	public static boolean LOG_ENABLE = true;

	public static void d (String tag, String message) {
		if (LOG_ENABLE) {
			// The prefix has the form MM-dd-yyyy HH:mm:ss.SSS, and if getCurrentTimeStamp fails it
			// returns null, so the message then starts with the text "null".
			Log.d(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message);
		}
	}
	
	public static void d (String tag, String message, Throwable exception) {
		if (LOG_ENABLE) {
			Log.d(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message, exception);
		}
	}
	
	public static void i (String tag, String message) {
		if (LOG_ENABLE) {
			Log.i(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message);
		}
	}
	
	public static void i (String tag, String message, Throwable exception) {
		if (LOG_ENABLE) {
			Log.i(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message, exception);
		}
	}
	
	public static void e (String tag, String message) {
		if (LOG_ENABLE) {
			Log.e(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message);
		}
	}
	
	public static void e (String tag, String message, Throwable exception) {
		if (LOG_ENABLE) {
			Log.e(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message, exception);
		}
	}
	
	public static void v (String tag, String message) {
		if (LOG_ENABLE) {
			Log.v(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message);
		}
	}
	
	public static void v (String tag, String message, Throwable exception) {
		if (LOG_ENABLE) {
			Log.v(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message, exception);
		}
	}
	
	public static void w (String tag, String message) {
		if (LOG_ENABLE) {
			Log.w(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message);
		}
	}
	
	public static void w (String tag, String message, Throwable exception) {
		if (LOG_ENABLE) {
			Log.w(tag, LogWriter.getCurrentTimeStamp()+ Constants.SPACE_STRING+message, exception);
		}
	}
}
