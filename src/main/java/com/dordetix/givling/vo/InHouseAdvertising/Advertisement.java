/*
 * Holds one in-house advertisement that Gson maps to and from JSON, with each field bound to the
 * snake_case key in its @SerializedName annotation. Yes/no flags arrive as integers, and
 * isActive() turns the stored number into a boolean. The nested offer is reached through
 * getAdvertisementOffer(), which builds an empty AdvertisementOffer when none was set or parsed,
 * so callers can chain into offer fields without a null check.
 */
package com.dordetix.givling.vo.InHouseAdvertising;

import com.google.gson.annotations.SerializedName;

public class Advertisement {

  @SerializedName("advertisement_id")
  private int advertisementId;

  @SerializedName("advertiser_id")
  private int advertiserId;

  @SerializedName("advertiser_name")
  private String advertiserName;

  @SerializedName("advertiser_image_url")
  private String advertiserImageUrl;

  @SerializedName("is_active")
  private int isActive;

  @SerializedName("display_maximum")
  private int displayMaximum;

  @SerializedName("video_url")
  private String videoUrl;

  @SerializedName("offer")
  private AdvertisementOffer advertisementOffer;

  public int getAdvertisementId() {
    return advertisementId;
  }

  public void setAdvertisementId(int advertisementId) {
    this.advertisementId = advertisementId;
  }

  public int getAdvertiserId() {
    return advertiserId;
  }

  public void setAdvertiserId(int advertiserId) {
    this.advertiserId = advertiserId;
  }

  public String getAdvertiserName() {
    return advertiserName;
  }

  public void setAdvertiserName(String advertiserName) {
    this.advertiserName = advertiserName;
  }

  public String getAdvertiserImageUrl() {
    return advertiserImageUrl;
  }

  public void setAdvertiserImageUrl(String advertiserImageUrl) {
    this.advertiserImageUrl = advertiserImageUrl;
  }

  /**
   * True only when the stored value is exactly 1, so 0, 2 or -1 all read as false.
   */
  public boolean isActive() {
    return isActive == 1;
  }
  public int getIsActive() {
    return isActive;
  }
  public void setIsActive(int isActive) {
    this.isActive = isActive;
  }

  public int getDisplayMaximum() {
    return displayMaximum;
  }
  public void setDisplayMaximum(int displayMaximum) {
    this.displayMaximum = displayMaximum;
  }

  public String getVideoUrl() {
    return videoUrl;
  }
  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  /**
   * The empty offer is stored back in the field, so later calls return the same instance; after
   * setAdvertisementOffer(null), the next call creates a fresh one.
   */
  public AdvertisementOffer getAdvertisementOffer() {
    if(advertisementOffer == null){
      advertisementOffer = new AdvertisementOffer();
    }
    return advertisementOffer;
  }

  public void setAdvertisementOffer(AdvertisementOffer advertisementOffer) {
    this.advertisementOffer = advertisementOffer;
  }
}
