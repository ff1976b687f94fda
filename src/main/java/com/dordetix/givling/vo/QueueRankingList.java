package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model to represent a list of Queue Rankings with respect to the current user, in different Q-Types(Queue Types)
 */
public class QueueRankingList {
    /**
     * Stays null when the rankings key is absent; check before iterating.
     */
    @Expose
    @SerializedName("rankings")
    private ArrayList<QueueRanking> queueRankingList;

    /**
     * Get Array of QueueRankings
     * @return Array of QueueRankings
     */
    public ArrayList<QueueRanking> getQueueRankingList() {
        // Returns the list held by this object, so changes to it show here too.
        return queueRankingList;
    }

    /**
     * Set Array of QueueRankings
     * @param queueRankingList Queue Ranking List
     * @see com.dordetix.givling.vo.QueueRanking
     */
    public void setQueueRankingList(ArrayList<QueueRanking> queueRankingList) {
        // Keeps the given list as is; null is accepted.
        this.queueRankingList = queueRankingList;
    }
}
