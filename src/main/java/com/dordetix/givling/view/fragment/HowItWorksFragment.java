/*
 * Shows the screen that explains how the game works, from the fragment_how_it_works layout.
 * onCreateView keeps the inflated root; onActivityCreated then binds the views, picks which
 * call-to-action button is visible, applies fonts and starts tracking. A single click listener
 * sends each button to the official rules, registration or start screen through the host
 * CoreActivity's fragmentHelper. mActivity comes from newInstance or onAttach, and the lifecycle,
 * binding and click code skip their work while it is null. showMedalImage replaces a bracketed
 * part of a text with a scaled medal bitmap.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;

/**
 * <h1>HowItWorksFragment</h1>
 * This fragment is used to explain how Givling works
 */
public class HowItWorksFragment extends Fragment {

    // Root view
    private View rootView;
    private TextView txtHowItWorksTitle;
    private TextView txtHIWHelpOthers;
    private TextView txtHIWHelpOthersDetails;
    private TextView txtHIWGotMyAttention;
    private TextView txtHIWGotMyAttentionDetails;
    private TextView txtHIWWOW;
    private TextView txtHIWWOWDetails;
    private TextView txtNumber1;
    private TextView txtNumber2;
    private TextView txtNumber3;
    private TextView txtCopyright;
    private Button btnHIWOfficialRules;
    private Button btnHIWJoinAndPlay;
    private Button btnHIWStartNow;
    private ImageView imgMedal;
    private TextView btnHIWFundingProtocol;

    /**
     * Activity Context
     */
    private Activity mActivity;


    /**
     * <h1>newInstance</h1>
     * This newInstance method required to create fragment instance
     *
     * @param mActivity the Activity Context
     * @return HowItWorksFragment fragment
     */
    public static HowItWorksFragment newInstance(Activity mActivity) {
        // The activity is put directly on the instance; onAttach replaces it with the real host
        // once the fragment is attached.
        HowItWorksFragment fragment = new HowItWorksFragment();
        fragment.mActivity = mActivity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The attached host takes precedence over any activity passed to newInstance.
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
                // uiInitialize must run first because setTypeface reads the fields it fills. An
                // exception in either call also skips the tracking call.
                uiInitialize(rootView);
                setTypeface();
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("How It Works");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The root view is stored for onActivityCreated, which runs after this and passes it to
     * uiInitialize.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_how_it_works, container, false);
        return rootView;
    }

    /**
     * <h1>uiInitialize</h1>
     * This method is used to initialize all UI components
     *
     * @param rootView View holding reference to UI component
     */
    private void uiInitialize(View rootView) {
        // Only mActivity is checked, so a null root makes the first lookup throw. The exception is
        // printed and the fields stay null.
        if (mActivity != null) {
            try {
                txtHowItWorksTitle = (TextView) rootView.findViewById(R.id.txtHowItWorksTitle);
                txtHIWHelpOthers = (TextView) rootView.findViewById(R.id.txtHIWHelpOthers);
                txtHIWHelpOthersDetails = (TextView) rootView.findViewById(R.id.txtHIWHelpOthersDetails);
                txtHIWGotMyAttention = (TextView) rootView.findViewById(R.id.txtHIWGotMyAttention);
                txtHIWGotMyAttentionDetails = (TextView) rootView.findViewById(R.id.txtHIWGotMyAttentionDetails);
                txtHIWWOW = (TextView) rootView.findViewById(R.id.txtHIWWOW);
                txtHIWWOWDetails = (TextView) rootView.findViewById(R.id.txtHIWWOWDetails);
                txtCopyright = (TextView) rootView.findViewById(R.id.txtCopyright);

                btnHIWOfficialRules = (Button) rootView.findViewById(R.id.btnHIWOfficialRules);
                btnHIWJoinAndPlay = (Button) rootView.findViewById(R.id.btnHIWJoinAndPlay);
                btnHIWStartNow = (Button) rootView.findViewById(R.id.btnHIWStartNow);

                txtNumber1 = (TextView) rootView.findViewById(R.id.txtNumber1);
                txtNumber2 = (TextView) rootView.findViewById(R.id.txtNumber2);
                txtNumber3 = (TextView) rootView.findViewById(R.id.txtNumber3);

                // Exactly one of the two buttons is shown. Logged-out users see Join and Play;
                // logged-in users see Start Now.
                if (!Utility.isLoggedIn(mActivity)) {
                    btnHIWJoinAndPlay.setVisibility(View.VISIBLE);
                    btnHIWStartNow.setVisibility(View.GONE);
                } else {
                    btnHIWJoinAndPlay.setVisibility(View.GONE);
                    btnHIWStartNow.setVisibility(View.VISIBLE);
                }

                // All three buttons share one listener, which tells them apart by view id.
                btnHIWOfficialRules.setOnClickListener(onClick);
                btnHIWJoinAndPlay.setOnClickListener(onClick);
                btnHIWStartNow.setOnClickListener(onClick);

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
                    switch (view.getId()) {
                        case R.id.btnHIWOfficialRules:
                            // If the host's side menu is open, it is closed before the rules
                            // screen loads. TXT_HOW_IT_WORKS is passed along with the request.
                            if (((CoreActivity) mActivity).isMenuOpen) {
                                ((CoreActivity) mActivity).closeMenuList();
                            }

                            ((CoreActivity) mActivity).fragmentHelper.loadOfficialRulesFragment(mActivity, Constants.TXT_HOW_IT_WORKS);
                            break;
                        // Join and Play opens registration.
                        case R.id.btnHIWJoinAndPlay:
                            ((CoreActivity) mActivity).fragmentHelper.loadRegistrationFragment(mActivity);
                            break;
                        // Start Now opens the start screen; it is only visible to logged-in users.
                        case R.id.btnHIWStartNow:
                            ((CoreActivity) mActivity).fragmentHelper.loadStartFragment(mActivity);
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
                // Section titles use BRANDON_BLACK, body text uses BITTER_REGULAR, and the main
                // title uses BRANDON_REGULAR.
                CustomFont.overrideFonts(mActivity, txtHowItWorksTitle, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtHIWHelpOthers, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHIWHelpOthersDetails, Constants.BITTER_REGULAR);
                CustomFont.overrideFonts(mActivity, txtHIWGotMyAttention, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHIWGotMyAttentionDetails, Constants.BITTER_REGULAR);
                CustomFont.overrideFonts(mActivity, txtHIWWOW, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHIWWOWDetails, Constants.BITTER_REGULAR);
                CustomFont.overrideFonts(mActivity, txtCopyright, Constants.BITTER_REGULAR);

                // The three number views use a font named by a string literal rather than a
                // Constants field.
                CustomFont.overrideFonts(mActivity, txtNumber1, "KBANAVOXLOST");
                CustomFont.overrideFonts(mActivity, txtNumber2, "KBANAVOXLOST");
                CustomFont.overrideFonts(mActivity, txtNumber3, "KBANAVOXLOST");

                CustomFont.overrideFonts(mActivity, btnHIWOfficialRules, Constants.BITTER_REGULAR);
                CustomFont.overrideFonts(mActivity, btnHIWJoinAndPlay, Constants.BRANDON_BLACK);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the text from the first '(' to the first ')', both included, for the medal scaled to
     * two thirds of its size. Example: a 90x60 bitmap becomes 60x40. If either bracket is missing
     * the index is wrong and setSpan throws; nothing here catches it. imgMedal is only hidden
     * when that field has been set.
     */
    public void showMedalImage(TextView textView, String sTextToAppendWithImage, Bitmap medalBitmap) {
        // Prepare the Medal image to be appended on TextView
        SpannableStringBuilder ssb = new SpannableStringBuilder(sTextToAppendWithImage);
        // The ImageSpan takes its context from getActivity(), so it needs the fragment to be
        // attached. Math.ceil rounds fractional sizes up: a side of 100 gives 100 / 1.5 = 66.67,
        // which becomes 67.
        ImageSpan img = new ImageSpan(getActivity(),
                Utility.getResizedBitmap(medalBitmap,
                        (int) Math.ceil(medalBitmap.getHeight() / 1.5),
                        (int) Math.ceil(medalBitmap.getWidth() / 1.5)));
        // The +1 puts the closing bracket inside the replaced range. Example: in "Win (medal)!",
        // '(' is at 4 and ')' at 10, so the span covers 4 to 11 and "!" stays as text.
        ssb.setSpan(img, sTextToAppendWithImage.indexOf('('), sTextToAppendWithImage.indexOf(')') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the text as a Spannable, so the image span is retained when
        // displayed.
        textView.setText(ssb, TextView.BufferType.SPANNABLE);
        if (imgMedal != null) {
            imgMedal.setVisibility(View.GONE);
        }
    }
}
