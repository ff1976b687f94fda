/*
 * Shows an about screen with two sections that the user can expand and collapse, plus three lines
 * of text that each act as a link to another screen. newInstance stores the host activity, and
 * onAttach replaces it with the attached activity when one is available. onCreateView inflates the
 * layout and starts screen tracking. onActivityCreated then looks up the views, wires the
 * listeners and spans, and applies fonts. Both click handlers cast the stored activity to
 * CoreActivity for its fragmentHelper and menu state, so the fragment only works when hosted by
 * that activity type.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;

public class AboutFragment extends Fragment {

    private View rootView;
    private Activity mActivity;
    private TextView txtAboutDetail, txtAboutDetails, txtContact, txtRules, txtPrivacyPolicy, txtLizbeth, txtCopyright;
    private Button btnRules, btnAbout;
    private LinearLayout lnrRules, lnrAbout;
    private View imgLizbeth;
    /**
     * These two flags are the only record of which section is expanded. Each button tap flips a
     * flag together with the section's visibility and the button's selected state. They stay in
     * step only if the layout's initial visibility matches these starting values: rules shown,
     * glossary hidden.
     */
    private boolean isRulesClicked = true, isAboutClicked = false;
    private TextView txtAboutGivlingDetails;

    /**
     * The activity is kept in a plain field, not in the arguments bundle. A fragment recreated by
     * the system through the no-argument constructor therefore has a null mActivity until onAttach
     * fills it.
     */
    public static AboutFragment newInstance(Activity activity) {
        AboutFragment fragment = new AboutFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // onAttach runs before onCreateView in the fragment lifecycle, so mActivity has already
        // been refreshed from the attached activity here.
        AnalyticsUtil.getInstance(mActivity).startTrackingScreen("About");
        return rootView;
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
        // onActivityCreated follows onCreateView, so rootView is normally set and the guard only
        // skips setup if inflation produced nothing. setTypeface must come after uiInitialize
        // because it reads the view fields that uiInitialize assigns.
        if (rootView != null) {
            uiInitialize(rootView);
            setTypeface();
        }
    }

    private void uiInitialize(View view) {
        txtAboutGivlingDetails = (TextView) view.findViewById(R.id.txtAboutGivlingDetails);
        txtLizbeth = (TextView) view.findViewById(R.id.txtLizbeth);
        txtCopyright = (TextView) view.findViewById(R.id.txtCopyright);
        imgLizbeth = view.findViewById(R.id.imgLizbeth);
        // Decodes the drawable resource into a bitmap, lets Utility build a rounded-corner
        // drawable from it, and uses the result as the image view's background.
        Drawable makeUp = Utility.roundCornerImage(mActivity, BitmapFactory.decodeResource(getResources(), R.drawable.img_lizbeth), 60);
        imgLizbeth.setBackground(makeUp);
        btnRules = (Button) view.findViewById(R.id.btnGameRules);
        btnAbout = (Button) view.findViewById(R.id.btnTerminologyGlossary);
        lnrRules = (LinearLayout) view.findViewById(R.id.lnrGamesRules);
        lnrAbout = (LinearLayout) view.findViewById(R.id.lnrTerminologyGlossary);
        txtRules = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber1);
        txtPrivacyPolicy = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber2);
        txtContact = (TextView) view.findViewById(R.id.txtGameRulesDetailsNumber3);
        // These lookups reassign the three fields set just above. The fields therefore end on the
        // Details1–3 views, which are exactly the ids that clickableSpan's switch handles.
        txtRules = (TextView) view.findViewById(R.id.txtGameRulesDetails1);
        txtPrivacyPolicy = (TextView) view.findViewById(R.id.txtGameRulesDetails2);
        txtContact = (TextView) view.findViewById(R.id.txtGameRulesDetails3);

        btnRules.setOnClickListener(onClick);
        btnAbout.setOnClickListener(onClick);
        // Marks the rules button as selected so that it matches isRulesClicked starting as true.
        btnRules.setSelected(true);

        // Title and span text are the same string, so indexOf returns 0 and the whole text becomes
        // the link. For example, a 12-character title gets a span over positions 0 to 12.
        setSpans(mActivity.getString(R.string.txt_title_rule), mActivity.getString(R.string.txt_title_rule), txtRules);
        setSpans(mActivity.getString(R.string.txt_title_privacy_policy), mActivity.getString(R.string.txt_title_privacy_policy), txtPrivacyPolicy);
        setSpans(mActivity.getString(R.string.txt_title_contact), mActivity.getString(R.string.txt_title_contact), txtContact);
    }

    /**
     * One span instance is shared by all three text views. onClick tells them apart by the id of
     * the widget passed in, which is the TextView that holds the clicked span. updateDrawState
     * keeps the default link styling and forces an underline.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            switch (widget.getId()) {
                case R.id.txtGameRulesDetails1:
                    ((CoreActivity) mActivity).fragmentHelper.loadOfficialRulesFragment(mActivity, "Contact Us");
                    break;
                case R.id.txtGameRulesDetails2:
                    ((CoreActivity) mActivity).fragmentHelper.loadPrivacyPolicyFragment(mActivity);
                    break;
                case R.id.txtGameRulesDetails3:
                    ((CoreActivity) mActivity).fragmentHelper.loadContactFragment(mActivity);
                    break;
            }

        }
    };

    /**
     * spanText must occur inside title. If it does not, startPos is -1 and SpannableString.setSpan
     * rejects the negative range. Without LinkMovementMethod the TextView would not forward
     * touches to the ClickableSpan, and the link would do nothing.
     */
    public void setSpans(String title, String spanText, TextView textView) {
        int startPos = title.indexOf(spanText);
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(clickableSpan, startPos, startPos + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Closes the host's side menu first if it is open, so a section toggle never happens
     * underneath an open menu.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((CoreActivity) mActivity).isMenuOpen) {
                ((CoreActivity) mActivity).closeMenuList();
            }
            // Each case flips its own section independently, so both sections can be open at once.
            // For example, the first tap on the rules button sees isRulesClicked true, hides
            // lnrRules and deselects the button; the next tap shows it again.
            switch (v.getId()) {
                case R.id.btnGameRules:
                    if (!isRulesClicked) {
                        lnrRules.setVisibility(View.VISIBLE);
                        isRulesClicked = true;
                        btnRules.setSelected(true);
                    } else {
                        lnrRules.setVisibility(View.GONE);
                        isRulesClicked = false;
                        btnRules.setSelected(false);
                    }
                    break;
                case R.id.btnTerminologyGlossary:
                    if (!isAboutClicked) {
                        lnrAbout.setVisibility(View.VISIBLE);
                        isAboutClicked = true;
                        btnAbout.setSelected(true);
                    } else {
                        lnrAbout.setVisibility(View.GONE);
                        isAboutClicked = false;
                        btnAbout.setSelected(false);
                    }
                    break;
            }
        }
    };

    /**
     * The views passed here must already be assigned by uiInitialize, which is why
     * onActivityCreated calls this second.
     */
    private void setTypeface() {
        CustomFont.overrideFonts(mActivity, txtAboutGivlingDetails, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, txtLizbeth, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, txtCopyright, Constants.BITTER_REGULAR);
        CustomFont.overrideFonts(mActivity, btnRules, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, btnAbout, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtRules, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, txtPrivacyPolicy, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, txtContact, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, txtRules, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, txtPrivacyPolicy, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, txtContact, Constants.BRANDON_REGULAR);
    }
}
