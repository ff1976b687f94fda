/*
 * Shows the home screen, with a progress label and two buttons. onCreateView inflates
 * fragment_home and keeps the root; onActivityCreated then binds the views, sets the progress
 * text, attaches one shared click listener and applies fonts. The listener asks the host
 * CoreActivity's fragmentHelper to open registration or the how-it-works screen. mActivity comes
 * from newInstance or onAttach, and each method that uses it does nothing while it is null.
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
import android.widget.Button;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.core.CoreActivity;

/**
 * <h1>HomeFragment</h1>
 * This fragment is used to show the home screen with the Learn How and Join &amp; Play buttons
 */
public class HomeFragment extends Fragment {

    // Root view
    private View rootView;
    private TextView txtGivlingDetails;
    private Button btnLearnHow;
    private Button btnJoinPlay;
    private TextView txtFundYourOwnDreems;
    private TextView txtProgress;

    private String TAG = HomeFragment.class.getSimpleName();
    /**
     * Activity Context
     */
    private Activity mActivity;


    /**
     * <h1>newInstance</h1>
     * This newInstance method required to create fragment instance
     *
     * @param activity   the Activity Context
     * @param leagueCode unused
     * @return HomeFragment fragment
     */
    public static HomeFragment newInstance(Activity activity, int leagueCode) {
        // leagueCode is accepted but never stored or read.
        HomeFragment fragment = new HomeFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Once attached, getActivity() gives the current host, which overrides the reference
        // passed to newInstance.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity != null) {
            try {
                // Views are bound before fonts are set because setTypeface reads the fields that
                // uiInitialize fills.
                uiInitialize(rootView);
                setTypeface();
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Home");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The root view is kept so that onActivityCreated, called later, can pass it to uiInitialize.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the host is not a CoreActivity, the cast throws. The exception is printed and the
        // loading view is left unchanged.
        if (mActivity != null) {
            try {
                ((CoreActivity) mActivity).showLoadingView(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <h1>uiInitialize</h1>
     * This method is used to initialize all UI components
     *
     * @param view View holding reference to UI component
     */
    private void uiInitialize(View view) {
        // view is not null-checked. A null root makes the first findViewById throw, the exception
        // is printed, and every field stays null.
        if (mActivity != null) {
            try {
                txtFundYourOwnDreems = (TextView) view.findViewById(R.id.txtFundYourOwnDreems);
                txtGivlingDetails = (TextView) view.findViewById(R.id.txtGivlingDetails);

                btnLearnHow = (Button) view.findViewById(R.id.btnLearnHow);
                btnJoinPlay = (Button) view.findViewById(R.id.btnJoinPlay);

                txtProgress = (TextView) view.findViewById(R.id.txtProgress);
                // The label starts at the STRING_ZERO_PERCENT constant; nothing in this class
                // updates it afterwards.
                txtProgress.setText(Constants.STRING_ZERO_PERCENT);

                // Both buttons share one listener, which tells them apart by view id.
                btnLearnHow.setOnClickListener(onClick);
                btnJoinPlay.setOnClickListener(onClick);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    // Any id other than these two falls through and does nothing.
                    switch (view.getId()) {
                        // Join & Play opens registration through the host's fragmentHelper.
                        case R.id.btnJoinPlay:
                            ((CoreActivity) mActivity).fragmentHelper.loadRegistrationFragment(mActivity);
                            break;
                        // Learn How opens the how-it-works screen through the same helper.
                        case R.id.btnLearnHow:
                            ((CoreActivity) mActivity).fragmentHelper.loadHowItWorksFragment(mActivity);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * <h1>setTypeface</h1>
     * This method is used to set Font
     */
    private void setTypeface() {
        if (mActivity != null) {
            try {
                // Headings and buttons use BRANDON_BLACK; only the details text uses
                // BITTER_REGULAR.
                CustomFont.overrideFonts(mActivity, txtFundYourOwnDreems, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGivlingDetails, Constants.BITTER_REGULAR);
                CustomFont.overrideFonts(mActivity, btnLearnHow, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, btnJoinPlay, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtProgress, Constants.BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
