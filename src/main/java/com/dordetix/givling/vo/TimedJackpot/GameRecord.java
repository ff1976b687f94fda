/*
 * Holds one game record that Gson decodes from JSON: the player's id, nickname and avatar link, a
 * completion time kept as text, a team score, and the same identity fields for two partners. Each
 * field except rankingNumber is tied to a snake_case JSON key through @SerializedName. The getters
 * and setters only read and write fields, with no checks and nothing derived.
 */
package com.dordetix.givling.vo.TimedJackpot;

import com.google.gson.annotations.SerializedName;

public class GameRecord {

    /**
     * Gson fills this from "game_record_id". If the key is missing, it stays 0, and the same holds
     * for every int field here.
     */
    @SerializedName("game_record_id")
    private int gameRecordId;

    @SerializedName("user_id")
    private int userId;

    /**
     * The key matches the field name, but the annotation keeps the JSON mapping fixed if the field
     * is ever renamed.
     */
    @SerializedName("avatarURL")
    private String avatarURL;

    @SerializedName("user_nickname")
    private String userNickname;

    /**
     * Kept as the raw JSON string with no parsing or format check. It stays null when the key is
     * absent.
     */
    @SerializedName("time_completed")
    private String timeCompleted;


    @SerializedName("team_score")
    private int teamScore;

    /**
     * Each partner slot repeats the player's id, avatar and nickname fields under a partner1_ or
     * partner2_ prefix. No score is stored per partner.
     */
    @SerializedName("partner1_user_id")
    private int partner1UserId;

    @SerializedName("partner1_avatarURL")
    private String partner1AvatarURL;

    @SerializedName("partner1_user_nickname")
    private String partner1UserNickname;


    @SerializedName("partner2_user_id")
    private int partner2UserId;

    @SerializedName("partner2_avatarURL")
    private String partner2AvatarURL;

    @SerializedName("partner2_user_nickname")
    private String partner2UserNickname;

    private int rankingNumber;

    public int getGameRecordId() {
        return gameRecordId;
    }

    public void setGameRecordId(int gameRecordId) {
        this.gameRecordId = gameRecordId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getTimeCompleted() {
        return timeCompleted;
    }

    public void setTimeCompleted(String timeCompleted) {
        this.timeCompleted = timeCompleted;
    }

    public int getTeamScore() {
        return teamScore;
    }

    public void setTeamScore(int teamScore) {
        this.teamScore = teamScore;
    }

    public int getPartner1UserId() {
        return partner1UserId;
    }

    public void setPartner1UserId(int partner1UserId) {
        this.partner1UserId = partner1UserId;
    }

    public String getPartner1AvatarURL() {
        return partner1AvatarURL;
    }

    public void setPartner1AvatarURL(String partner1AvatarURL) {
        this.partner1AvatarURL = partner1AvatarURL;
    }

    public String getPartner1UserNickname() {
        return partner1UserNickname;
    }

    public void setPartner1UserNickname(String partner1UserNickname) {
        this.partner1UserNickname = partner1UserNickname;
    }

    public int getPartner2UserId() {
        return partner2UserId;
    }

    public void setPartner2UserId(int partner2UserId) {
        this.partner2UserId = partner2UserId;
    }

    public String getPartner2AvatarURL() {
        return partner2AvatarURL;
    }

    public void setPartner2AvatarURL(String partner2AvatarURL) {
        this.partner2AvatarURL = partner2AvatarURL;
    }

    public String getPartner2UserNickname() {
        return partner2UserNickname;
    }

    public void setPartner2UserNickname(String partner2UserNickname) {
        this.partner2UserNickname = partner2UserNickname;
    }

    public int getRankingNumber() {
        return rankingNumber;
    }

    public void setRankingNumber(int rankingNumber) {
        this.rankingNumber = rankingNumber;

    }
}
