/*
 * Runs the sign-up screen. The user fills in names, a nickname, email and confirmation, cell
 * number, password and confirmation, zip code, an optional promo code and the terms and newsletter
 * boxes. Pressing enter in some fields checks that field at once, either locally or through a
 * duplicate-check request to the server. The submit button checks every field in a fixed order
 * and, if all pass, sends the sign-up request. Every server reply comes back through one shared
 * callback, which decides from three flags whether it answers a duplicate check or the sign-up
 * itself and marks the matching fields.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncUserInfoDuplicateCheck;
import com.dordetix.givling.service.async.AsyncUserSignUp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class <b>RegistrationFormFragment</b> is the Fragment class that is used for sign-up functionality allowing user to sign up.
 */
public class RegistrationFormFragment extends Fragment implements View.OnKeyListener {

    /**
     * Host activity. Set by newInstance and replaced in onAttach when getActivity() is available.
     * Almost every method does nothing when it is null, and most cast it to CoreActivity for the
     * loading view, error view, keyboard and navigation helpers.
     */
    private Activity mActivity;
    private View rootView;
    private TextView txtCreateYourAccount;
    private TextView txtTermsWarning;
    private TextView txtCondition;
    private ImageButton btnFacebook;
    private Button btnRegistrationSubmit;
    private EditText edtFirstName;
    private EditText edtLastName;
    private EditText edtNickName;
    private EditText edtEmail;
    private EditText edtConfirmEmail;
    private EditText edtCellPhone;
    private EditText edtPassword;
    private EditText edtReTypePassword;
    private EditText edtPromoCode;
    private EditText edtZipCode;
    private CheckBox chkCondition;
    private CheckBox chkNews;

    /**
     * Last values read from the form. The submit handler fills them all at once, and onKey
     * refreshes the ones for the field being checked. removeErrorFocus reads all of them, so it
     * must only run after the submit handler has filled every one; a null value would make it
     * throw, and its catch would swallow the error.
     */
    private String firstName, lastName, nickName, email, confirmEmail, cellNumber, password, reTypePassword, promoCode, newsletter, zipCode;
    /**
     * isDuplicateNickNameCheck, isDuplicatePhoneCheck and isDuplicateEmailCheck start false, which
     * the shared response callback reads as a sign-up reply. isConditionChecked decides whether
     * removeErrorFocus hides the terms warning.
     */
    private boolean isConditionChecked, isNewsLatterChecked, isDuplicateNickNameCheck = false, isDuplicatePhoneCheck = false, isDuplicateEmailCheck = false;
    /**
     * Created in onActivityCreated. onKey posts field-error codes 0 to 10 to it, so the errors are
     * shown on a later pass of the message loop.
     */
    private IncomingHandler incomingHandler;
    /**
     * Holds the full JSON reply of a successful sign-up, so the confirmation dialog's button can
     * hand it to authentication once the user taps it.
     */
    private Object registrationResult;

    /**
     * Factory that stores the given activity before the fragment is attached, so mActivity is set
     * even if getActivity() is still null in onAttach.
     */
    public static RegistrationFormFragment newInstance(Activity mActivity) {
        RegistrationFormFragment registrationFormFragment = new RegistrationFormFragment();
        registrationFormFragment.mActivity = mActivity;
        return registrationFormFragment;
    }

    /**
     * Shows field errors for onKey, one case per message code. Code 0 means an empty nickname and
     * 1 a nickname that is too long. Codes 2 and 3 are an empty or invalid email, and 4 to 6 an
     * empty, invalid or mismatched confirmation email. Codes 7 and 8 are an empty cell number or
     * one of the wrong length, and 9 and 10 an empty or mismatched retyped password. It holds the
     * fragment weakly, so a message still queued does not keep the fragment alive.
     */
    private static class IncomingHandler extends Handler {
        private WeakReference<RegistrationFormFragment> yourActivityWeakReference;

        public IncomingHandler(RegistrationFormFragment yourActivity) {
            yourActivityWeakReference = new WeakReference<RegistrationFormFragment>(yourActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case moves focus to the field it concerns before setting the error, so the
            // error popup appears on the focused field. Any exception, such as one from a view
            // that is gone, is printed and ignored.
            if (yourActivityWeakReference != null) {
                try {
                    RegistrationFormFragment yourActivity = yourActivityWeakReference.get();
                    switch (msg.what) {
                        case 0:
                            yourActivity.edtNickName.requestFocus();
                            yourActivity.edtNickName.setError(yourActivity.mActivity.getResources().getString(R.string.err_fill_out_field));
                            break;
                        case 1:
                            yourActivity.edtNickName.requestFocus();
                            yourActivity.edtNickName.setError(yourActivity.mActivity.getResources().getString(R.string.err_nickname_too_long));
                            break;
                        case 2:
                            yourActivity.edtEmail.clearFocus();
                            yourActivity.edtEmail.requestFocus();
                            yourActivity.edtEmail.setError(yourActivity.mActivity.getResources().getString(R.string.err_fill_out_field));
                            break;
                        case 3:
                            yourActivity.edtEmail.clearFocus();
                            yourActivity.edtEmail.requestFocus();
                            yourActivity.edtEmail.setError(yourActivity.mActivity.getResources().getString(R.string.err_valid_email_add));
                            break;
                        case 4:
                            yourActivity.edtConfirmEmail.clearFocus();
                            yourActivity.edtConfirmEmail.requestFocus();
                            yourActivity.edtConfirmEmail.setError(yourActivity.mActivity.getResources().getString(R.string.err_fill_out_field));
                            break;
                        case 5:
                            yourActivity.edtConfirmEmail.clearFocus();
                            yourActivity.edtConfirmEmail.requestFocus();
                            yourActivity.edtConfirmEmail.setError(yourActivity.mActivity.getResources().getString(R.string.err_valid_email_add));
                            break;
                        case 6:
                            yourActivity.edtConfirmEmail.clearFocus();
                            yourActivity.edtConfirmEmail.requestFocus();
                            yourActivity.edtConfirmEmail.setError(yourActivity.mActivity.getResources().getString(R.string.err_reg_email_match));
                            break;
                        case 7:
                            yourActivity.edtCellPhone.clearFocus();
                            yourActivity.edtCellPhone.requestFocus();
                            yourActivity.edtCellPhone.setError(yourActivity.mActivity.getResources().getString(R.string.err_fill_out_field));
                            break;
                        case 8:
                            yourActivity.edtCellPhone.clearFocus();
                            yourActivity.edtCellPhone.requestFocus();
                            yourActivity.edtCellPhone.setError(yourActivity.mActivity.getResources().getString(R.string.err_cell_number));
                            break;
                        case 9:
                            yourActivity.edtReTypePassword.clearFocus();
                            yourActivity.edtReTypePassword.requestFocus();
                            yourActivity.edtReTypePassword.setError(yourActivity.mActivity.getResources().getString(R.string.err_fill_out_field));
                            break;
                        case 10:
                            yourActivity.edtReTypePassword.clearFocus();
                            yourActivity.edtReTypePassword.requestFocus();
                            yourActivity.edtReTypePassword.setError(yourActivity.mActivity.getResources().getString(R.string.err_re_pass_match));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets content view for this Fragment
     *
     * @param inflater           : Used for setting XML file for the view.
     * @param container          : Container for which view belongs.
     * @param savedInstanceState : Used for retaining the state data.
     * @return Return the view that is set for this Fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_registration_form, container, false);
        return rootView;
    }

    /**
     * Initializes the views and starts screen tracking once the activity is created.
     *
     * @param savedInstanceState : Used for retaining the state data.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All setup is skipped when no activity is known, which leaves every view field null.
        if (mActivity != null) {
            try {
                // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower form
                // fields can still be scrolled into view.
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Views must be looked up before setTypeface runs, because setTypeface works on
                // the view fields that uiInitialize fills.
                uiInitialize(rootView);
                setTypeface();
                // Created only after the views exist, because the handler's cases use the EditText
                // fields directly.
                incomingHandler = new IncomingHandler(this);
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("RegistrationForm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set activity for this Fragment.
     *
     * @param context : passes the reference of Activity for which this Fragment is inflated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is checked first, so a null result does not overwrite the activity given
        // to newInstance.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    /**
     * Hides the loading view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            // Hides any loading view that is still showing when the screen comes back, for example
            // after returning from the rules or privacy screen opened from the terms text.
            try {
                ((CoreActivity) mActivity).showLoadingView(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This method define/explain all the views that are here on the screen and initialize them.
     *
     * @param rootView : Used for referencing the inflated view of this Fragment
     */
    private void uiInitialize(View rootView) {
        // Binds every form view, wires the listeners and builds the clickable terms text. It does
        // nothing unless both the activity and the inflated view exist.
        if (mActivity != null) {
            if (rootView != null) {
                try {
                    txtCreateYourAccount = (TextView) rootView.findViewById(R.id.txtCreateYourAccount);
                    txtTermsWarning = (TextView) rootView.findViewById(R.id.txtTermsWarning);
                    txtCondition = (TextView) rootView.findViewById(R.id.txtCondition);
                    btnFacebook = (ImageButton) rootView.findViewById(R.id.btnFacebook);
                    btnRegistrationSubmit = (Button) rootView.findViewById(R.id.btnRegistrationSubmit);
                    edtFirstName = (EditText) rootView.findViewById(R.id.edtFirstName);
                    edtLastName = (EditText) rootView.findViewById(R.id.edtLastName);
                    edtNickName = (EditText) rootView.findViewById(R.id.edtNickName);
                    edtCellPhone = (EditText) rootView.findViewById(R.id.edtCellPhone);
                    edtEmail = (EditText) rootView.findViewById(R.id.edtEmail);
                    edtConfirmEmail = (EditText) rootView.findViewById(R.id.edtConfirmEmail);
                    edtPassword = (EditText) rootView.findViewById(R.id.edtPassword);
                    edtReTypePassword = (EditText) rootView.findViewById(R.id.edtReTypePassword);
                    edtPromoCode = (EditText) rootView.findViewById(R.id.edtPromoCode);
                    chkNews = (CheckBox) rootView.findViewById(R.id.chkNews);
                    chkCondition = (CheckBox) rootView.findViewById(R.id.chkCondition);
                    edtZipCode = (EditText) rootView.findViewById(R.id.edtZipCode);

                    // Both buttons share one click listener, which tells them apart by view id.
                    btnRegistrationSubmit.setOnClickListener(onClick);
                    btnFacebook.setOnClickListener(onClick);
                    // Only five fields get the enter-key check: nickname, cell phone, email,
                    // confirm email and retype password. The other fields are checked only on
                    // submit.
                    edtNickName.setOnKeyListener(this);
                    edtCellPhone.setOnKeyListener(this);
                    edtEmail.setOnKeyListener(this);
                    edtConfirmEmail.setOnKeyListener(this);
                    edtReTypePassword.setOnKeyListener(this);

                    // The terms text is wrapped in a SpannableString so part of it can be made
                    // clickable, coloured and bold.
                    String str = getResources().getString(R.string.txt_create_account_condition_checkbox);
                    SpannableString ss = new SpannableString(str);
                    ClickableSpan cs1 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ((CoreActivity) mActivity).fragmentHelper.loadOfficialRulesFragment(mActivity, "SignUp");
                        }
                    };
                    ClickableSpan cs2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ((CoreActivity) mActivity).fragmentHelper.loadPrivacyPolicyFragment(mActivity);
                        }
                    };
                    ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.light_black));
                    ForegroundColorSpan fcs1 = new ForegroundColorSpan(getResources().getColor(R.color.light_black));
                    // Characters 27 up to, but not including, 66 of the string get the click
                    // handler that opens the official rules screen, along with the colour and bold
                    // spans. The string must be at least 66 characters long, or setSpan throws and
                    // the rest of setup is skipped by the catch.
                    ss.setSpan(cs1, 27, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(fcs, 27, 66, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 27, 66, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    txtCondition.setText(ss);
                    // LinkMovementMethod makes the TextView send touches to its ClickableSpans;
                    // without it the spans never receive clicks.
                    txtCondition.setMovementMethod(LinkMovementMethod.getInstance());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles clicks on the submit and Facebook buttons.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        // Closes the keyboard, then for the submit button reads every field and runs the
        // validation chain.
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    ((CoreActivity) mActivity).closeKeyboard(view);
                    switch (view.getId()) {
                        case R.id.btnRegistrationSubmit:
                            // Every field is read into its string before any check, because
                            // removeErrorFocus, called in most branches, tests all of these
                            // values.
                            firstName = edtFirstName.getText().toString();
                            lastName = edtLastName.getText().toString();
                            nickName = edtNickName.getText().toString();
                            cellNumber = edtCellPhone.getText().toString();
                            email = edtEmail.getText().toString();
                            zipCode = edtZipCode.getText().toString();
                            confirmEmail = edtConfirmEmail.getText().toString();
                            password = edtPassword.getText().toString();
                            reTypePassword = edtReTypePassword.getText().toString();
                            promoCode = edtPromoCode.getText().toString();
                            isConditionChecked = chkCondition.isChecked();
                            isNewsLatterChecked = chkNews.isChecked();

                            // Only the first failing check shows an error, in this order: first
                            // name, last name, nickname, cell, email, confirm email, email match,
                            // password, retype, password match, zip, promo, terms. Most failing
                            // branches then call removeErrorFocus, which clears errors left on
                            // fields that now pass but keeps the error just set, since that
                            // field's value fails the same test there.
                            if (firstName.trim().length() == 0) {
                                edtFirstName.requestFocus();
                                edtFirstName.setError(getResources().getString(R.string.err_fill_out_field));
                                removeErrorFocus();
                            } else if (lastName.trim().length() == 0) {
                                edtLastName.requestFocus();
                                edtLastName.setError(getResources().getString(R.string.err_fill_out_field));
                                removeErrorFocus();
                            } else if (nickName.trim().length() == 0) {
                                edtNickName.requestFocus();
                                edtNickName.setError(getResources().getString(R.string.err_fill_out_field));
                                removeErrorFocus();
                            } else if (nickName.trim().length() >= 13) {
                                edtNickName.requestFocus();
                                edtNickName.setError(getResources().getString(R.string.err_nickname_too_long));
                                removeErrorFocus();
                            } else if (cellNumber.trim().length() == 0) {
                                edtCellPhone.requestFocus();
                                edtCellPhone.setError(getResources().getString(R.string.err_fill_out_field));
                                removeErrorFocus();
                            } else if (cellNumber.trim().length() != 10) {
                                edtCellPhone.requestFocus();
                                edtCellPhone.setError(getResources().getString(R.string.err_cell_number));
                                removeErrorFocus();
                            } else if (email.trim().length() == 0) {
                                edtEmail.requestFocus();
                                edtEmail.setError(getResources().getString(R.string.err_fill_out_field));
                                removeErrorFocus();
                            } else if (email.trim().length() != 0 && !Utility.isValidEmail(email)) {
                                edtEmail.requestFocus();
                                edtEmail.setError(getResources().getString(R.string.err_valid_email_add));
                                removeErrorFocus();
                            } else if (confirmEmail.trim().length() == 0) {
                                edtConfirmEmail.requestFocus();
                                edtConfirmEmail.setError(getResources().getString(R.string.err_fill_out_field));
                                removeErrorFocus();
                            } else if (confirmEmail.trim().length() != 0 && !Utility.isValidEmail(confirmEmail)) {
                                edtConfirmEmail.requestFocus();
                                edtConfirmEmail.setError(getResources().getString(R.string.err_valid_email_add));
                                removeErrorFocus();
                            } else if (!email.equals(confirmEmail)) {
                                edtConfirmEmail.requestFocus();
                                edtEmail.setError(getResources().getString(R.string.err_reg_email_match));
                                edtConfirmEmail.setError(getResources().getString(R.string.err_reg_email_match));
                            } else if (password.trim().length() == 0) {
                                edtPassword.requestFocus();
                                edtPassword.setError(getResources().getString(R.string.err_fill_out_field));
                                removeErrorFocus();
                            } else if (reTypePassword.trim().length() == 0) {
                                edtReTypePassword.requestFocus();
                                edtReTypePassword.setError(getResources().getString(R.string.err_fill_out_field));
                                removeErrorFocus();
                            } else if (!password.equals(reTypePassword)) {
                                edtReTypePassword.requestFocus();
                                edtPassword.setError(getResources().getString(R.string.err_reg_pwd_match));
                                edtReTypePassword.setError(getResources().getString(R.string.err_reg_pwd_match));
                            } else if (zipCode.trim().length() != 5) {
                                edtZipCode.requestFocus();
                                edtZipCode.setError(getResources().getString(R.string.err_zip_code));
                                removeErrorFocus();
                            } else if (promoCode.trim().length() >= 11) {
                                edtPromoCode.requestFocus();
                                edtPromoCode.setError(getResources().getString(R.string.err_valid_promo_code));
                                removeErrorFocus();
                            } else if (!isConditionChecked) {
                                txtTermsWarning.setVisibility(View.VISIBLE);
                            } else {
                                // Every check passed. The newsletter value is taken from the
                                // checkbox directly and sent as STRING_ONE or STRING_ZERO.
                                btnRegistrationSubmit.requestFocus();
                                removeErrorFocus();
                                if (chkNews.isChecked()) {
                                    newsletter = Constants.STRING_ONE;
                                } else {
                                    newsletter = Constants.STRING_ZERO;
                                }
                                removeErrorFocus();

                                // Without a network connection no request is sent and a dialog is
                                // shown instead. With one, the loading view is shown here, and the
                                // response callback hides it.
                                if (Utility.isNetworkAvailable(mActivity)) {
                                    ((CoreActivity) mActivity).showLoadingView(true);
                                    // Sends the whole form. All three flags false in the routed
                                    // callback make the shared callback handle the reply as a
                                    // sign-up result.
                                    new AsyncUserSignUp(mActivity, firstName, lastName, email, nickName, cellNumber, password, reTypePassword, newsletter, promoCode, zipCode, routedCallback(false, false, false)).execute();
                                } else {
                                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                                }
                            }
                            break;
                        case R.id.btnFacebook:
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the responses of the sign-up request and the duplicate checks.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String methodName, String urlPath, Object responseData) {
            try {
                ((CoreActivity) mActivity).showLoadingView(false);
                JSONObject resObj = (JSONObject) responseData;
                // getString throws JSONException when the response or message key is missing,
                // which goes to the server-error branch below.
                String response_txt = resObj.getString(Constants.JSON_RESPONSE);
                String message = resObj.getString(Constants.JSON_MESSAGE);
                DebugLog.d("RegistrationFormFragment", "Registration Response:: " + response_txt);
                // The three duplicate-check flags tell this shared callback which request a
                // response belongs to. At most one is true, and the callback passed with each
                // request sets them before its response is handled. When all three are false, the
                // response is treated as the result of the full sign-up request.
                if (isDuplicateNickNameCheck) {
                    // The nickname is free only when the reply is true with an OK message. Any
                    // other reply marks the nickname as a duplicate.
                    if (response_txt.equalsIgnoreCase(Constants.JSON_TRUE) && message.equalsIgnoreCase(Constants.JSON_OK)) {
                        edtNickName.setError(null);
                        edtNickName.clearFocus();
                    } else {
                        edtNickName.requestFocus();
                        edtNickName.setError(getResources().getString(R.string.err_msg_duplicate_nickname));
                    }
                } else if (isDuplicatePhoneCheck) {
                    // The phone check has three outcomes: false with an invalid message shows the
                    // invalid-phone error, true with OK clears the field, and anything else is
                    // shown as a duplicate.
                    if (response_txt.equalsIgnoreCase(Constants.JSON_FALSE) && message.equalsIgnoreCase(Constants.JSON_INVALID)) {
                        edtCellPhone.requestFocus();
                        edtCellPhone.setError(getResources().getString(R.string.err_msg_invalid_phone));
                    } else if (response_txt.equalsIgnoreCase(Constants.JSON_TRUE) && message.equalsIgnoreCase(Constants.JSON_OK)) {
                        edtCellPhone.setError(null);
                        edtCellPhone.clearFocus();
                    } else {
                        edtCellPhone.requestFocus();
                        edtCellPhone.setError(getResources().getString(R.string.err_msg_duplicate_phone));
                    }
                } else if (isDuplicateEmailCheck) {
                    if (response_txt.equalsIgnoreCase(Constants.JSON_TRUE) && message.equalsIgnoreCase(Constants.JSON_OK)) {
                        edtEmail.setError(null);
                        edtEmail.clearFocus();
                    } else {
                        edtEmail.requestFocus();
                        edtEmail.setError(getResources().getString(R.string.err_msg_duplicate_email));
                    }
                } else {
                    // A successful sign-up keeps the reply for the dialog button, shows the
                    // confirmation dialog and logs the event. The other branches handle a
                    // not-logged-in reply, a validation-error list and a bad promo code. Any other
                    // reply leaves the screen unchanged, apart from the hidden loading view.
                    if (response_txt.equalsIgnoreCase(Constants.JSON_TRUE) && message.equalsIgnoreCase(Constants.JSON_OK)) {
                        registrationResult = responseData;
                        showDialog();
                        addSignUpToCrashAnalytics();
                    } else if (response_txt.equalsIgnoreCase(Constants.JSON_FALSE) && message.equalsIgnoreCase(Constants.JSON_NOT_LOGGED_IN)) {
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_NOT_LOGGED_IN);
                    } else if (response_txt.equalsIgnoreCase(Constants.JSON_FALSE) && message.equalsIgnoreCase(Constants.JSON_VALIDATION_ERROR)) {
                        // Each item under JSON_OBJ is a two-entry array: entry 0 names the field
                        // and entry 1 names the problem. Items whose problem is neither duplicate
                        // nor invalid are ignored. For example, an item whose first entry matches
                        // JSON_EMAIL_ADDRESS and whose second matches JSON_DUPLICATE marks the
                        // email field as a duplicate.
                        JSONArray resArray = resObj.getJSONArray(Constants.JSON_OBJ);
                        ArrayList<String> fieldArray = new ArrayList<>();
                        ArrayList<String> invalidArray = new ArrayList<>();

                        for (int i = 0; i < resArray.length(); i++) {
                            JSONArray jsonArray = resArray.getJSONArray(i);
                            String field = jsonArray.getString(1);
                            if (field.equalsIgnoreCase(Constants.JSON_DUPLICATE)) {
                                fieldArray.add(jsonArray.getString(0));
                            } else if (field.equalsIgnoreCase(Constants.JSON_INVALID)) {
                                invalidArray.add(jsonArray.getString(0));
                            }
                        }

                        // Each match calls requestFocus, so when several fields are reported,
                        // focus ends on the last one handled.
                        for (String element : fieldArray) {
                            if (element.equalsIgnoreCase(Constants.JSON_PHONE)) {
                                edtCellPhone.requestFocus();
                                edtCellPhone.setError(getResources().getString(R.string.err_msg_duplicate_phone));
                            } else if (element.equalsIgnoreCase(Constants.JSON_EMAIL_ADDRESS)) {
                                edtEmail.requestFocus();
                                edtEmail.setError(getResources().getString(R.string.err_msg_duplicate_email));
                            } else if (element.equalsIgnoreCase(Constants.JSON_NICKNAME)) {
                                edtNickName.requestFocus();
                                edtNickName.setError(getResources().getString(R.string.err_msg_duplicate_nickname));
                            }
                        }

                        // Invalid entries are handled after duplicates, so if the phone is
                        // reported both ways, the invalid-phone text replaces the duplicate text
                        // and focus ends on the phone field.
                        for (String element : invalidArray) {
                            if (element.equalsIgnoreCase(Constants.JSON_PHONE)) {
                                edtCellPhone.requestFocus();
                                edtCellPhone.setError(getResources().getString(R.string.err_msg_invalid_phone));
                            }
                        }
                    }
                    //Promo-code check
                    else if (response_txt.equalsIgnoreCase(Constants.JSON_FALSE) && message.equalsIgnoreCase("invalidCode")) {
                        // The promo field's error text is a fixed string here, not a string
                        // resource.
                        edtPromoCode.requestFocus();
                        edtPromoCode.setError("Invalid Invite Code");
                    }
                }
            } catch (JSONException e) {
                // Malformed or incomplete JSON is logged with the request details and shown as a
                // server error.
                e.printStackTrace();
                Utility.logJsonException(mActivity, methodName, urlPath, responseData.toString(), e.getMessage());
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
            } catch (Exception e) {
                // Any other failure, such as a reply that is not a JSONObject, is shown as an
                // unknown error.
                e.printStackTrace();
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
            }
        }

        // Transport failures for every request type end here. The loading view is hidden and a
        // timeout error is shown, and no flags are read.
        @Override
        public void onResponseError(String methodName, String urlPath, Object responseData) {
            if (mActivity != null) {
                try {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // Returns a callback that sets the duplicate-check flags for its own request before the
    // shared callback handles the response.
    private IResponseCallback routedCallback(final boolean nickNameCheck, final boolean phoneCheck, final boolean emailCheck) {
        // Wraps the shared callback so each request carries its own values for the three flags. A
        // duplicate-check reply that arrives after a sign-up was sent is still routed to the right
        // branch.
        return new IResponseCallback() {
            @Override
            public void onResponseSuccess(String methodName, String urlPath, Object responseData) {
                // All three are assigned on every reply, so flags left set by an earlier check are
                // cleared for this one.
                isDuplicateNickNameCheck = nickNameCheck;
                isDuplicatePhoneCheck = phoneCheck;
                isDuplicateEmailCheck = emailCheck;
                iResponseCallback.onResponseSuccess(methodName, urlPath, responseData);
            }

            @Override
            public void onResponseError(String methodName, String urlPath, Object responseData) {
                // Errors go straight to the shared handler, because its error path does not depend
                // on the flags.
                iResponseCallback.onResponseError(methodName, urlPath, responseData);
            }
        };
    }

    //Logs a successful sign-up to Answers
    public void addSignUpToCrashAnalytics() {
        // Failures from the analytics library are printed and ignored, so they cannot disrupt the
        // sign-up flow.
        try {
            Answers.getInstance().logSignUp(new SignUpEvent().putMethod("Registration screen").putSuccess(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the sign-up confirmation dialog. Its single button dismisses it and either
     * authenticates with the stored reply or opens the home screen.
     */
    public void showDialog() {
        if (mActivity != null) {
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_registration);
            // The dialog cannot be cancelled by back or by an outside touch, so the play-game text
            // is the only way to leave it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            TextView txtPlayGame = (TextView) dialog.findViewById(R.id.txtPlayGame);
            txtDetail.setText(mActivity.getString(R.string.txt_msg_sign_up));
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(mActivity, txtPlayGame, Constants.BRANDON_REGULAR);
            txtPlayGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Authentication runs only when the stored reply is a JSONObject whose
                    // JSON_OBJ entry is present and not null. Otherwise the home screen is loaded.
                    if (registrationResult instanceof JSONObject) {
                        if (!((JSONObject) registrationResult).isNull(Constants.JSON_OBJ)) {
                            ((CoreActivity) mActivity).executeUserAuthentication(registrationResult, true, false);
                        } else {
                            ((CoreActivity) mActivity).fragmentHelper.loadHomeFragment(mActivity, 1);
                        }
                    } else {
                        ((CoreActivity) mActivity).fragmentHelper.loadHomeFragment(mActivity, 1);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds an alert showing the given string resource, with one button that dismisses it and
     * sends the user back to login. The message comes from the given activity's resources and the
     * button text from the fragment's.
     */
    private void alertDialog(final android.app.Activity activity, int alertMessage) {
        if (mActivity != null) {
            try {
                String alertMessageText = activity.getResources().getString(alertMessage);
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setPositiveButton(getResources().getString(R.string.txt_buy_coins_return_to_game), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((CoreActivity) mActivity).loadLoginAgain();
                    }
                });
                final AlertDialog alert = dialog.create();
                alert.setMessage(alertMessageText);
                alert.show();
                // The positive button is made non-focusable after show(), because the button only
                // exists once the dialog is shown.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks a single field when enter or a matching action code arrives. The second parameter is
     * compared with both IME action constants and, through the event, the enter key. Local
     * problems are posted to incomingHandler, and values that pass are sent for a server duplicate
     * check where that applies.
     */
    @Override
    public boolean onKey(View v, int actionId, KeyEvent event) {
        if (mActivity != null) {
            try {
                // A key event passes if the code matches one of the three IME actions, or if the
                // event is an ENTER key-down. The up half of an ENTER press fails the last test
                // unless the code itself matches.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_NEXT) || ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // Shift held with the key lets the event through unhandled.
                    if (!event.isShiftPressed()) {
                        // The network check gates every field, including the retype and confirm
                        // cases, which send no request.
                        if (Utility.isNetworkAvailable(mActivity)) {
                            switch (v.getId()) {
                                case R.id.edtNickName:
                                    nickName = edtNickName.getText().toString();
                                    if (nickName.trim().length() == 0) {
                                        incomingHandler.sendEmptyMessage(0);
                                    } else if (nickName.trim().length() >= 13) {
                                        incomingHandler.sendEmptyMessage(1);
                                    } else {
                                        // The callback passed with the request routes the
                                        // response to the nickname branch of iResponseCallback.
                                        // The nickname is sent in the second argument position,
                                        // with blanks for the other two.
                                        new AsyncUserInfoDuplicateCheck(mActivity, Constants.BLANK_STRING, nickName, Constants.BLANK_STRING, routedCallback(true, false, false)).execute();
                                    }
                                    break;
                                // A valid email is sent in the first argument position, with
                                // blanks for nickname and phone, and its reply is routed to the
                                // email branch.
                                case R.id.edtEmail:
                                    email = edtEmail.getText().toString();
                                    if (email.trim().length() == 0) {
                                        incomingHandler.sendEmptyMessage(2);
                                    } else if (!Utility.isValidEmail(email)) {
                                        incomingHandler.sendEmptyMessage(3);
                                    } else {
                                        new AsyncUserInfoDuplicateCheck(mActivity, email, Constants.BLANK_STRING, Constants.BLANK_STRING, routedCallback(false, false, true)).execute();
                                    }
                                    break;
                                // Here the match with the email is checked before the format, the
                                // reverse of the submit order. A mismatched entry therefore shows
                                // code 6 even if it is also malformed. Nothing is sent to the
                                // server for this field.
                                case R.id.edtConfirmEmail:
                                    confirmEmail = edtConfirmEmail.getText().toString();
                                    email = edtEmail.getText().toString();
                                    if (confirmEmail.trim().length() == 0) {
                                        incomingHandler.sendEmptyMessage(4);
                                    } else if (!confirmEmail.equals(email)) {
                                        incomingHandler.sendEmptyMessage(6);
                                    } else if (!Utility.isValidEmail(confirmEmail)) {
                                        incomingHandler.sendEmptyMessage(5);
                                    }
                                    break;
                                // The cell number goes in the third argument position, and its
                                // reply is routed to the phone branch. Only a 10-character trimmed
                                // value is sent.
                                case R.id.edtCellPhone:
                                    cellNumber = edtCellPhone.getText().toString();
                                    if (cellNumber.trim().length() == 0) {
                                        incomingHandler.sendEmptyMessage(7);
                                    } else if (cellNumber.trim().length() != 10) {
                                        incomingHandler.sendEmptyMessage(8);
                                    } else {
                                        new AsyncUserInfoDuplicateCheck(mActivity, Constants.BLANK_STRING, Constants.BLANK_STRING, cellNumber, routedCallback(false, true, false)).execute();
                                    }
                                    break;
                                // Checked locally only: an empty retype posts code 9, and a value
                                // different from the password posts code 10.
                                case R.id.edtReTypePassword:
                                    reTypePassword = edtReTypePassword.getText().toString();
                                    password = edtPassword.getText().toString();
                                    if (reTypePassword.trim().length() == 0) {
                                        incomingHandler.sendEmptyMessage(9);
                                    } else if (!reTypePassword.equals(password)) {
                                        incomingHandler.sendEmptyMessage(10);
                                    }
                                    break;
                            }
                            // The key is consumed whenever the network is available, whichever
                            // field sent it and whether or not a check ran.
                            return true;
                        } else {
                            Utility.alertDialog(mActivity, R.string.err_internet, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no activity, the key does not match, shift was held, the network
        // is down or an exception was caught. The event then goes on to default handling.
        return false;
    }

    /**
     * This method removes the red line/error indicator for EditText.
     */
    public void removeErrorIndicator() {
        // Clears the error marker and focus of every text field on the form, whatever its value.
        if (mActivity != null) {
            try {
                edtFirstName.setError(null);
                edtFirstName.clearFocus();
                edtLastName.setError(null);
                edtLastName.clearFocus();
                edtNickName.setError(null);
                edtNickName.clearFocus();
                edtCellPhone.setError(null);
                edtCellPhone.clearFocus();
                edtEmail.setError(null);
                edtEmail.clearFocus();
                edtConfirmEmail.setError(null);
                edtConfirmEmail.clearFocus();
                edtPassword.setError(null);
                edtPassword.clearFocus();
                edtReTypePassword.setError(null);
                edtReTypePassword.clearFocus();
                edtPromoCode.setError(null);
                edtPromoCode.clearFocus();
                edtNickName.setError(null);
                edtNickName.clearFocus();
                edtZipCode.setError(null);
                edtZipCode.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the error from every field whose entered value is acceptable.
     */
    private void removeErrorFocus() {
        // Clears the error and focus of each field whose stored value passes its check, and hides
        // the terms warning once the box is checked. Most tests use raw, untrimmed string lengths,
        // so a field counts as passing here by its stored length, not its trimmed length.
        if (mActivity != null) {
            try {
                if (firstName.length() != 0) {
                    edtFirstName.setError(null);
                    edtFirstName.clearFocus();
                }
                if (lastName.length() != 0) {
                    edtLastName.setError(null);
                    edtLastName.clearFocus();
                }
                // Both email errors are cleared only when the two entries are valid and
                // identical.
                if (Utility.isValidEmail(email) && email.equals(confirmEmail)) {
                    edtEmail.setError(null);
                    edtEmail.clearFocus();
                    edtConfirmEmail.setError(null);
                    edtConfirmEmail.clearFocus();
                }
                if (nickName.length() != 0 && nickName.length() < 13) {
                    edtNickName.setError(null);
                    edtNickName.clearFocus();
                }
                // An empty promo code has length 0 and so passes, matching the submit rule that
                // the promo code may be left blank.
                if (promoCode.length() < 11) {
                    edtPromoCode.setError(null);
                    edtPromoCode.clearFocus();
                }
                // The cell field is cleared only at exactly 10 characters, for example
                // "5551234567".
                if (cellNumber.length() == 10) {
                    edtCellPhone.setError(null);
                    edtCellPhone.clearFocus();
                }
                if (password.length() != 0) {
                    edtPassword.setError(null);
                    edtPassword.clearFocus();
                }
                if (reTypePassword.length() != 0) {
                    edtReTypePassword.setError(null);
                    edtReTypePassword.clearFocus();
                }
                // The zip field is tested through the EditText's own length rather than the
                // zipCode string. Only a five-digit entry clears its error.
                if (edtZipCode.length() == 5) {
                    edtZipCode.setError(null);
                    edtZipCode.clearFocus();
                }
                if (isConditionChecked) {
                    txtTermsWarning.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method for setting the Typeface to the texts
     */
    public void setTypeface() {
        // Applies the bold font to the heading, the terms warning and the submit button, and the
        // regular font to every input, checkbox and the terms text. It must run after uiInitialize
        // has filled the view fields.
        if (mActivity != null) {
            try {
                CustomFont.overrideFonts(mActivity, txtCreateYourAccount, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTermsWarning, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, btnRegistrationSubmit, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, edtFirstName, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtLastName, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtNickName, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtEmail, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtConfirmEmail, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtCellPhone, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtPassword, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtReTypePassword, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtPromoCode, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, chkNews, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, chkCondition, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtCondition, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtZipCode, Constants.BRANDON_REGULAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
