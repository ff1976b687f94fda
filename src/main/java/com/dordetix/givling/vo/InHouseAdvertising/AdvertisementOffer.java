/*
 * Holds the offer attached to an advertisement, bound to JSON keys through Gson's @SerializedName,
 * with its steps held as a nested list of AdvertisementOfferStep. Text and URL fields are returned
 * as stored and are null when the JSON leaves them out.
 */
package com.dordetix.givling.vo.InHouseAdvertising;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementOffer {

  @SerializedName("advertisement_offer_id")
  private int advertisementOfferId;

  @SerializedName("advertisement_id")
  private int advertisementId;

  @SerializedName("offer_title")
  private String offerTitle;

  @SerializedName("submit_url")
  private String submitUrl;

  @SerializedName("submit_text")
  private String submitText;

  @SerializedName("steps")
  private List<AdvertisementOfferStep> advertisementOfferStepList;

  public int getAdvertisementOfferId() {
    return advertisementOfferId;
  }
  public void setAdvertisementOfferId(int advertisementOfferId) {
    this.advertisementOfferId = advertisementOfferId;
  }

  public int getAdvertisementId() {
    return advertisementId;
  }
  public void setAdvertisementId(int advertisementId) {
    this.advertisementId = advertisementId;
  }

  public String getOfferTitle() {
    return offerTitle;
  }
  public void setOfferTitle(String offerTitle) {
    this.offerTitle = offerTitle;
  }

  public String getSubmitUrl() {
    return submitUrl;
  }
  public void setSubmitUrl(String submitUrl) {
    this.submitUrl = submitUrl;
  }

  public String getSubmitText() {
    return submitText;
  }
  public void setSubmitText(String submitText) {
    this.submitText = submitText;
  }

  /**
   * Never returns null: a missing list is replaced by an empty ArrayList that is kept in the
   * field, so items added to the returned list stay in this offer.
   */
  public List<AdvertisementOfferStep> getAdvertisementOfferStepList() {
    if(advertisementOfferStepList == null){
      advertisementOfferStepList = new ArrayList<>();
    }
    return advertisementOfferStepList;
  }

  public void setAdvertisementOfferStepList(List<AdvertisementOfferStep> advertisementOfferStepList) {
    this.advertisementOfferStepList = advertisementOfferStepList;
  }
}
