package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Request body for the next statement of a challenge game; a null last answer is left out.
 */
public class JsonReqQuestionStatementVO {

	/**
	 * An id left unset is sent as -1 and the token as ERROR_STRING.
	 */
	@Expose
	@SerializedName("challenge_id")
	private int challengeId = -1;

	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	/**
	 * Boxed so it can stay null. An int would always send a value.
	 */
	@Expose
	@SerializedName("last_answer")
	private Integer lastAnswer;

	public void setChallengeId(int challengeId) {
		this.challengeId = challengeId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setLastAnswer(Integer lastAnswer) {
		this.lastAnswer = lastAnswer;
	}
}
