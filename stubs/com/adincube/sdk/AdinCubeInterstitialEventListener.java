package com.adincube.sdk;

/**
 * Stand-in for the AdinCube interstitial listener (an ad service, not rebuilt).
 */
public interface AdinCubeInterstitialEventListener {

    void onAdCached();

    void onAdShown();

    void onAdClicked();

    void onAdHidden();

    void onError(String error);
}
