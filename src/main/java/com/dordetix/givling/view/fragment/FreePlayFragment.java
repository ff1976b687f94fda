/*
 * Shows the free-play screen, where the user can redeem a code, cancel, switch sound on or off, or
 * tap the free-play button. Each click is handed to a CoreActivity method or to shared
 * preferences. The layout is inflated in onCreateView; onActivityCreated sets the soft-input mode,
 * then finds and wires the views, then applies fonts. The sound setting lives under
 * PREF_IS_SOUND_ON: toggle clicks write it, and onResume reads it back into the toggle with a
 * default of on. An empty code opens a dialog whose OK button returns to the player game info.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;

/**
 * Fragment: display the New Free Game data
 */
public class FreePlayFragment extends Fragment {

    /**
     * Passed to setNewGameData so the activity can tell which screen sent the code.
     */
    private String TAG = FreePlayFragment.class.getSimpleName();

    /**
     *Activity Context
     */
    private Activity mActivity;

    /**
     *View fragment_free_play.xml
     */
    private View rootView;

    /**
     * TextView
     * txtUserName : text view to display user name
     * txtFreePlayOverview: text view to display free play overview
     * txtCode : text view to display code
     */
    private TextView txtUserName, txtFreePlayOverview, txtCode;

    /**
     * EditText
     * edtRedeemCode :  Edit text for redeem code or typing
     */
    private EditText edtRedeemCode;

    /**
     * Button
     * btnRedeemFreePlay: Button to Start Free Game
     * btnRedeemCancel: Button to cancel the task
     */
    private Button btnRedeemFreePlay, btnRedeemCancel;

    /**
     * TextView
     * imgBtnFreePlay : Button to display free play image.
     */
    private TextView imgBtnFreePlay;

    /**
     * ToggleButton
     * toggleBtnSound: Toggle Button for turn on / off the sounds
     */
    private ToggleButton toggleBtnSound;

    /**
     * OnClickListener: on Click Listener for all clickable Views
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (null != mActivity) {
                try {
                    ((CoreActivity) mActivity).closeKeyboard(view);
                    switch (view.getId()) {
                        case R.id.btnRedeemFreePlay:
                            // Only an empty code is rejected here; any other text goes straight to
                            // setNewGameData as the free-play code.
                            if (edtRedeemCode.getText().toString()
                                    .equalsIgnoreCase(Constants.BLANK_STRING)) {
                                // The dialog's OK button also calls setPlayerGameInfo, so a
                                // rejected code leaves this screen instead of letting the user
                                // retry.
                                alertDialog(mActivity,
                                        R.string.err_new_game_incorrectFreePlayCode);
                            }
                            else {
                                ((CoreActivity) mActivity).setNewGameData(
                                        mActivity, edtRedeemCode.getText().toString(), TAG);
                            }
                            break;

                        // Cancel hands control back to the activity's player game info, with no
                        // other state change here.
                        case R.id.btnRedeemCancel:
                            ((CoreActivity) mActivity).setPlayerGameInfo();
                            break;

                        // By the time the click listener runs, the toggle has already flipped, so
                        // isChecked gives the new state and that value is saved as-is.
                        case R.id.toggleBtnSound:
                            if (toggleBtnSound.isChecked()) {
                                SharedData.setSharedPrefBoolean(mActivity,
                                        Constants.PREF_IS_SOUND_ON, true);
                            } else {
                                SharedData.setSharedPrefBoolean(mActivity,
                                        Constants.PREF_IS_SOUND_ON, false);
                            }
                            break;
                        // This button is set to GONE in uiInitialize, so this case only runs if
                        // something makes it visible again.
                        case R.id.imgBtnFreePlay:
                            ((CoreActivity) mActivity).setFreePlayGameData(mActivity);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Instantiates a new free play fragment.
     */
    public FreePlayFragment() {
    }

    /**
     * method to instantiate FreePlayFragment object
     *
     * @param mActivity  the activity from which you want to launch
     * @return A new instance of fragment {@link FreePlayFragment}.
     */
    public static FreePlayFragment newInstance(Activity mActivity) {

        FreePlayFragment fragment = new FreePlayFragment();
        fragment.mActivity = mActivity;

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != mActivity) {
            try {
                // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the code field
                // and buttons on screen. It applies to the whole activity window, not just this
                // fragment.
                mActivity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                uiInitialize(rootView);

                setTypeface();

                // track screen
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("FreePlay");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflation throws, rootView keeps its previous value, which may be null. In that case
        // the lookups in uiInitialize throw, and that exception is caught and printed there.
        try {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_free_play, container,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * UiInitialize: UI initialize method to initialize all UI and UI listeners
     * @param  view the rootView
     */
    private void uiInitialize(View view) {

        if (null != mActivity) {
            try {
                // initialize views
                txtUserName = (TextView) view
                        .findViewById(R.id.txtUserName);
                txtFreePlayOverview = (TextView) view
                        .findViewById(R.id.txtFreePlayOverview);


                txtCode = (TextView) view
                        .findViewById(R.id.txtCode);


                edtRedeemCode = (EditText) view
                        .findViewById(R.id.edtRedeemCode);

                imgBtnFreePlay = (TextView) view.findViewById(R.id.imgBtnFreePlay);

                btnRedeemFreePlay = (Button) view
                        .findViewById(R.id.btnRedeemFreePlay);

                btnRedeemCancel = (Button) view
                        .findViewById(R.id.btnRedeemCancel);

                toggleBtnSound = (ToggleButton) view
                        .findViewById(R.id.toggleBtnSound);

                // add listener for clickable views
                btnRedeemFreePlay.setOnClickListener(onClick);
                btnRedeemCancel.setOnClickListener(onClick);
                toggleBtnSound.setOnClickListener(onClick);
                imgBtnFreePlay.setOnClickListener(onClick);

                // The free-play button is wired to onClick above but hidden straight away.
                imgBtnFreePlay.setVisibility(View.GONE);

                // Fills the user-name text through Utility.setUsername, which needs txtUserName to
                // be assigned first.
                Utility.setUsername(mActivity,txtUserName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mActivity) {
            try {
                // The default of true means sound counts as on until the user has turned it off
                // once.
                if (SharedData.getSharedPrefBoolean(mActivity,
                        Constants.PREF_IS_SOUND_ON, true)) {
                    toggleBtnSound.setChecked(true);
                } else {
                    toggleBtnSound.setChecked(false);
                }
                ((CoreActivity) mActivity).showLoadingView(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Apply Typeface to all Views in Fragment.
     */
    private void setTypeface() {
        if (null != mActivity) {
            try {
                CustomFont.overrideFonts(mActivity, txtUserName,
                        Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtFreePlayOverview,
                        Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtCode,
                        Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, edtRedeemCode,
                        Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, btnRedeemFreePlay,
                        Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, btnRedeemCancel,
                        Constants.BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Custom alert dialog with given message
     *
     * @param activity   - Context of application for which module called.
     * @param stringCode- Message which will be displayed on alert box
     */
    private void alertDialog(Activity activity, int stringCode) {

        // The null check is on mActivity, but the message and builder use the activity parameter;
        // the OK handler uses mActivity.
        if (null != mActivity) {

            try {
                final String stringText = activity.getResources().getString(
                        stringCode);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // Dismissing with OK also calls setPlayerGameInfo, so closing the dialog leaves
                // the redeem screen.
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                                ((CoreActivity) mActivity).setPlayerGameInfo();
                            }

                        });

                AlertDialog alertDialog = builder.create();

                alertDialog.setMessage(stringText);
                alertDialog.show();

                // getButton returns the button only after show() has built the dialog's views, so
                // this must come after show().
                Button alertButton = alertDialog
                        .getButton(DialogInterface.BUTTON_POSITIVE);
                alertButton.setFocusable(false);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only calls the superclass; nothing on this screen is saved or released on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
