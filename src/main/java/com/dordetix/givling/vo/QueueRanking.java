package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Queue Ranking Model
 *
 * Used to represent the rank of the user w.r.t Q-Factor for a particular type of Queue i.e. Competitive, Non-Competitive.
 *
 */
public class QueueRanking {

    /**
     * Fields default to 0 when absent.
     */
    @Expose
    @SerializedName("q_id")
    private int qId;

    /**
     * User's total Q-Factor for a particular Q-Type(Queue Type)
     */
    @Expose
    @SerializedName("queue_total")
    private int queueTotal;

    /**
     * Type of Queue
     *
     * @see com.dordetix.givling.vo.QueueTypeEnum
     */
    @Expose
    @SerializedName("queue_type")
    private int queueType;

    /**
     * Getter named getqId after the qId field.
     */
    public int getqId() {
        return qId;
    }

    public void setqId(int qId) {
        this.qId = qId;
    }

    /**
     * Raw id; convert with QueueTypeEnum.fromId.
     */
    public int getQueueType() {
        return queueType;
    }

    public void setQueueType(int queueType) {
        this.queueType = queueType;
    }

    public int getQueueTotal() {
        return queueTotal;
    }

    public void setQueueTotal(int queueTotal) {
        this.queueTotal = queueTotal;
    }

    /**
     * The position of user with this Q-Type, in the leaderboard
     */
    @Expose
    @SerializedName("position")
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
