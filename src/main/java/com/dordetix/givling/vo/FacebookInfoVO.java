/*
 * Gson-mapped profile with getters only, so values arrive by deserialization. None of the fields
 * has a default, so any missing key reads as null.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Facebook profile a Facebook sign-in sends to the server.
 */
public class FacebookInfoVO {

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("first_name")
	private String first_name;

	@Expose
	@SerializedName("last_name")
	private String last_name;

	@Expose
	@SerializedName("email")
	private String email;

	/**
	 * The field is spelled avtarURL, as is its getter, but it maps to the JSON key avatarURL.
	 */
	@Expose
	@SerializedName("avatarURL")
	private String avtarURL;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getEmail() {
		return email;
	}

	public String getAvtarURL() {
		return avtarURL;
	}
}
