/*
 * Holds one partner entry that Gson decodes from JSON: the game record it belongs to, the user's
 * id, nickname and avatar link, and that user's own score. The getters and setters read and write
 * fields without checks.
 */
package com.dordetix.givling.vo.TimedJackpot;

import com.google.gson.annotations.SerializedName;

public class Partner {
    @SerializedName("game_record_id")
    private int gameRecordId;

    @SerializedName("user_id")
    private int userId;

    /**
     * Unlike team_score in GameRecord, this is read from the per-user key "game_score". It stays 0
     * when the key is absent.
     */
    @SerializedName("game_score")
    private int gameScore;

    @SerializedName("avatarURL")
    private String avatarURL;

    @SerializedName("user_nickname")
    private String userNickname;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGameRecordId() {
        return gameRecordId;
    }

    public void setGameRecordId(int gameRecordId) {
        this.gameRecordId = gameRecordId;
    }

    public int getGameScore() {
        return gameScore;
    }

    public void setGameScore(int gameScore) {
        this.gameScore = gameScore;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
