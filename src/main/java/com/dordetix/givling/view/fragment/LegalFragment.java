/*
 * Shows the legal rules screen: it inflates one layout, looks up its many text lines, applies
 * fonts to them, and turns a phrase in five detail paragraphs into tappable links. newInstance
 * stores the host activity and onAttach refreshes it. onCreateView inflates and keeps rootView,
 * and onActivityCreated then runs uiInitialize, setTypeface and a screen-tracking call, in that
 * order. Taps on the links go through two shared ClickableSpan fields, which use the tapped view's
 * id to ask the host CoreActivity's fragmentHelper for the privacy policy or contact screen. Most
 * methods do nothing when mActivity is null, and each catches and prints its own exceptions, so a
 * failure leaves the screen partly set up instead of crashing it.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.core.CoreActivity;

/**
 * It is a fragment for Legal screen.
 */
public class LegalFragment extends Fragment {

    /**
     * Host activity used for fonts, analytics, navigation and starting intents. Nearly every
     * method checks it for null before doing any work.
     */
    private Activity mActivity;
    private String TAG = LegalFragment.class.getSimpleName();
    /**
     * Kept from onCreateView because onActivityCreated is not given the view but must pass it to
     * uiInitialize.
     */
    private View rootView;
    /**
     * One field per text line in the layout, holding headings, lettered items A to Y and their
     * detail paragraphs. Only the A, H, L, M and Y detail views get links, and all of them get a
     * font in setTypeface.
     */
    private TextView txtLegalRules, txtLegalRulesTerms, txtLegalRulesThisTerms, txtLegalRulesLastUpdate, txtLegalRulesDetails, txtLegalRulesA, txtLegalRulesB, txtLegalRulesC, txtLegalRulesD, txtLegalRulesE, txtLegalRulesF, txtLegalRulesG, txtLegalRulesH, txtLegalRulesI, txtLegalRulesJ, txtLegalRulesK, txtLegalRulesL, txtLegalRulesM, txtLegalRulesN, txtLegalRulesO, txtLegalRulesP, txtLegalRulesQ, txtLegalRulesR,
            txtLegalRulesS, txtLegalRulesT, txtLegalRulesU, txtLegalRulesV, txtLegalRulesW, txtLegalRulesX, txtLegalRulesY, txtLegalRulesADetails, txtLegalRulesBDetails, txtLegalRulesCDetails, txtLegalRulesDDetails, txtLegalRulesEDetails, txtLegalRulesFDetails, txtLegalRulesGDetails,
            txtLegalRulesHDetails, txtLegalRulesIDetails, txtLegalRulesJDetails, txtLegalRulesKDetails, txtLegalRulesLDetails, txtLegalRulesMDetails, txtLegalRulesNDetails, txtLegalRulesODetails, txtLegalRulesPDetails, txtLegalRulesQDetails, txtLegalRulesRDetails,
            txtLegalRulesSDetails, txtLegalRulesTDetails, txtLegalRulesUDetails, txtLegalRulesVDetails, txtLegalRulesWDetails, txtLegalRulesXDetails, txtLegalRulesYDetails;

    /**
     * Fragment NewInstance method.
     *
     * @param mActivity
     */
    public static LegalFragment newInstance(Activity mActivity) {
        // The activity is put straight into a field instead of the fragment arguments. When the
        // system recreates the fragment through its no-argument constructor, the field starts out
        // null and is filled only by onAttach.
        LegalFragment legalFragment = new LegalFragment();
        legalFragment.mActivity = mActivity;
        return legalFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only replaces mActivity when the fragment is really attached, so a value set by
        // newInstance is kept if getActivity returns null.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no activity, the views are not looked up and the fonts are not applied. The screen
        // then shows the plain layout text with no links.
        if (mActivity != null) {
            try {
                // Must run before setTypeface, which reads the fields that uiInitialize fills.
                // This runs after onCreateView, so rootView is already set.
                uiInitialize(rootView);
                //set fonts to the compatible objects.
                setTypeface();
                // Reports the screen to analytics under the fixed name "Legal Rules" each time the
                // fragment's activity is created.
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Legal Rules");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_legal_rules, container, false);
        return rootView;
    }

    private void uiInitialize(View rootView) {
        if (mActivity != null) {
            try {
                // All lookups share one try block. If one lookup throws, the lookups after it and
                // all the span setup below are skipped.
                txtLegalRules = (TextView) rootView.findViewById(R.id.txtLegalRules);
                txtLegalRulesTerms = (TextView) rootView.findViewById(R.id.txtLegalRulesTerms);
                txtLegalRulesThisTerms = (TextView) rootView.findViewById(R.id.txtLegalRulesThisTerms);
                txtLegalRulesLastUpdate = (TextView) rootView.findViewById(R.id.txtLegalRulesLastUpdate);
                txtLegalRulesDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesDetails);
                txtLegalRulesA = (TextView) rootView.findViewById(R.id.txtLegalRulesA);
                txtLegalRulesB = (TextView) rootView.findViewById(R.id.txtLegalRulesB);
                txtLegalRulesC = (TextView) rootView.findViewById(R.id.txtLegalRulesC);
                txtLegalRulesD = (TextView) rootView.findViewById(R.id.txtLegalRulesD);
                txtLegalRulesE = (TextView) rootView.findViewById(R.id.txtLegalRulesE);
                txtLegalRulesF = (TextView) rootView.findViewById(R.id.txtLegalRulesF);
                txtLegalRulesG = (TextView) rootView.findViewById(R.id.txtLegalRulesG);
                txtLegalRulesH = (TextView) rootView.findViewById(R.id.txtLegalRulesH);
                txtLegalRulesI = (TextView) rootView.findViewById(R.id.txtLegalRulesI);
                txtLegalRulesJ = (TextView) rootView.findViewById(R.id.txtLegalRulesJ);
                txtLegalRulesK = (TextView) rootView.findViewById(R.id.txtLegalRulesK);
                txtLegalRulesL = (TextView) rootView.findViewById(R.id.txtLegalRulesL);
                txtLegalRulesM = (TextView) rootView.findViewById(R.id.txtLegalRulesM);
                txtLegalRulesN = (TextView) rootView.findViewById(R.id.txtLegalRulesN);
                txtLegalRulesO = (TextView) rootView.findViewById(R.id.txtLegalRulesO);
                txtLegalRulesP = (TextView) rootView.findViewById(R.id.txtLegalRulesP);
                txtLegalRulesQ = (TextView) rootView.findViewById(R.id.txtLegalRulesQ);
                txtLegalRulesR = (TextView) rootView.findViewById(R.id.txtLegalRulesR);
                txtLegalRulesS = (TextView) rootView.findViewById(R.id.txtLegalRulesS);
                txtLegalRulesT = (TextView) rootView.findViewById(R.id.txtLegalRulesT);
                txtLegalRulesU = (TextView) rootView.findViewById(R.id.txtLegalRulesU);
                txtLegalRulesV = (TextView) rootView.findViewById(R.id.txtLegalRulesV);
                txtLegalRulesW = (TextView) rootView.findViewById(R.id.txtLegalRulesW);
                txtLegalRulesX = (TextView) rootView.findViewById(R.id.txtLegalRulesX);
                txtLegalRulesY = (TextView) rootView.findViewById(R.id.txtLegalRulesY);
                txtLegalRulesADetails = (TextView) rootView.findViewById(R.id.txtLegalRulesADetails);
                txtLegalRulesBDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesBDetails);
                txtLegalRulesCDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesCDetails);
                txtLegalRulesDDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesDDetails);
                txtLegalRulesEDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesEDetails);
                txtLegalRulesFDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesFDetails);
                txtLegalRulesGDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesGDetails);
                txtLegalRulesHDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesHDetails);
                txtLegalRulesIDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesIDetails);
                txtLegalRulesJDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesJDetails);
                txtLegalRulesKDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesKDetails);
                txtLegalRulesLDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesLDetails);
                txtLegalRulesMDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesMDetails);
                txtLegalRulesNDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesNDetails);
                txtLegalRulesODetails = (TextView) rootView.findViewById(R.id.txtLegalRulesODetails);
                txtLegalRulesPDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesPDetails);
                txtLegalRulesQDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesQDetails);
                txtLegalRulesRDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesRDetails);
                txtLegalRulesSDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesSDetails);
                txtLegalRulesTDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesTDetails);
                txtLegalRulesUDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesUDetails);
                txtLegalRulesVDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesVDetails);
                txtLegalRulesWDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesWDetails);
                txtLegalRulesXDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesXDetails);
                txtLegalRulesYDetails = (TextView) rootView.findViewById(R.id.txtLegalRulesYDetails);

                // Only these five paragraphs carry a link phrase. The other detail lines keep the
                // text given in the layout.
                String txtLegalRulesADetailsString = getString(R.string.txt_legal_rules_a_details);
                String txtLegalRulesHDetailsString = getString(R.string.txt_legal_rules_h_details);
                String txtLegalRulesLDetailsString = getString(R.string.txt_legal_rules_l_details);
                String txtLegalRulesMDetailsString = getString(R.string.txt_legal_rules_m_details);
                String txtLegalRulesYDetailsString = getString(R.string.txt_legal_rules_y_details);

                // The A paragraph links its "Privacy Policy" phrase, and clickableSpan sends that
                // id to the privacy policy screen.
                setSpans(txtLegalRulesADetailsString, "Privacy Policy", txtLegalRulesADetails);
                // The H, L, M and Y paragraphs all link the same contact phrase, and clickableSpan
                // sends these ids to the contact screen.
                setSpans(txtLegalRulesHDetailsString, "support@company.example", txtLegalRulesHDetails);
                setSpans(txtLegalRulesLDetailsString, "support@company.example", txtLegalRulesLDetails);
                setSpans(txtLegalRulesMDetailsString, "support@company.example", txtLegalRulesMDetails);
                setSpans(txtLegalRulesYDetailsString, "support@company.example", txtLegalRulesYDetails);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One span object serves all five paragraphs. It can tell them apart only through
     * view.getId(), so each TextView must keep the id it was given here.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    // The View given to onClick is the TextView that holds the span, which
                    // LinkMovementMethod passes in when the link is tapped.
                    switch (view.getId()) {
                        case R.id.txtLegalRulesADetails:
                            ((CoreActivity) mActivity).fragmentHelper.loadPrivacyPolicyFragment(mActivity);
                            break;
                        // Four ids fall through to the same case, so a tap on any of them opens
                        // the contact screen.
                        case R.id.txtLegalRulesHDetails:
                        case R.id.txtLegalRulesLDetails:
                        case R.id.txtLegalRulesMDetails:
                        case R.id.txtLegalRulesYDetails:
                            ((CoreActivity) mActivity).fragmentHelper.loadContactFragment(mActivity);
                            break;
                        // Any other view that holds this span gets no action.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's link colour and an underline. The next line then turns the
            // underline off, so the phrase shows only in the link colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    // this line of code will remove underline
        }
    };

    /**
     * A separate span is needed for the second link in the M paragraph. Calling setSpan again with
     * the same object moves that span to the new range instead of adding another one.
     */
    ClickableSpan clickableSpan2 = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    switch (view.getId()) {
                        // Only the M paragraph ever gets this span, so only its id is handled
                        // here.
                        case R.id.txtLegalRulesMDetails:
                            ((CoreActivity) mActivity).fragmentHelper.loadContactFragment(mActivity);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    // this line of code will remove underline
        }
    };

    public void setSpans(String text, String emailId, TextView textView) {
        if (mActivity != null) {
            try {
                // Finds the first match of the phrase. If the phrase is missing, indexOf returns
                // -1 and setSpan throws, which the catch below prints, so the view keeps its
                // layout text and has no link.
                int wordStartIndex = text.indexOf(emailId);
                // End index is exclusive. For example, "Privacy Policy" has 14 characters, so a
                // match at 20 gives a span over 20 up to 34.
                int wordEndIndex = wordStartIndex + emailId.length();
                SpannableString span = new SpannableString(text);
                // The M paragraph holds the contact phrase twice, and both matches need to be
                // tappable.
                if (textView.getId() == R.id.txtLegalRulesMDetails) {
                    span.setSpan(clickableSpan, wordStartIndex, wordEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Searches only the text after the first match, so indexOf cannot find that
                    // match again.
                    String emailId2 = text.substring(wordEndIndex);
                    // indexOf counts from the start of the substring, so adding wordEndIndex turns
                    // it back into a position in the full text. For example, a 5-character phrase
                    // at 10 ends at 15, and a match at 4 in the rest becomes 19 to 24.
                    int wordStartIndex2 = wordEndIndex + emailId2.indexOf(emailId);
                    int wordEndIndex2 = wordStartIndex2 + emailId.length();
                    span.setSpan(clickableSpan2, wordStartIndex2, wordEndIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(clickableSpan, wordStartIndex, wordEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                // The view gets the spanned copy, so the string resource is left as it is.
                textView.setText(span);
                // Without a movement method, a TextView does not pass taps to its ClickableSpans,
                // and the links would do nothing.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // Stops the link from showing a coloured background when it is pressed.
                textView.setHighlightColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent whose only recipient is the given address. The chooser lets the
     * user pick which installed app handles it.
     */
    public void openEmailClient(String emailId) {
        if (mActivity != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(Constants.TXT_PLAIN_TEXT);
                // EXTRA_EMAIL expects a String array, even when there is only one recipient.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
                mActivity.startActivity(Intent.createChooser(intent, Constants.TXT_SEND_MAIL));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method is for set fonts to compatible objects.
     */
    private void setTypeface() {
        // Depends on uiInitialize having filled the fields. Because one try block covers every
        // call, an exception on one view leaves the views after it with their default font.
        if (mActivity != null) {
            try {
                // The title and the three heading lines above the body use
                // Constants.BRANDON_BLACK.
                CustomFont.overrideFonts(mActivity, txtLegalRules, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtLegalRulesTerms, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtLegalRulesThisTerms, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtLegalRulesLastUpdate, Constants.BRANDON_BLACK);
                // The intro paragraph, every lettered item and every detail paragraph use
                // Constants.BRANDON_REGULAR, including the five that carry links.
                CustomFont.overrideFonts(mActivity, txtLegalRulesDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesA, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesB, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesC, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesD, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesE, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesF, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesG, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesH, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesI, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesJ, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesK, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesL, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesM, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesN, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesO, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesP, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesQ, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesR, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesS, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesT, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesU, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesV, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesW, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesX, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesY, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesADetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesBDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesCDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesDDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesEDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesFDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesGDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesHDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesIDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesJDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesKDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesLDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesMDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesNDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesODetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesPDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesQDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesRDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesSDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesTDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesUDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesVDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesWDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesXDetails, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtLegalRulesYDetails, Constants.BRANDON_REGULAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
