/*
 * Lets the user ask for a password reset by email: the typed address is checked locally, and if it
 * is valid and a network is available, an AsyncPasswordReset request is started with the
 * iResponseCallback field. onCreateView inflates the layout, and onActivityCreated then finds the
 * views and sets their fonts, so the click listener only works after that point. The reply goes to
 * iResponseCallback, which sends the password-reset URL to executeForgotPassword. That method maps
 * the response and message pair to an alert or an error view. mActivity is shared by every
 * handler, and each one guarded by a null check does nothing while it is null.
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
import android.widget.EditText;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncPasswordReset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ForgotPassword Fragment - lets the user request a password reset
 * by email address.
 *
 */
public class ForgotPasswordFragment extends Fragment {

    /**
     *Activity Context
     */
    private Activity mActivity;

    /**
     *View fragment_forgot_password.xml
     */
    private View rootView;
    /**
     * TextView
     * txtLostPassword: Heading Forgot Password
     * txtPlzEnterEmailAdd : Text from where user can enter email address
     */
    private TextView txtLostPassword, txtPlzEnterEmailAdd;
    /**
     * EditText
     * edtEmailAddress: Enter Email Address
     */
    private EditText edtEmailAddress;
    /**
     * Button
     * btnResetPassword: Button to perform forgot password operations
     */
    private Button btnResetPassword;

    /**
     * Email Address
     */
    private String email;

    /**
     * OnClickListener: on Click Listener for all clickable Views
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Without an activity there is no keyboard to close and no context for dialogs, so the
            // click is ignored.
            if (null != mActivity) {
                // Any exception here, including a ClassCastException when the host is not a
                // CoreActivity, is only printed; the click then has no visible effect.
                try {
                    ((CoreActivity) mActivity).closeKeyboard(view);
                    switch (view.getId()) {

                        case R.id.btnResetPassword:

                            // The text is stored in the field as well as used here, so it outlives
                            // this click.
                            email = edtEmailAddress.getText().toString();

                            // An empty field gets the fill-out-field error rather than the
                            // invalid-email error, so the user sees the more specific message.
                            if (email.length() == 0) {
                                edtEmailAddress.requestFocus();
                                edtEmailAddress.setError(getResources().getString(
                                        R.string.err_fill_out_field));
                            }
                            // check validation of email
                            else if (email.length() != 0 && !Utility.isValidEmail(email)) {
                                // This branch is reached only for non-empty text that
                                // Utility.isValidEmail rejects; moving focus to the field makes
                                // its error popup visible.
                                edtEmailAddress.requestFocus();
                                edtEmailAddress.setError(getResources().getString(
                                        R.string.err_valid_email_add));
                            }
                            else {

                                // With no network, only the internet alert is shown and no request
                                // is made, so the loading view is never turned on.
                                if (Utility.isNetworkAvailable(mActivity)) {

                                    // show loading view
                                    ((CoreActivity) mActivity)
                                            .showLoadingView(true);
                                    // call async to reset the password
                                    AsyncPasswordReset asyncPasswordReset = new AsyncPasswordReset(
                                            mActivity, email, iResponseCallback);
                                    // The task runs in the background, and its result arrives in
                                    // iResponseCallback; the loading view shown just above stays
                                    // up until that callback hides it.
                                    asyncPasswordReset.execute();
                                } else {
                                    // internet error alert
                                    Utility.alertDialog(mActivity,
                                            R.string.err_internet, false);
                                }
                            }

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Instantiates a new forgot password fragment.
     */
    public ForgotPasswordFragment() {

    }

    /**
     * method to instantiate forgotPasswordFragment object
     *
     * @param mActivity  the activity from which you want to launch
     * @return A new instance of fragment {@link ForgotPasswordFragment}.
     */
    public static ForgotPasswordFragment newInstance(Activity mActivity) {

        // The activity is stored directly, so mActivity is already set before the framework
        // attaches the fragment.
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.mActivity = mActivity;

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The value from newInstance is replaced only when the framework actually reports an
        // activity; otherwise the earlier value is kept.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != mActivity) {
            try {

                // rootView was assigned in onCreateView, which the framework runs before this
                // method. uiInitialize must run before setTypeface, because setTypeface uses the
                // view fields that uiInitialize assigns.
                uiInitialize(rootView);
                setTypeface();
                ((CoreActivity) mActivity).showLoadingView(false);

                // The analytics screen name is a fixed string, separate from any class name.
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("ForgotPassword");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_forgot_password,
                container, false);
        // The view is kept in rootView so that onActivityCreated can look up child views later.
        return rootView;
    }

    /**
     * UiInitialize: UI initialize method to initialize all UI and UI listeners
     * @param  view the rootView
     */
    private void uiInitialize(View view) {

        // Every view field and the button listener are set only here, so they stay null if the
        // activity is missing or a lookup throws.
        if (null != mActivity) {
            try {

                // initialize views
                txtLostPassword = (TextView) view
                        .findViewById(R.id.txtLostPassword);
                txtPlzEnterEmailAdd = (TextView) view
                        .findViewById(R.id.txtPlzEnterEmailAdd);
                edtEmailAddress = (EditText) view
                        .findViewById(R.id.edtEmailAddress);
                // The button is the only clickable view wired to onClick; the other views only
                // display text or take input.
                btnResetPassword = (Button) view
                        .findViewById(R.id.btnResetPassword);

                // add listener for clickable views
                btnResetPassword.setOnClickListener(onClick);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading view left over from an earlier screen each time this fragment comes
        // back to the foreground.
        if (null != mActivity) {
            try {
                ((CoreActivity) mActivity).showLoadingView(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Apply Typeface to all Views in Fragment.
     */
    public void setTypeface() {
        if (null != mActivity) {
            try {
                // All four views get the same BRANDON_BLACK font. This relies on uiInitialize
                // having assigned the fields first.
                CustomFont.overrideFonts(mActivity, txtLostPassword,
                        Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtPlzEnterEmailAdd,
                        Constants.BRANDON_BLACK);

                CustomFont.overrideFonts(mActivity, edtEmailAddress,
                        Constants.BRANDON_BLACK);

                CustomFont.overrideFonts(mActivity, btnResetPassword,
                        Constants.BRANDON_BLACK);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JsonParsing:Parsing JSON Data
     * @param  jResult the JSON Result
     * @throws JSONException
     */
    public void executeForgotPassword(Object jResult) throws JSONException {
        ((CoreActivity) mActivity).showLoadingView(false);
        // The cast and both getString calls can throw. A missing key raises JSONException, which
        // onResponseSuccess logs and shows as a server error; a non-JSONObject result is caught
        // there by the generic handler.
        JSONObject json = (JSONObject) jResult;
        String response = json.getString(Constants.JSON_RESPONSE);
        String message = json.getString(Constants.JSON_MESSAGE);
        // Success needs both values to match, ignoring case. For example, response "TRUE" with
        // message "ok" passes, while response true with any other message falls through to the
        // final server-error branch.
        if (response.equalsIgnoreCase(Constants.JSON_TRUE)
                && message.equalsIgnoreCase(Constants.JSON_OK)) {
            Utility.alertDialog(mActivity, R.string.txt_msg_password_reset_sucess,
                    false);
            // The field is cleared and its hint restored before the back stack is popped.
            edtEmailAddress.setText(Constants.BLANK_STRING);
            edtEmailAddress.setHint(getResources().getString(R.string.txt_email_address));
            // This pops the support fragment manager's back stack, which holds this screen.
            getFragmentManager().popBackStackImmediate();

        } else if (response.equalsIgnoreCase(Constants.JSON_FALSE)
                && message.equalsIgnoreCase(Constants.JSON_NOT_LOGGED_IN)) {
            // Each failure branch checks for response false plus one specific message, and shows a
            // dialog without leaving the screen.
            Utility.alertDialog(mActivity, R.string.err_user_not_logged_in, false);
        } else if (response.equalsIgnoreCase(Constants.JSON_FALSE)
                && message.equalsIgnoreCase(Constants.JSON_EMAIL_NOT_EXIST)) {
            Utility.alertDialog(mActivity, R.string.txt_msg_password_reset_emailDoesNotExist, false);
        } else if (response.equalsIgnoreCase(Constants.JSON_FALSE)
                && message.equalsIgnoreCase(Constants.JSON_FAILED_AT_SENDING_EMAIL)) {
            Utility.alertDialog(mActivity, R.string.txt_msg_password_reset_failedAtSendingEmail,
                    false);
        } else if (response.equalsIgnoreCase(Constants.JSON_FALSE)
                && message.equalsIgnoreCase(Constants.JSON_INVALID_EMAIL)) {
            // Invalid-email and blank-email replies show the same dialog text.
            Utility.alertDialog(mActivity, R.string.txt_msg_password_reset_valid_email,
                    false);
        } else if (response.equalsIgnoreCase(Constants.JSON_FALSE)
                && message.equalsIgnoreCase(Constants.JSON_BLANK_EMAIL)) {
            // Same message as the invalid-email branch, reached only when the server reports a
            // blank email.
            Utility.alertDialog(mActivity, R.string.txt_msg_password_reset_valid_email,
                    false);
        } else {
            ((CoreActivity) mActivity).showLoadingView(false);

            ((CoreActivity) mActivity).showErrorView(
                    getResources().getString(R.string.err_server),
                    Constants.JSON_ERROR_SERVER);
        }
    }

    /**
     * Initialize iResponse Interface for Activity Callback methods
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {

        // Called with the request URL and the parsed result; only the URL decides how the result
        // is handled.
        @Override
        public void onResponseSuccess(String url, String type, Object jResult) {
            if (null != mActivity) {
                try {
                    if (url != null) {

                        // Java switch on a String uses equals, so only an exact match with
                        // URL_PASSWORD_RESET reaches executeForgotPassword.
                        switch (url) {
                            case Constants.URL_PASSWORD_RESET:
                                executeForgotPassword(jResult);
                                break;

                            // Any other URL is treated as unexpected: the loading view is hidden
                            // and a generic error view is shown.
                            default:
                                // hide loading view
                                ((CoreActivity) mActivity).showLoadingView(false);

                                ((CoreActivity) mActivity)
                                        .showErrorView(
                                                getResources()
                                                        .getString(
                                                                R.string.err_error_occurred),
                                                getString(R.string.err_error_occurred));
                                break;
                        }
                    } else {
                        // hide loading view
                        ((CoreActivity) mActivity).showLoadingView(false);

                        ((CoreActivity) mActivity).showErrorView(getResources()
                                        .getString(R.string.err_error_occurred),
                                getString(R.string.err_error_occurred));
                    }
                } catch (JSONException e) {
                    // Parsing errors from executeForgotPassword land here. The raw result is
                    // logged through Utility.logJsonException before the server-error view is
                    // shown.
                    e.printStackTrace();
                    Utility.logJsonException(mActivity, url, type, jResult.toString(),
                            e.getMessage());
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources()
                                    .getString(R.string.err_server),
                            Constants.JSON_ERROR_SERVER);
                } catch (Exception e) {
                    // Other exceptions, such as a failed cast of jResult, show the unknown-error
                    // view.
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources()
                                    .getString(R.string.err_error_occurred),
                            Constants.MESSAGE_UNKNOWN_ERROR);
                }

            }
        }

        // Every error reply is shown as a timeout, whatever the URL or result.
        @Override
        public void onResponseError(String url, String type, Object jResult) {
            if (null != mActivity) {
                try {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    // show timeout error
                    ((CoreActivity) mActivity).showErrorView(getResources()
                                    .getString(R.string.err_error_occurred),
                            Constants.MESSAGE_TIMEOUT_ERROR);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * removeErrorIndicator: removing error indicator from all error views
     */
    public void removeErrorIndicator() {
        // Clears both the error popup and the focus on the email field, undoing the requestFocus
        // and setError calls made during validation.
        if (null != mActivity) {
            try {
                edtEmailAddress.setError(null);
                edtEmailAddress.clearFocus();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
