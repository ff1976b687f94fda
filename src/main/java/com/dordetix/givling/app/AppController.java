package com.dordetix.givling.app;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dordetix.givling.common.Util.Constants;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the one Volley queue of the app and the analytics tracker.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the system has run this onCreate, which happens before
        // any activity starts.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public synchronized RequestQueue getRequestQueue() {
        // The queue is built on first use and then reused; the method is synchronized so two
        // threads cannot each build one.
        if (mRequestQueue == null) {
            // Every request of this queue passes through rewriteUrl before its connection opens,
            // so the server setting reaches all of them. The application context keeps the queue
            // from holding an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return AppController.rewriteUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    /**
     * The server setting: when the system property givling.server is set, a URL under
     * Constants.URL_COMMON goes to that base instead.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty("givling.server");
        // Without the property, or for a URL outside Constants.URL_COMMON, the URL is returned
        // unchanged. Only the prefix is swapped, so URL_COMMON + "userLogin" becomes server +
        // "userLogin".
        if (server != null && url.startsWith(Constants.URL_COMMON)) {
            return server + url.substring(Constants.URL_COMMON.length());
        }
        return url;
    }

    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
