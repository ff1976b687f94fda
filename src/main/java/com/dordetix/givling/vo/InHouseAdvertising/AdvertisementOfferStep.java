/*
 * Holds one step of an advertisement offer, bound to JSON keys through Gson's @SerializedName;
 * stepOrder is kept as given, and nothing here sorts steps by it.
 */
package com.dordetix.givling.vo.InHouseAdvertising;

import com.google.gson.annotations.SerializedName;

public class AdvertisementOfferStep {
  @SerializedName("advertisement_offer_step_id")
  private int advertisementOfferStepId;

  @SerializedName("advertisement_offer_id")
  private int advertisementOfferId;

  @SerializedName("step_order")
  private int stepOrder;

  @SerializedName("display_number")
  private int displayNumber;

  @SerializedName("step_text")
  private String stepText;

  public int getAdvertisementOfferStepId() {
    return advertisementOfferStepId;
  }

  public void setAdvertisementOfferStepId(int advertisementOfferStepId) {
    this.advertisementOfferStepId = advertisementOfferStepId;
  }

  public int getAdvertisementOfferId() {
    return advertisementOfferId;
  }

  public void setAdvertisementOfferId(int advertisementOfferId) {
    this.advertisementOfferId = advertisementOfferId;
  }

  public int getStepOrder() {
    return stepOrder;
  }

  public void setStepOrder(int stepOrder) {
    this.stepOrder = stepOrder;
  }

  /**
   * Reads the integer flag as a boolean: only a stored 1 gives true, so 0 or any other number
   * gives false, including a key missing from the JSON, which leaves the field at 0.
   */
  public boolean isDisplayNumber() {
    return displayNumber == 1;
  }
  public int getDisplayNumber() {
    return displayNumber;
  }
  public void setDisplayNumber(int displayNumber) {
    this.displayNumber = displayNumber;
  }

  public String getStepText() {
    return stepText;
  }

  public void setStepText(String stepText) {
    this.stepText = stepText;
  }
}
