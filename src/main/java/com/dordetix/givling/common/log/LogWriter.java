package com.dordetix.givling.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class handles creation of Log files.
 */
public class LogWriter {

	/**
	 * Month comes first. For example, 3:04:05.006 PM on 1 February 2024 is written as "02-01-2024
	 * 15:04:05.006".
	 */
	private static final String FORMAT_TIMESTAMP = "MM-dd-yyyy HH:mm:ss.SSS";
	private static final String EXCEPTION = "SPECLogWriter Error";
	/**
	 * Static and reassigned by the constructor and by writeActivityLogToFile. The last caller
	 * decides the directory that every instance uses.
	 */
	public static File FILE_PATH;
	private static final String COMMAND_LOGCAT = "logcat";
	private static final String COMMAND_WRITE_FILE = "-f";
	private static final String FILE_EXTENTION = ".log";
	/**
	 * The logcat rotation option, with 50 as its argument; writeActivityLogToFile uses it but
	 * writeTagsToFile does not.
	 */
	private static final String FILE_SIZE = "-r50";
	private static final String PARAM_PROCESS = "process";
	/**
	 * Silences every tag not named before it, so only the requested tags reach the file.
	 */
	private static final String PRIORITY_TAG = "*:S";

	/**
	 * Instantiates a new file writer.
	 * 
	 * @param context
	 *            the context
	 */
	public LogWriter(Context context) {
		// Only builds the path; the directory is not created here.
		String filePath = context.getFilesDir() + File.separator + "Log";
		FILE_PATH = new File(filePath);
	}

	/**
	 * Write the logs of given tags, log type.
	 * 
	 * @param context
	 *            the context
	 * @param filename
	 *            the filename
	 * @param tags
	 *            the tags
	 * @param logType
	 *            the log type
	 */
	public void writeTagsToFile(Context context, String filename,
			String tags, LogType logType) {
		try {
			// getFilePath gives the shared Log directory; the output target is a file with the
			// given name inside it.
			String writeToFile = getFilePath(context, filename) + File.separator + filename
					+ FILE_EXTENTION;

			// Order matters: tag filters precede "*:S". For example, tags "Net" with DEBUG gives
			// "Net:D *:S".
			String[] command = new String[] { COMMAND_LOGCAT, COMMAND_WRITE_FILE,
					writeToFile, tags + logType, PRIORITY_TAG };

			// The logcat process is started and not tracked. It keeps running, and any failure
			// after launch goes unreported here.
			Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			Log.e(EXCEPTION, Log.getStackTraceString(e));
		}
	}

	/**
	 * Write Android log to file process based.
	 *
	 * @param context
	 *            the context
	 * @param fileName
	 *            the file name
	 * @param logType
	 *            the log type
	 */
	public static String writeActivityLogToFile(Context context,String fileName,
												LogType logType) {
		String fileLocation = null;
		try {
			String filePath = context.getFilesDir() + File.separator + "Log";
			FILE_PATH = new File(filePath);
			// The mkdir result is not checked; a failure surfaces only when logcat tries to write.
			if (!FILE_PATH.exists()) {
				FILE_PATH.mkdir();
			}
			// ".0" is appended to the name, for example "Log/session.txt.0".
			fileLocation = FILE_PATH.getAbsolutePath() + File.separator
					+ fileName + ".txt.0";

			int pid = android.os.Process.myPid();
			// Concatenated with no separator, so pid 1234 yields "process1234".
			String command = PARAM_PROCESS + String.valueOf(pid);

			String[] cmd = new String[] { COMMAND_LOGCAT,
					COMMAND_WRITE_FILE, fileLocation, FILE_SIZE,
					command, "*" + logType.toString() };

			Runtime.getRuntime().exec(cmd);

		} catch (Exception e) {
			Log.e(EXCEPTION, Log.getStackTraceString(e));
		}
		// Returns null if an exception occurred before the path was built.
		return fileLocation;
	}

	/**
	 * Returns the time stamp when it is called.
	 * 
	 * @return the current time stamp
	 */
	public static String getCurrentTimeStamp() {
		// A new formatter is made on every call, because SimpleDateFormat is not thread-safe and
		// logging may come from any thread.
		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat(FORMAT_TIMESTAMP,
					Locale.getDefault());
			Date now = new Date();
			String strDate = sdfDate.format(now);
			return strDate;
		} catch (Exception e) {
			Log.e(EXCEPTION, Log.getStackTraceString(e));
			
		}
		return null;
	}

	/**
	 * Ignores both arguments. This throws NullPointerException if FILE_PATH was never set.
	 */
	public String getFilePath(Context context, String fileName) {
		return FILE_PATH.getAbsolutePath();
	}
}
