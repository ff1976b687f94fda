package com.adincube.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdinCube ad service, which is not rebuilt here. An ad that was inited or
 * fetched is ready; show() plays it at once by giving the listener the events of a finished ad
 * (shown, the reward for a rewarded ad, hidden), so that the code that follows an ad runs.
 */
public class AdinCube {

    public static class Interstitial {

        private static boolean ready;
        private static AdinCubeInterstitialEventListener listener;

        public static void init(Activity activity) {
            ready = true;
        }

        public static boolean isReady(Activity activity) {
            return ready;
        }

        public static void setEventListener(AdinCubeInterstitialEventListener eventListener) {
            listener = eventListener;
        }

        public static void show(Activity activity) {
            if (!ready) {
                return;
            }
            ready = false;
            if (listener != null) {
                listener.onAdShown();
                listener.onAdHidden();
            }
        }
    }

    public static class Rewarded {

        private static boolean ready;
        private static AdinCubeRewardedEventListener listener;

        public static void fetch(Activity activity) {
            ready = true;
        }

        public static boolean isReady(Activity activity) {
            return ready;
        }

        public static void setEventListener(AdinCubeRewardedEventListener eventListener) {
            listener = eventListener;
        }

        public static void show(Activity activity) {
            if (!ready) {
                return;
            }
            ready = false;
            if (listener != null) {
                listener.onAdShown();
                listener.onAdCompleted();
                listener.onAdHidden();
            }
        }
    }

    public static class UserConsent {

        public static void ask(Activity activity) {
        }
    }
}
