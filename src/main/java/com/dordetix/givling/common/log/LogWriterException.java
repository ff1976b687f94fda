package com.dordetix.givling.common.log;

/**
 * An internal application's exception.
 */
public class LogWriterException extends Exception {
	/**
	 * Fixed serialVersionUID so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 2404097940754129343L;
}
