/*
 * Shows a web page in a WebView. newInstance stores the URL and the partialUrl flag both in fields
 * and in the arguments bundle. onCreate reads them back from the bundle, so they survive when the
 * system recreates the fragment. After onCreateView inflates rootView, onActivityCreated
 * configures the WebView and loads the page. A partial URL is appended to Constants.URL_COMMON and
 * passed through AppController.rewriteUrl. A full URL is loaded unchanged.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordetix.givling.app.AppController;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;

/**
 * Class: WebViewFragment
 * Purpose: to show a web page
 */

public class WebViewFragment extends Fragment {

    private View rootView;
    private Activity mActivity;
    private String url;
    /**
     * When true, url holds only the part that goes after Constants.URL_COMMON, not a complete
     * address.
     */
    private boolean partialUrl;

    private static final String ARG_URL = "url";
    private static final String ARG_PARTIAL_URL = "partialUrl";

    public static WebViewFragment newInstance(Activity activity, String url, boolean partialUrl) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.mActivity = activity;
        webViewFragment.url = url;
        webViewFragment.partialUrl = partialUrl;
        // Without this bundle, a fragment recreated by the system through its empty constructor
        // would have a null url and load nothing useful.
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_PARTIAL_URL, partialUrl);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            partialUrl = getArguments().getBoolean(ARG_PARTIAL_URL);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Generic Web View");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        return rootView;
    }

    private void uiInitialize(View view) {
        if (mActivity != null) {
            try {
                WebView webViewGeneric = (WebView) view.findViewById(R.id.webViewGeneric);

                // Clearing form data and the cache, including disk files because the argument is
                // true, makes each opening fetch the page fresh.
                webViewGeneric.clearFormData();
                webViewGeneric.clearCache(true);
                webViewGeneric.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                webViewGeneric.getSettings().setBuiltInZoomControls(true);
                webViewGeneric.getSettings().setUseWideViewPort(true);
                webViewGeneric.getSettings().setJavaScriptEnabled(true);
                webViewGeneric.getSettings().setLoadWithOverviewMode(true);
                webViewGeneric.getSettings().setAllowContentAccess(false);

                //prevent opening default browser
                webViewGeneric.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return false;
                    }
                });

                if (partialUrl) {
                    // For example, a url of "terms" becomes rewriteUrl(URL_COMMON + "terms"). No
                    // separator is added, so any slash must be in one of the two parts.
                    webViewGeneric.loadUrl(AppController.rewriteUrl(Constants.URL_COMMON + this.url));
                } else {
                    webViewGeneric.loadUrl(this.url);
                }
                webViewGeneric.getUrl();


            } catch (Exception EXP) {
                EXP.printStackTrace();
            }
        }
    }

}
