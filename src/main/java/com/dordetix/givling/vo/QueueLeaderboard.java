package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;

/**
 * The Queue Leaderboard model
 *
 * Used to represent the rank of the user w.r.t Q-Factor for a particular type of Queue i.e. Competitive, Non-Competitive.
 *
 */
public class QueueLeaderboard {

    /**
     * User's unique id
     */
    @SerializedName("user_id")
    private int userId;

    /**
     * User's total Q-Factor
     */
    @SerializedName("q_factor_total")
    private int queueFactorTotal;

    /**
     * Type of Queue for which leaderboard has to downloaded
     *
     * @see com.dordetix.givling.vo.QueueRanking#queueType
     */
    @SerializedName("queue_type")
    private int queueType;

    /**
     * Avatar URL of the user
     */
    @SerializedName("avatarURL")
    private String avatarURL;

    /**
     * User's nickname
     */
    @SerializedName("user_nickname")
    private String userNickname;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getQueueFactorTotal() {
        return queueFactorTotal;
    }

    public void setQueueFactorTotal(int queueFactorTotal) {
        this.queueFactorTotal = queueFactorTotal;
    }

    public int getQueueType() {
        return queueType;
    }

    public void setQueueType(int queueType) {
        this.queueType = queueType;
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
