/*
 * Gson-mapped invitee. A missing key leaves ERROR_STRING.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * A person the player invited.
 */
public class InviteVO {

	@Expose
	@SerializedName("name")
	private String name = Constants.ERROR_STRING;

	/**
	 * The Java name emailID maps to the JSON key email.
	 */
	@Expose
	@SerializedName("email")
	private String emailID = Constants.ERROR_STRING;

	public String getEmailID() {
		return emailID;
	}

	public String getName() {
		return name;
	}
}
