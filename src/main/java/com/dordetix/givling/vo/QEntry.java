/*
 * Maps one Q-factor entry from JSON: the factor type as an int and as a code, its creation date,
 * and its points.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QEntry {

	/**
	 * factorType holds the numeric type and factorTypeCode holds a string code, which the server
	 * sends as separate keys.
	 */
	@Expose
	@SerializedName("factorType")
	private int factorType;

	/**
	 * QFactor Addition date
	 */
	@Expose
	@SerializedName("createdOn")
	private String createdOn;

	/**
	 * QFactor points added
	 */
	@Expose
	@SerializedName("points")
	private int points;

	@Expose
	@SerializedName("factorTypeCode")
	private String factorTypeCode;
	
    public int getFactorType() {
        return factorType;
    }

    public void setFactorType(int factorType) {
        this.factorType = factorType;
    }

    /**
     * The date stays a raw String; QEntryCreatedOnComparator orders entries by comparing these
     * strings, so the ordering follows the text and matches time order only when the format sorts
     * that way.
     */
    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getFactorTypeCode() {
        return factorTypeCode;
    }

    public void setFactorTypeCode(String factorTypeCode) {
        this.factorTypeCode = factorTypeCode;
    }
}
