/*
 * Shows the queue protocol rules screen from the fragment_queue_details layout. onCreateView
 * inflates the layout and keeps the root view; onActivityCreated then looks up the text views,
 * applies fonts, warns when offline and starts screen tracking. mActivity comes from newInstance
 * or from onAttach, and onActivityCreated, onResume, uiInitialize, setTypeface and setSpans skip
 * their work when it is null. onResume hides the host's loading view. setSpans turns one phrase of
 * a text into an underlined clickable span.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;

/**
 * <h1>GivlingQueueRulesFragment</h1>
 * This fragment is used to show the Givling queue protocol rules
 */
public class GivlingQueueRulesFragment extends Fragment {

    // Root view
    private View rootView;
    /**
     * These view references stay null until uiInitialize fills them in onActivityCreated, so
     * setTypeface must run after it.
     */
    private TextView txtSection1Header;
    private TextView txtSection1Detail1;
    private TextView txtSection1Detail2;
    private TextView txtSection1Detail3;
    private TextView txtSection2Header;
    private TextView txtSection2Number1;
    private TextView txtSection2Number2;
    private TextView txtSection2Number3;
    private TextView txtSection2Detail1;
    private TextView txtSection2Detail2;
    private TextView txtSection2Detail3;
    private TextView txtAsterick1;
    private ImageView imgMedal;

    private String TAG = GivlingQueueRulesFragment.class.getSimpleName();
    /**
     * Activity Context
     */
    private Activity mActivity;


    /**
     * <h1>newInstance</h1>
     * This newInstance method required to create fragment instance
     *
     * @param mActivity the Activity Context
     * @return GivlingQueueRulesFragment fragment
     */
    public static GivlingQueueRulesFragment newInstance(Activity mActivity) {
        // The host is stored straight on the instance, not in the arguments Bundle. A fragment the
        // system recreates with its no-arg constructor gets mActivity only from onAttach.
        GivlingQueueRulesFragment fragment = new GivlingQueueRulesFragment();
        fragment.mActivity = mActivity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After attach, getActivity() returns the current host, which replaces any reference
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
                // uiInitialize must come before setTypeface because setTypeface reads the fields
                // it fills. Any exception in the try block skips the remaining steps: a font
                // failure, for example, also skips the offline alert and the tracking call.
                uiInitialize(rootView);
                setTypeface();
                // Being offline only raises an alert. The screen still loads and is still tracked.
                if (!Utility.isNetworkAvailable(mActivity)) {
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Queue Protocol");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The root is kept in a field because onActivityCreated, which the framework calls after this,
     * passes it to uiInitialize. attachToRoot is false because the fragment manager adds the view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_queue_details, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            // The cast throws ClassCastException if the host is not a CoreActivity. The exception
            // is only printed, so the loading view stays as it was.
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
     * @param rootView View holding reference to UI component
     */
    private void uiInitialize(View rootView) {
        // If rootView is null, every view field stays null.
        if (mActivity != null && rootView != null) {
            try {
                txtSection1Header = (TextView) rootView.findViewById(R.id.txt_queue_protocol_header_1);
                txtSection1Detail1 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_1_detail_1);
                txtSection1Detail2 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_1_detail_2);
                txtSection1Detail3 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_1_detail_3);

                txtSection2Header = (TextView) rootView.findViewById(R.id.txt_queue_protocol_header_2);
                txtSection2Number1 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_2_number_1);
                txtSection2Number2 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_2_number_2);
                txtSection2Number3 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_2_number_3);

                txtSection2Detail1 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_2_detail_1);
                txtSection2Detail2 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_2_detail_2);
                txtSection2Detail3 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_section_2_detail_3);

                txtAsterick1 = (TextView) rootView.findViewById(R.id.txt_queue_protocol_asterick_1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One span instance is shared by every text that setSpans builds. onClick receives the
     * TextView that holds the span as its widget.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            if (mActivity != null) {
                try {
                    switch (widget.getId()) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The super call applies the default link colour and underline, and the next line forces
        // the underline on.
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }
    };

    /**
     * Only the first occurrence of phrase is spanned. Example: text "Read the rules" with phrase
     * "rules" gives start 9 and end 14. If phrase is absent, indexOf returns -1 and setSpan
     * throws. The exception is caught, so textView keeps its previous text.
     */
    public void setSpans(final String text, final String phrase, final TextView textView) {
        if (mActivity != null) {
            try {
                int iStartPosition = text.indexOf(phrase);
                SpannableString ss = new SpannableString(text);
                ss.setSpan(clickableSpan, iStartPosition, iStartPosition + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
                // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight stops the pressed span from being painted with a
                // selection colour.
                textView.setHighlightColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <h1>setTypeface</h1>
     * This method is used to set Font
     */
    private void setTypeface() {
        if (mActivity != null) {
            try {
                // The section headers get BRANDON_BLACK; every other view here gets
                // BRANDON_REGULAR.
                CustomFont.overrideFonts(mActivity, txtSection1Header, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtSection1Detail1, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtSection1Detail2, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtSection1Detail3, Constants.BRANDON_REGULAR);

                CustomFont.overrideFonts(mActivity, txtSection2Header, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtSection2Number1, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtSection2Number2, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtSection2Number3, Constants.BRANDON_REGULAR);

                CustomFont.overrideFonts(mActivity, txtSection2Detail1, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtSection2Detail2, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtSection2Detail3, Constants.BRANDON_REGULAR);

                CustomFont.overrideFonts(mActivity, txtAsterick1, Constants.BRANDON_REGULAR);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
