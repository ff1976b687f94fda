package com.applovin.adview;

/**
 * Stand-in for the AppLovin rewarded ad (an ad service, not rebuilt): the app only names the type.
 */
public class AppLovinIncentivizedInterstitial {
}
