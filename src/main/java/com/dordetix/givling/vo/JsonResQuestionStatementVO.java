package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The next statement of a challenge game, as game data.
 */
public class JsonResQuestionStatementVO {

	@Expose
	@SerializedName("gameData")
	private String gameData;

	/**
	 * The game data comes as one string. It is null when the key is absent.
	 */
	public String getGameData() {
		return gameData;
	}
}
