package com.dordetix.givling.common.Util;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dordetix.givling.app.AppController;

/**
 * Class to handle all Analytics data handling.
 *
 */
public class AnalyticsUtil {

    private static final String TAG = "AnalyticsUtil";
    private static AnalyticsUtil analyticsUtil;
    private Activity mActivity;

    /**
     * Constructor of AnalyticsUtil
     * @param mActivity - mActivity
     */
    public AnalyticsUtil(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Get the instance of AnalyticsUtil
     * @param mActivity - mActivity
     * @return AnalyticsUtil
     */
    static public AnalyticsUtil getInstance(Activity mActivity) {
        // Only the first Activity passed in is kept; later calls return the same instance with
        // that Activity, which keeps it from being collected.
        if (analyticsUtil == null) {
            analyticsUtil = new AnalyticsUtil(mActivity);
        }
        return analyticsUtil;
    }

    /**
     * Start the screen tracking.
     * @param className activity class name.
     */
    public void startTrackingScreen(String className) {
        // Assumes the Application is an AppController; any other type throws ClassCastException.
        Tracker t = ((AppController) mActivity.getApplication()).getTracker();
        t.setScreenName(className);
        // Sends one screen-view hit under the name set just above.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
