package com.dordetix.android.logwriter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The class <code>LogWriter</code>
 * 
 * This class writes logcat output to a log file inside a folder named after the
 * application, in the root of external storage.
 * 
 * Usage:
 * 	call the methods statically, e.g. LogWriter.method_name(parameters)
 *
 */
public class LogWriter {

	/**
	 * Resolved once when the class loads, so later changes to external storage state are not
	 * picked up.
	 */
	private static final File FILE_PATH						= Environment.getExternalStorageDirectory();
	/**
	 * Passed through as a single logcat argument; logcat reads it as the rotation size in
	 * kilobytes.
	 */
	private static final String FILE_SIZE					= "-r50";
	private static final String FORMAT_TIMESTAMP			= "MM-dd-yyyy HH:mm:ss.SSS";
	private static final String COMMAND_LOGCAT				= "logcat";
	private static final String COMMAND_WRITE_FILE			= "-f";
	/**
	 * Placed after the wanted tag so that every other tag is silenced.
	 */
	private static final String PRIORITY_TAG				= "*:S";
	private static final String EXCEPTION					= "AppLogWriter Error";	
	private static final String FILE_EXTENTION				= ".log";
	private static final String PARAM_PROCESS				= "process";
	
	/**
	 * writeTagsToFile method<code></code>
	 * 
	 *  Method to write the Logs of the given tag to the log file specified,
	 *  silencing all other tags.
	 *  It takes logType as parameter to specify the type of Logs.
	 *  
	 * @param context - Context
	 * @param fileName - File name without extension
	 * @param strSpecialTag - String TAG, Log or Logs
	 * @param logType - Type of Log/Logs
	 *
	 */
	public static void writeTagsToFile(Context context, String fileName, String strSpecialTag, LogType logType) {
		try {
			// Produces e.g. "logcat -f <path> MyTag:D *:S"; the tag filter must come before "*:S"
			// or the tag is not let through.
			String command[] = new String[] {COMMAND_LOGCAT, COMMAND_WRITE_FILE, getFilePath(context, fileName), strSpecialTag+logType, PRIORITY_TAG};
			// The logcat process is started and left running with no handle kept, so this method
			// cannot stop it later.
			Runtime.getRuntime().exec(command);
		} catch (LogWriterException e) {
			// Failures are only logged; the caller is never told that file logging did not start.
			Log.e(EXCEPTION, Log.getStackTraceString(e));
		} catch (Exception e) {
			Log.e(EXCEPTION, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * writeActivityLogToFile method<code></code>
	 * 
	 * Method to write all Logs of the current process to the log file specified.
	 * It takes logType as parameter to specify the type of Logs.
	 *  
	 * @param context - Context
	 * @param fileName - File name without extension
	 * @param logType - Type of Log/Logs
	 */
	public static void writeActivityLogToFile(Context context, String fileName, LogType logType) {
		try {
			final int myPid = android.os.Process.myPid();
			final String process_id = PARAM_PROCESS + myPid;
			// The process id goes into one argument as "process1234", and "*" plus the log type
			// gives e.g. "*:V" for all tags.
			String command[] = new String[] {COMMAND_LOGCAT, COMMAND_WRITE_FILE, getFilePath(context, fileName), FILE_SIZE, process_id, "*"+logType};
			Runtime.getRuntime().exec(command);
		} catch (LogWriterException e) {
			Log.e(EXCEPTION, Log.getStackTraceString(e));
		} catch (Exception e) {
			Log.e(EXCEPTION, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * getCurrentTimeStamp method<code></code>
	 * 
	 * Method to get the current timestamp in the format MM-dd-yyyy HH:mm:ss.SSS
	 *
	 * @return String, or null on failure
	 */
	public static String getCurrentTimeStamp() {
		// Stays null when formatting throws, which callers must handle.
		String dateTimeStamp = null;
		try {
			// A new formatter is built on every call, because SimpleDateFormat is not thread-safe.
			SimpleDateFormat formatTimeStamp = new SimpleDateFormat(FORMAT_TIMESTAMP, Locale.getDefault());
			dateTimeStamp = formatTimeStamp.format(new Date());
		} catch (Exception e) {
			Log.e(EXCEPTION, Log.getStackTraceString(e));
		}
		return dateTimeStamp;
	}
	
	/**
	 * getFilePath method<code></code>
	 * 
	 * Method to get the path of the file.
	 * The file is present in the application folder in root of external storage.
	 * The folder and the file are created if they do not exist.
	 *  
	 * @param context - Context
	 * @param fileName - File name to be given to the log file.
	 * 
	 * @return absolute path of the log file
	 * 
	 * @throws LogWriterException 
	 */
	private static String getFilePath(Context context, String fileName) throws LogWriterException {
		File fle						= null;
		File folder						= null;
		Resources resource				= context.getResources();
		// Throws if the app has no "app_name" string resource, and that happens before the try
		// blocks, so it does not become a LogWriterException.
		CharSequence applicationName 	= resource.getText(resource.getIdentifier("app_name", "string", context.getPackageName()));
		
		try {
			folder	= new File(FILE_PATH + "/" + applicationName.toString().trim());
			
			// The mkdir result is ignored; a failure shows up later when the file is created.
			if (!folder.exists())
				folder.mkdir();
			
		} catch (Exception e) {
			Log.e(EXCEPTION, "Folder not available or not created");
			Log.e(EXCEPTION, Log.getStackTraceString(e));
			// Converted to the checked exception so that the public callers can tell path failures
			// apart.
			throw new LogWriterException();
		}
		
		try {
			fle		= new File(folder, fileName + FILE_EXTENTION);
			
			// The createNewFile result is ignored; an existing file is reused and logcat appends
			// to it.
			if (!fle.exists())
				fle.createNewFile();
			
		} catch (Exception e) {
			Log.e(EXCEPTION, "Log file not available or not created");
			Log.e(EXCEPTION, Log.getStackTraceString(e));
			throw new LogWriterException();
		}
		
		return fle.getAbsolutePath();
	}
}
