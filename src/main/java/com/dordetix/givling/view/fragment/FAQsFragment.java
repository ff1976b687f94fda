/*
 * Displays a fixed FAQ screen of a title and 23 question/answer text pairs, and turns parts of the
 * third answer into tappable links that open other screens of the host activity. The host creates
 * it with newInstance, which stores the activity, and onAttach replaces that reference with the
 * attached one. onCreateView inflates the layout into rootView, and onActivityCreated then runs
 * uiInitialize, setTypeface and screen tracking in that order, because the font step reads the
 * fields the lookup step fills. Every setup step is skipped while mActivity is null, and any
 * exception is printed rather than rethrown, so a failure leaves the screen partly set up instead
 * of crashing. showMedalImage is a separate public helper that puts a scaled bitmap inline in a
 * TextView.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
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
 * <h1>FAQsFragment</h1>
 * <p>
 * FAQsFragment to display FAQs details
 */

public class FAQsFragment extends Fragment {

    /**
     * Host activity used for fonts, analytics and navigation; each setup method does nothing while
     * it is null, and the link handlers cast it to CoreActivity.
     */
    private Activity mActivity;
    /**
     * Filled by onCreateView and read later by onActivityCreated, so it carries the inflated
     * layout between the two callbacks; it stays null if inflation threw.
     */
    private View rootView;
    /**
     * Title plus one question and one answer view per entry, numbered 1 to 23; uiInitialize fills
     * them and setTypeface styles them, so their order of use depends on that call order.
     */
    private TextView txtFAQTitle,txtFAQDetails_que1,txtFAQDetails_que2,txtFAQDetails_que3,txtFAQDetails_que4,txtFAQDetails_que5,txtFAQDetails_que6,txtFAQDetails_que7,txtFAQDetails_que8,
            txtFAQDetails_que9,txtFAQDetails_que10,txtFAQDetails_que11,txtFAQDetails_que12,txtFAQDetails_que13,txtFAQDetails_que14,txtFAQDetails_que15,txtFAQDetails_que16,txtFAQDetails_que17,
            txtFAQDetails_que18,txtFAQDetails_que19,txtFAQDetails_que20,txtFAQDetails_que21,txtFAQDetails_que22,txtFAQDetails_que23,txtFAQDetails_ans1,txtFAQDetails_ans2,txtFAQDetails_ans3,
            txtFAQDetails_ans4,txtFAQDetails_ans5,txtFAQDetails_ans6,txtFAQDetails_ans7,txtFAQDetails_ans8,txtFAQDetails_ans9,txtFAQDetails_ans10,txtFAQDetails_ans11,txtFAQDetails_ans12,
            txtFAQDetails_ans13,txtFAQDetails_ans14,txtFAQDetails_ans15,txtFAQDetails_ans16,txtFAQDetails_ans17,txtFAQDetails_ans18,txtFAQDetails_ans19,txtFAQDetails_ans20,txtFAQDetails_ans21,
            txtFAQDetails_ans22,txtFAQDetails_ans23;

    private ImageView imgMedal;

    /**
     * The activity is kept in a field, not in the arguments bundle, so a fragment the system
     * recreates gets its activity only through onAttach.
     */
    public static FAQsFragment newInstance(Activity activity) {
        FAQsFragment fragment = new FAQsFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefers the activity the fragment is actually attached to over the one passed to
        // newInstance.
        if (getActivity() != null)
            mActivity = getActivity();
    }

    /**
     * To initialise class
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity != null) {
            try {
                // Must run before setTypeface, which passes these same views to CustomFont and
                // would receive nulls otherwise.
                uiInitialize(rootView);
                setTypeface();
                // The screen is reported to analytics under the name "About".
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("About");
            } catch (Exception e) {
                // Swallowing the error keeps the fragment alive; any steps after the one that
                // threw are simply not done.
                e.printStackTrace();
            }
        }
    }

    /**
     * To load the Medal
     *
     * @param view
     * @param toSpan text whose "(...)" part is replaced by the medal image
     * @param medalId medal bitmap
     */
    public void showMedalImage(TextView view, String toSpan, Bitmap medalId) {
        // toSpan must contain '(' before ')'; if either is missing, indexOf gives -1 and setSpan
        // throws an IndexOutOfBoundsException.
        SpannableStringBuilder ss = new SpannableStringBuilder(toSpan);
        // Both dimensions are divided by 1.5 and rounded up, so a 100 by 90 bitmap becomes 67 by
        // 60 before it is wrapped in the span.
        ImageSpan span_active = new ImageSpan(getActivity(), Utility.getResizedBitmap(medalId, (int) Math.ceil(medalId.getHeight() / 1.5),
                (int) Math.ceil(medalId.getWidth() / 1.5)));
        // The end index is one past ')', so the brackets are covered too: in "Win (x) medal" the
        // span covers indices 4 to 6, which is "(x)", and the image replaces it on screen.
        ss.setSpan(span_active, toSpan.indexOf('('), toSpan.indexOf(')') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPANNABLE buffer type keeps the spans attached when the text is set.
        view.setText(ss, TextView.BufferType.SPANNABLE);
        // imgMedal is never assigned in this class, so it is hidden only when it has been set.
        if (imgMedal != null)
            imgMedal.setVisibility(View.GONE);
    }

    /**
     * creating view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return rootView
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflation throws, the error is printed and null is returned, and uiInitialize later
        // fails on rootView and stops inside its own catch.
        try {
            rootView = inflater.inflate(R.layout.fragment_faq,
                    container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * initalised the UI
     *
     * @param rootView
     */
    private void uiInitialize(View rootView) {
        // The parameter shadows the rootView field; onActivityCreated passes the field, so both
        // hold the same view.
        if (mActivity != null) {
            try {
                // Each id must exist in fragment_faq; a missing id makes findViewById return null,
                // and the later font or text call on that field throws.
                txtFAQTitle = (TextView) rootView.findViewById(R.id.txtFAQTitle);
                txtFAQDetails_que1 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que1);
                txtFAQDetails_que2 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que2);
                txtFAQDetails_que3 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que3);
                txtFAQDetails_que4 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que4);
                txtFAQDetails_que5 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que5);
                txtFAQDetails_que6 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que6);
                txtFAQDetails_que7 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que7);
                txtFAQDetails_que8 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que8);
                txtFAQDetails_que9 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que9);
                txtFAQDetails_que10 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que10);
                txtFAQDetails_que11 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que11);
                txtFAQDetails_que12 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que12);
                txtFAQDetails_que13 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que13);
                txtFAQDetails_que14 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que14);
                txtFAQDetails_que15 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que15);
                txtFAQDetails_que16 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que16);
                txtFAQDetails_que17 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que17);
                txtFAQDetails_que18 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que18);
                txtFAQDetails_que19 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que19);
                txtFAQDetails_que20 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que20);
                txtFAQDetails_que21 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que21);
                txtFAQDetails_que22= (TextView) rootView.findViewById(R.id.txtFAQDetails_que22);
                txtFAQDetails_que23 = (TextView) rootView.findViewById(R.id.txtFAQDetails_que23);

                txtFAQDetails_ans1 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans1);
                txtFAQDetails_ans2 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans2);
                txtFAQDetails_ans3 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans3);
                txtFAQDetails_ans4 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans4);
                txtFAQDetails_ans5 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans5);
                txtFAQDetails_ans6 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans6);
                txtFAQDetails_ans7 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans7);
                txtFAQDetails_ans8 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans8);
                txtFAQDetails_ans9 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans9);
                txtFAQDetails_ans10 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans10);
                txtFAQDetails_ans11 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans11);
                txtFAQDetails_ans12 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans12);
                txtFAQDetails_ans13 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans13);
                txtFAQDetails_ans14 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans14);
                txtFAQDetails_ans15= (TextView) rootView.findViewById(R.id.txtFAQDetails_ans15);
                txtFAQDetails_ans16 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans16);
                txtFAQDetails_ans17 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans17);
                txtFAQDetails_ans18= (TextView) rootView.findViewById(R.id.txtFAQDetails_ans18);
                txtFAQDetails_ans19 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans19);
                txtFAQDetails_ans20 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans20);
                txtFAQDetails_ans21 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans21);
                txtFAQDetails_ans22 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans22);
                txtFAQDetails_ans23 = (TextView) rootView.findViewById(R.id.txtFAQDetails_ans23);

                // The answer text comes from a string resource, so the link offsets below depend
                // on that resource's wording in every language it is translated into.
                SpannableString ss1 = new SpannableString(getResources().getString(R.string.txt_faqs_details_ans3) );
                // Each span opens a different screen through the host's fragmentHelper;
                // clickableSpan_1 and clickableSpan_3 are attached to text below.
                ClickableSpan clickableSpan_1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((CoreActivity)mActivity).fragmentHelper.loadRulesFragment(mActivity);
                    }
                };

                ClickableSpan clickableSpan_2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((CoreActivity)mActivity).fragmentHelper.loadRegistrationFragment(mActivity);
                    }
                };

                ClickableSpan clickableSpan_3 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((CoreActivity)mActivity).fragmentHelper.loadQueueRulesFragment(mActivity);
                    }
                };
                // Two separate colour span objects are needed because setting one span object a
                // second time moves it rather than copying it.
                ForegroundColorSpan foregroundColorSpan_1 =  new ForegroundColorSpan(getResources().getColor(R.color.light_black));


                ForegroundColorSpan foregroundColorSpan_2 = new ForegroundColorSpan(getResources().getColor(R.color.light_black));

                // The range ends one character before the end: with a 100-character answer and a
                // 10-character link, start is 100 - 10 - 1 = 89 and end is 99, so indices 89 to 98
                // are linked and the final character is left out, meaning the text must end with
                // the link text followed by exactly one character.
                ss1.setSpan(clickableSpan_1, ss1.length() - Constants.STRING_LINK.length()-1, ss1.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colour and bold cover the same range as the link so it stands out; the inclusive
                // flags only matter for insertions, and a SpannableString's text never changes.
                ss1.setSpan(foregroundColorSpan_1, ss1.length()-Constants.STRING_LINK.length()-1,  ss1.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), ss1.length()-Constants.STRING_LINK.length()-1,  ss1.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The queue rules link covers the screen's name, Constants.QUEUE_RULES, in the same answer.
                int queueRulesStart = ss1.toString().indexOf(Constants.QUEUE_RULES);
                // Constants.QUEUE_RULES must match the resource text exactly, including case, for
                // this range to land on the words.
                ss1.setSpan(clickableSpan_3, queueRulesStart, queueRulesStart + Constants.QUEUE_RULES.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(foregroundColorSpan_2, queueRulesStart, queueRulesStart + Constants.QUEUE_RULES.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The spanned text replaces whatever text the layout gave ans3.
                txtFAQDetails_ans3.setText(ss1);
                // Without a link movement method, taps on the text are not passed to the
                // ClickableSpans and the links do nothing.
                txtFAQDetails_ans3.setMovementMethod(LinkMovementMethod.getInstance());

            } catch (Exception e) {
                // An exception here, for example from a bad span range, leaves the views found so
                // far assigned but skips the rest of this method.
                e.printStackTrace();
            }
        }
    }

    /**
     * To set typeface
     */
    private void setTypeface() {
        // Reads the view fields set by uiInitialize, so it is only meaningful after that method
        // has run.
        if (mActivity != null) {
            try {
                // The title and all questions use Constants.BRANDON_BLACK.
                CustomFont.overrideFonts(mActivity, txtFAQTitle, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que1, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que2, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que3, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que4, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que5, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que6, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que7, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que8, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que9, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que10, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que11, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que12, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que13, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que14, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que15, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que16, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que17, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que18, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que19, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que20, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que21, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que22, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_que23, Constants.BRANDON_BLACK);
                // All answers use Constants.BRANDON_REGULAR, including ans3, which keeps its spans
                // because only the typeface is changed.
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans1, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans2, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans3, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans4, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans5, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans6, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans7, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans8, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans9, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans10, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans11, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans12, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans13, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans14, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans15, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans16, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans17, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans18, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans19, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans20, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans21, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans22, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtFAQDetails_ans23, Constants.BRANDON_REGULAR);
            } catch (Exception e) {
                // The first failing call stops the rest, so later views keep the layout's default
                // font.
                e.printStackTrace();
            }
        }
    }
}
