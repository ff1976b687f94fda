package com.dordetix.android.logwriter;

/**
 * Exception to be caught for Log to File writing class<code></code>
 *
 */

public class LogWriterException extends Exception {

	/**
	 *	Serial Version UID
	 */
	private static final long serialVersionUID = 2404097940754129343L;
}
