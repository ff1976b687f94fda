package com.dordetix.givling.vo;

/**
 * A phone contact offered as a friend to challenge or invite.
 */
public class ChallengeFriendNameVO {

	/**
	 * Plain holder with no Gson names, filled through its setters.
	 */
	private String contactName;

	private String contactPhone;

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
}
