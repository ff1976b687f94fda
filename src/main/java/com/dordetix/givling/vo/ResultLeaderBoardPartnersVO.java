package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * One leaderboard row. The string fields start blank, but Gson still writes null into them when
 * the JSON holds an explicit null.
 */
public class ResultLeaderBoardPartnersVO {

	@SerializedName("user_id")
	private int user_id;

	@SerializedName("user_nickname")
	private String user_nickname = Constants.BLANK_STRING;

	@SerializedName("avatarURL")
	private String avatarURL = Constants.BLANK_STRING;

	@SerializedName("game_score")
	private int game_score;

	@SerializedName("game_record_id")
	private int game_record_id;

	/**
	 * @return the user_id
	 */
	public int getUser_id() {
		return this.user_id;
	}

	/**
	 * @param user_id the user_id to set
	 */
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the user_nickname
	 */
	public String getUser_nickname() {
		// Turns an explicit JSON null into an empty string and stores it, so later reads never see
		// null; avatarURL gets no such guard.
		if( user_nickname == null ) {
			user_nickname = "";
		}
		return this.user_nickname;
	}

	/**
	 * @param user_nickname the user_nickname to set
	 */
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	/**
	 * @return the avatarURL
	 */
	public String getAvatarURL() {
		return this.avatarURL;
	}

	/**
	 * @param avatarURL the avatarURL to set
	 */
	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	/**
	 * @return the game_score
	 */
	public int getGame_score() {
		return this.game_score;
	}

	/**
	 * @param game_score the game_score to set
	 */
	public void setGame_score(int game_score) {
		this.game_score = game_score;
	}

	/**
	 * @return the game_record_id
	 */
	public int getGame_record_id() {
		return game_record_id;
	}

	/**
	 * @param game_record_id the game_record_id to set
	 */
	public void setGame_record_id(int game_record_id) {
		this.game_record_id = game_record_id;
	}

}
