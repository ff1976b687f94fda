/*
 * Wraps a FundersVO list that stays null until it is set or bound from the JSON key fundersVOs.
 */
package com.dordetix.givling.vo;

import java.util.ArrayList;

public class GetTopThreeFundersVO {

	private ArrayList<FundersVO> fundersVOs;

	public ArrayList<FundersVO> getFundersVOs() {
		return fundersVOs;
	}

	public void setFundersVOs(ArrayList<FundersVO> fundersVOs) {
		this.fundersVOs = fundersVOs;
	}
}
