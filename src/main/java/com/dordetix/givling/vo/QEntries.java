/*
 * Holds a total, a list of QEntry items and a list of QueueRanking items read from JSON.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QEntries {
	
	/**
	 * Reads as 0 when total is absent.
	 */
	@Expose
	@SerializedName("total")
	private int total;
	
	/**
	 * Neither list has an initializer, so a missing q_entries or rankings key leaves null and
	 * callers must check before iterating.
	 */
	@Expose
	@SerializedName("q_entries")
	private ArrayList<QEntry> qEntries;

	@Expose
	@SerializedName("rankings")
	private ArrayList<QueueRanking> queueRankingList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<QEntry> getqEntries() {
        return qEntries;
    }

    public void setqEntries(ArrayList<QEntry> qEntries) {
        this.qEntries = qEntries;
    }

    public ArrayList<QueueRanking> getQueueRankingList() {
		return queueRankingList;
	}

	public void setQueueRankingList(ArrayList<QueueRanking> queueRankingList) {
		this.queueRankingList = queueRankingList;
	}
}
