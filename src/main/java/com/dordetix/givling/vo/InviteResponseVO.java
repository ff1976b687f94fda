/*
 * Models the reply to an invite call. Gson fills resposne from the response key, message from
 * message, and the InviteVO list from the key json. None of these fields has an initializer, so
 * each getter returns null when its key is absent.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InviteResponseVO {

	@SerializedName("response")
	private String resposne;
	
	@SerializedName("message")
	private String message;
	
	@SerializedName("json")
	private ArrayList<InviteVO> inviteVOs;

	public ArrayList<InviteVO> getInviteVOs() {
		return inviteVOs;
	}

	public void setInviteVOs(ArrayList<InviteVO> inviteVOs) {
		this.inviteVOs = inviteVOs;
	}

	public String getResposne() {
		return resposne;
	}

	public void setResposne(String resposne) {
		this.resposne = resposne;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}
