/*
 * Shows the static trivia game rules screen and records it with analytics. onCreateView inflates
 * the layout; onActivityCreated then binds the views, applies fonts and starts screen tracking
 * under the name "Trivia Game Rules". The only interactive element is the official rules button:
 * its click closes the host's side menu if open, then asks the activity's fragmentHelper to load
 * the official rules fragment with Constants.TXT_RULES. The host is cast to CoreActivity for these
 * calls, so it must be one.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.core.CoreActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class RulesFragment extends Fragment {
    /**
     * Set in onCreateView and read in onActivityCreated, which runs after it.
     */
    private View rootView;
    /**
     * Host activity; newInstance sets it, onAttach replaces it with the attached activity, and
     * every handler checks it for null first.
     */
    private Activity mActivity;
    /**
     * Twelve numbered labels and twelve matching detail texts plus the title and slogan;
     * uiInitialize binds them and setTypeface only changes their fonts, so their text comes from
     * the layout.
     */
    private TextView txtRules, txtSlogan, txtGameRulesDetailsNumber1, txtGameRulesDetailsNumber2, txtGameRulesDetailsNumber3, txtGameRulesDetailsNumber4, txtGameRulesDetailsNumber5, txtGameRulesDetailsNumber6, txtGameRulesDetailsNumber7,
                    txtGameRulesDetailsNumber8, txtGameRulesDetailsNumber9, txtGameRulesDetailsNumber10, txtGameRulesDetailsNumber11, txtGameRulesDetailsNumber12, txtGameRulesDetails1, txtGameRulesDetails2, txtGameRulesDetails3, txtGameRulesDetails4,
                    txtGameRulesDetails5, txtGameRulesDetails6, txtGameRulesDetails7, txtGameRulesDetails8, txtGameRulesDetails9, txtGameRulesDetails10, txtGameRulesDetails11, txtGameRulesDetails12;
    private Button btnOfficialRules;
    private LinearLayout lnrGamesRules, lnrTerminologyGlossary;

    public RulesFragment() {
    }

    /**
     * Stores the activity directly on the instance rather than in an arguments bundle.
     */
    public static RulesFragment newInstance(Activity activity) {
        RulesFragment fragment = new RulesFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Refreshes mActivity from the attached activity so later casts to CoreActivity use the
        // live host.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // uiInitialize must run before setTypeface, because setTypeface reads the fields it
        // assigns; one try block covers all three steps, so an exception skips the steps after it,
        // including analytics tracking.
        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                setTypeface();

                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Trivia Game Rules");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_rules, container, false);
        return rootView;
    }

    /**
     * Any click first closes the host's open side menu, then acts by view ID.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    if (((CoreActivity) mActivity).isMenuOpen) {
                        ((CoreActivity) mActivity).closeMenuList();
                    }
                    // Only the official rules button is handled; it loads the official rules
                    // fragment through the activity's fragmentHelper, passing Constants.TXT_RULES.
                    if (view.getId() == R.id.btnOfficialRules) {
                        ((CoreActivity) mActivity).fragmentHelper.loadOfficialRulesFragment(mActivity, Constants.TXT_RULES);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /***
     * This method is used to initialize User Interface of the screen.
     */
    private void uiInitialize(View view) {
        // Looks up each view in the inflated layout by ID; the click listener is attached last, so
        // a failed cast earlier leaves the button without a listener.
        if (mActivity != null) {
            try {
                btnOfficialRules = (Button) view.findViewById(R.id.btnOfficialRules);
                lnrGamesRules = (LinearLayout) view.findViewById(R.id.lnrGamesRules);
                lnrTerminologyGlossary = (LinearLayout) view.findViewById(R.id.lnrTerminologyGlossary);
                txtRules = (TextView) view.findViewById(R.id.txtRules);
                txtGameRulesDetailsNumber1 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber1);
                txtGameRulesDetailsNumber2 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber2);
                txtGameRulesDetailsNumber3 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber3);
                txtGameRulesDetailsNumber4 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber4);
                txtGameRulesDetailsNumber5 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber5);
                txtGameRulesDetailsNumber6 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber6);
                txtGameRulesDetailsNumber7 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber7);
                txtGameRulesDetailsNumber8 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber8);
                txtGameRulesDetailsNumber9 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber9);
                txtGameRulesDetailsNumber10 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber10);
                txtGameRulesDetailsNumber11 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber11);
                txtGameRulesDetailsNumber12 = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber12);
                txtGameRulesDetails1 = (TextView) view.findViewById(R.id.txtGameRulesDetails1);
                txtGameRulesDetails2 = (TextView) view.findViewById(R.id.txtGameRulesDetails2);
                txtGameRulesDetails3 = (TextView) view.findViewById(R.id.txtGameRulesDetails3);
                txtGameRulesDetails4 = (TextView) view.findViewById(R.id.txtGameRulesDetails4);
                txtGameRulesDetails5 = (TextView) view.findViewById(R.id.txtGameRulesDetails5);
                txtGameRulesDetails6 = (TextView) view.findViewById(R.id.txtGameRulesDetails6);
                txtGameRulesDetails7 = (TextView) view.findViewById(R.id.txtGameRulesDetails7);
                txtGameRulesDetails8 = (TextView) view.findViewById(R.id.txtGameRulesDetails8);
                txtGameRulesDetails9 = (TextView) view.findViewById(R.id.txtGameRulesDetails9);
                txtGameRulesDetails10 = (TextView) view.findViewById(R.id.txtGameRulesDetails10);
                txtGameRulesDetails11 = (TextView) view.findViewById(R.id.txtGameRulesDetails11);
                txtGameRulesDetails12 = (TextView) view.findViewById(R.id.txtGameRulesDetails12);
                txtSlogan = (TextView) view.findViewById(R.id.txt_slogan);

                btnOfficialRules.setOnClickListener(onClick);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     *This method is used to set different font on specific view.
     */
    private void setTypeface() {
        // Black weight goes to the title, button and slogan, and regular weight goes to all
        // twenty-four numbered and detail texts.
        if (mActivity != null) {
            try {
                // The button is styled alongside the header text so both use the black weight.
                CustomFont.overrideFonts(mActivity, btnOfficialRules, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtRules, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber1, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber2, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber3, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber4, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber5, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber6, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber7, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber8, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber9, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber10, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber11, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetailsNumber12, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails1, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails2, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails3, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails4, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails5, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails6, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails7, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails8, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails9, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails10, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails11, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameRulesDetails12, Constants.BRANDON_REGULAR);
                // The slogan uses the black weight like the title.
                CustomFont.overrideFonts(mActivity, txtSlogan, Constants.BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
