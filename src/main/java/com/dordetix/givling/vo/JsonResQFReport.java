package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply of the Q-Factor report: the response flag as text and the entries.
 */
public class JsonResQFReport {

	/**
	 * Text here, unlike the boolean flag of other replies. It keeps Constants.ERROR_STRING when
	 * the key is absent.
	 */
	@Expose
	@SerializedName("response")
	private String response = Constants.ERROR_STRING;

	@Expose
	@SerializedName("q_entries")
	private QEntries qEntries;

	public String getResponse() {
		return response;
	}

	/**
	 * Null when the reply has no q_entries key.
	 */
	public QEntries getqEntries() {
		return qEntries;
	}
}
