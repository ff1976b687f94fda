package com.adincube.sdk;

/**
 * Stand-in for the AdinCube rewarded-ad listener (an ad service, not rebuilt).
 */
public interface AdinCubeRewardedEventListener {

    void onAdFetched();

    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdHidden();

    void onError(String error);
}
