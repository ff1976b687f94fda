/*
 * Shows the legal rules page in a WebView with a back button whose target depends on the screen
 * that opened it. newInstance stores the caller tag both in a field and in the arguments. onAttach
 * restores the tag from the arguments when the field is null, as after recreation.
 * onActivityCreated finds the views, loads the rules URL and starts analytics tracking for the
 * screen. The click listener closes the side menu before routing back, and the activity is cast to
 * CoreActivity, so it must be one.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.dordetix.givling.R;
import com.dordetix.givling.app.AppController;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.core.CoreActivity;

/**
 * Class is responsible to display web view for legal documents.
 */
public class OfficialRulesFragment extends Fragment {

    private Activity mActivity;
    private WebView webView;
    /**
     * Tag naming the opening screen, compared ignoring case in the back handler.
     */
    private String fromWhere;
    private View rootView;
    private Button btnHIWOfficialRulesBack;

    /**
     * Fragment's newInstance.
     *
     * @param activity contains Activity reference.
     * @return contains OfficialRulesFragment instance.
     */
    public static OfficialRulesFragment newInstance(Activity activity, String where) {
        OfficialRulesFragment fragmentFirst = new OfficialRulesFragment();
        // fromWhere decides where the back button goes; it is also kept in the arguments so it
        // is restored when the system recreates the fragment.
        fragmentFirst.fromWhere = where;
        Bundle args = new Bundle();
        args.putString("fromWhere", where);
        fragmentFirst.setArguments(args);
        fragmentFirst.mActivity = activity;
        return fragmentFirst;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills fromWhere only when it is missing, so a value already set on this instance by
        // newInstance wins.
        if (fromWhere == null && getArguments() != null) {
            fromWhere = getArguments().getString("fromWhere");
        }
        if (this.getActivity() != null) {
            mActivity = this.getActivity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.mActivity != null) {
            try {
                // Runs after onCreateView, so rootView is already inflated when the views are
                // looked up.
                uiInitialize(rootView);
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Official Rules");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_official_rules, container, false);
        return rootView;
    }

    /**
     * Responsible to initialize ui of this screen.
     *
     * @param rView contains rootView.
     */
    private void uiInitialize(View rView) {
        if (mActivity != null) {
            try {
                btnHIWOfficialRulesBack = (Button) rView.findViewById(R.id.btnHIWOfficialRulesBack);
                btnHIWOfficialRulesBack.setOnClickListener(onClick);
                webView = (WebView) rView.findViewById(R.id.webViewLegal);
                // The address is URL_COMMON joined with LEGAL_RULES_PHP and passed through
                // AppController.rewriteUrl before loading.
                webView.loadUrl(AppController.rewriteUrl(Constants.URL_COMMON + Constants.LEGAL_RULES_PHP));
                webView.getUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mail sharing via intent.
     *
     * @param emails contains String of emails.
     */
    public void openEmailClient(final String emails) {
        if (this.mActivity != null) {
            try {
                // Sends a share intent of type TXT_PLAIN_TEXT addressed to the one given string,
                // shown through a chooser so the user picks the app; any launch failure is only
                // printed.
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType(Constants.TXT_PLAIN_TEXT);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emails});
                mActivity.startActivity(Intent.createChooser(emailIntent, Constants.TXT_SEND_MAIL));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Responds click of this screen.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    // An open side menu is closed first, whichever view was clicked.
                    if (((CoreActivity) mActivity).isMenuOpen) {
                        ((CoreActivity) mActivity).closeMenuList();
                    }

                    if (view.getId() == R.id.btnHIWOfficialRulesBack) {
                        // How It Works returns to that screen, About or Contact Us to the about
                        // screen, and SignUp pops the back stack at once; any other tag loads the
                        // rules screen. A null tag throws, and the exception is caught and
                        // printed, so nothing is loaded.
                        if (fromWhere.equalsIgnoreCase(Constants.TXT_HOW_IT_WORKS)) {
                            ((CoreActivity) mActivity).fragmentHelper.loadHowItWorksFragment(mActivity);
                        } else if (fromWhere.equalsIgnoreCase("About") || fromWhere.equalsIgnoreCase("Contact Us")) {
                            ((CoreActivity) mActivity).fragmentHelper.loadAboutFragment(mActivity);
                        } else if (fromWhere.equalsIgnoreCase("SignUp")) {
                            getFragmentManager().popBackStackImmediate();
                        } else {
                            ((CoreActivity) mActivity).fragmentHelper.loadRulesFragment(mActivity);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
