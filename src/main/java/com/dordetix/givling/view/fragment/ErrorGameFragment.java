/*
 * Shows an in-game error screen with a message, a continue button and a sound toggle, filled from
 * two strings given at creation. newInstance stores both strings in the arguments, and
 * onActivityCreated reads them back before binding views in uiInitialize, which then runs
 * setUsername and setErrorText; setTypeface follows. onResume hides the host's loading view and
 * syncs the toggle with the saved sound preference. The continue button chooses an action on the
 * host by matching text in errorMessage, so the host activity must be a CoreActivity. Most steps
 * run only when mActivity is set, and they print any exception rather than rethrow it.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;

public class ErrorGameFragment extends Fragment {

    private String TAG = ErrorGameFragment.class.getSimpleName();

    private View rootView;
    private Activity mActivity;

    private String errorMessage;
    private String errorDisplayMessage;

    private TextView txtError;
    private TextView txtUserName;

    private ToggleButton toggleBtnSound;

    private Button btnContinue;


    /**
     * Values are kept in fields and also in arguments, so a fragment recreated by the system
     * restores its messages from the arguments.
     */
    public static ErrorGameFragment newInstance(Activity activity,
                                       String errorDisplayMessage,
                                       String errorMessage){

        ErrorGameFragment errorGameFragment = new ErrorGameFragment();
        // This reference is only set on the instance built here; a fragment the system recreates
        // gets its activity from onAttach instead.
        errorGameFragment.mActivity = activity;
        errorGameFragment.errorDisplayMessage = errorDisplayMessage;
        errorGameFragment.errorMessage = errorMessage;
        Bundle args = new Bundle();
        args.putString("errorDisplayMessage", errorDisplayMessage);
        args.putString("errorMessage", errorMessage);
        errorGameFragment.setArguments(args);
        return errorGameFragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_error_game, container, false);
        return rootView;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Replaces the activity passed to newInstance with the current host, so a recreated
        // fragment still has a non-null mActivity.
        if(getActivity() != null) {
            mActivity = getActivity();
        }
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments take priority over the fields. A key that is absent makes getString return
        // null.
        if(getArguments() != null) {
            errorDisplayMessage = getArguments().getString("errorDisplayMessage");
            errorMessage = getArguments().getString("errorMessage");
        }

        try {
            // onCreateView has already run at this point, so rootView holds the inflated layout.
            if(mActivity != null) {
                uiInitialize(rootView);
                setTypeface();

                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("ErrorGame");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Used to initialize UI and set onclick listeners
     */
    private void uiInitialize(View v){
        if(mActivity != null){

            try {
                txtError = (TextView)v.findViewById(R.id.txtError);
                txtUserName = (TextView)v.findViewById(R.id.txtUserName);

                btnContinue = (Button)v.findViewById(R.id.btnContinue);

                toggleBtnSound = (ToggleButton)v.findViewById(R.id.toggleBtnSound);

                // Both views share one listener, which branches on the clicked view's id.
                btnContinue.setOnClickListener(onClick);
                toggleBtnSound.setOnClickListener(onClick);

                setUsername();

                setErrorText();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    public void setUsername() {
        if(mActivity != null) {
            try {
                // When logged out, INVISIBLE keeps the toggle's space in the layout, while GONE
                // removes the name's space entirely.
                if (Utility.isLoggedIn(mActivity)) {
                    toggleBtnSound.setVisibility(View.VISIBLE);
                    txtUserName.setVisibility(View.VISIBLE);
                    Utility.setUsername(mActivity, txtUserName);
                } else {
                    toggleBtnSound.setVisibility(View.INVISIBLE);
                    txtUserName.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    private void setErrorText() {
        if(mActivity != null) {

            try {

                txtError.setText(errorDisplayMessage);

                // The label is reset to the continue text first, so only the support case below
                // changes it.
                btnContinue.setVisibility(View.VISIBLE);
                btnContinue.setText(getResources().getString(R.string.txt_continue));

                // This test ignores case, unlike the substring tests in the click handler. The log
                // dialog needs a network connection and a fragment that is added and visible;
                // failing any of these shows a short toast instead.
                if (errorMessage.equalsIgnoreCase(Constants.MESSAGE_TIMEOUT_ERROR)) {

                    if (Utility.isNetworkAvailable(mActivity) && isAdded() && isVisible()) {
                        Utility.showErrorAlertDialog(mActivity,
                                Constants.LOG_FILE_NAME,
                                mActivity.getString(R.string.msg_report_log),
                                getString(R.string.btn_send_txt));
                    } else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.err_internet), Toast.LENGTH_SHORT).show();
                    }
                } else if (errorDisplayMessage.contains("Please contact support")) {
                    btnContinue.setText("SUPPORT");
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * A click reacts only when the clicked view is txtError, and then opens the contact screen
     * through the host's fragment helper.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {

            if(mActivity != null) {
                try {
                    int id = v.getId();
                    if (id == R.id.txtError) {
                        ((CoreActivity)mActivity).fragmentHelper.loadContactFragment(mActivity);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the span's default link styling but without an underline.
            ds.setUnderlineText(false);
        }
    };



    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(mActivity != null) {
                try{
                    int id = view.getId();
                    if(id == R.id.btnContinue) {
                        // Tests run in order and the first match wins. For example, an
                        // errorMessage containing both the not-logged-in marker and
                        // "versionUpdate" reloads the login. Any other message reloads the game.
                        if(errorMessage.contains(Constants.JSON_NOT_LOGGED_IN)){
                            ((CoreActivity)mActivity).loadLoginAgain();
                        }
                        else if(errorMessage.contains("Please contact support")){
                            ((CoreActivity)mActivity).fragmentHelper.loadContactFragment(mActivity);
                        }
                        else if(errorMessage.contains("versionUpdate")){
                            ((CoreActivity)mActivity).fragmentHelper.openAppInGooglePlay(mActivity);
                        }
                        else{
                            ((CoreActivity)mActivity).reloadGame();
                        }
                    }
                    else if(id == R.id.toggleBtnSound){
                        // By the time the click listener runs, the toggle has already flipped, so
                        // the saved value matches the state the user now sees.
                        if(toggleBtnSound.isChecked()){
                            SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true);
                        }
                        else{
                            SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, false);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };



    @Override
    public void onResume() {
        super.onResume();

        if(mActivity != null) {
            try {
                // With no saved value, the default of true treats sound as on.
                boolean isSoundOn = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true);
                ((CoreActivity) mActivity).showLoadingView(false);

                // Done on every resume so the toggle reflects a preference changed elsewhere while
                // this screen was hidden.
                if(isSoundOn){
                    toggleBtnSound.setChecked(true);
                }
                else{
                    toggleBtnSound.setChecked(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }




    private void setTypeface() {
        if(mActivity != null) {
            try {
                // Depends on uiInitialize having run first, since that is where txtError and
                // txtUserName are assigned.
                CustomFont.overrideFonts(mActivity, txtError, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
