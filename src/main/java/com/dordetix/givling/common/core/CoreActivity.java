/*
 * Base activity for the screens: it builds the custom action bar and the two side lists, sends
 * their taps to FragmentHelper, and shows the loading, error and alert views. Sign-in, player game
 * info, new games, the leaderboard, rule updates, the version check and logout each start an async
 * task that reports to the single iResponseCallback; that callback switches on the request URL and
 * passes the JSON reply to an execute method. Those methods store the player's profile through
 * SharedData, so the screens read it back with getUserInfo. setActionbar and setDrawerLayout must
 * run after the layout is set; until then, the null checks in the other methods make them do
 * nothing.
 */
package com.dordetix.givling.common.core;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordetix.givling.BuildConfig;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.FragmentHelper;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.MenuAccountListAdapter;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncAcceptOrRejectRules;
import com.dordetix.givling.service.async.AsyncAuthentication;
import com.dordetix.givling.service.async.AsyncCheckAppVersion;
import com.dordetix.givling.service.async.AsyncCheckRuleUpdate;
import com.dordetix.givling.service.async.AsyncCheckRuleUpdateSummary;
import com.dordetix.givling.service.async.AsyncGetLeaderBoard;
import com.dordetix.givling.service.async.AsyncNewGame;
import com.dordetix.givling.service.async.AsyncPlayerGameInfo;
import com.dordetix.givling.service.async.AsyncRemoveUserDevice;
import com.dordetix.givling.service.async.AsyncUserLogout;
import com.dordetix.givling.vo.GetIndividualPastResultsVO;
import com.dordetix.givling.vo.GetLeaderBoardTopThreeVO;
import com.dordetix.givling.vo.GetLeaderBoardTopTwentyfourVO;
import com.dordetix.givling.vo.GetLeaderBoardVO;
import com.dordetix.givling.vo.GetNewGameVO;
import com.dordetix.givling.vo.GetPayoutParamsLoanQStatusVO;
import com.dordetix.givling.vo.GetPayoutParamsVO;
import com.dordetix.givling.vo.JsonReqAcceptOrRejectRules;
import com.dordetix.givling.vo.JsonReqCheckRuleUpdate;
import com.dordetix.givling.vo.JsonReqCheckRuleUpdateSummary;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.JsonResCheckRuleUpdate;
import com.dordetix.givling.vo.JsonResValidateUserEmail;
import com.dordetix.givling.vo.PlayerInfoVO;
import com.dordetix.givling.vo.RequestAcceptOrRejectRules;
import com.dordetix.givling.vo.RequestCheckRuleUpdate;
import com.dordetix.givling.vo.RequestCheckRuleUpdateSummary;
import com.dordetix.givling.vo.RequestVO;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of SplashActivity and HomeActivity. It holds the action bar (menu, logo, unread badge and
 * account buttons), the menu and account side lists, the sign-in dialog, the loading and error
 * views, the signed-in player's stored profile and the start of a game; the screens reach it by
 * casting their activity.
 */
public class CoreActivity extends FragmentActivity {

    private static final String TAG = CoreActivity.class.getSimpleName();

    // The player's free play and video-ad state, from the last player game info.
    public static boolean isFreePlayAvailable;
    /**
     * These fields are static, so they outlive the activity and are shared by every instance; they
     * keep their defaults, false and 0, until a game-info reply sets them.
     */
    public static boolean isAdAvailable;
    public static int AdClicksLeft;

    public Activity mActivity;
    public FragmentHelper fragmentHelper;
    public String currentFragment;
    /**
     * True while either side list is shown; openList sets it and closeMenuList clears it.
     */
    public boolean isMenuOpen;
    public boolean isCurrentGivlingSeries;
    /**
     * Receives the counts broadcast under ACTION_UNREAD_NOTIFICATION once it is registered with
     * intentFilter.
     */
    public BroadcastReceiver notificationReceiver;
    public IntentFilter intentFilter;

    /**
     * Set by setActionbar and null until it runs, which enableBar checks before touching them.
     */
    public Button btnMenu, btnUser;
    public ImageButton imgBtnGivlingLogo, btnAccountClose;
    public RelativeLayout rltNotification;
    private TextView txtNotificationCount;
    /**
     * Set by setDrawerLayout; closeMenuList treats a null lstMenu as meaning the lists were never
     * set up.
     */
    private ListView lstMenu;
    private LinearLayout lnrAccountList;
    private MenuAccountListAdapter menuListAdapter, accountListAdapter;
    /**
     * The most recent sign-in dialog. Each showSignInDialog call replaces it, and the reply
     * handlers dismiss it if it is still showing.
     */
    private Dialog signInDialog;

    /**
     * The past results handed to setLeaderBoardData, held until the leaderboard reply arrives so
     * both open together.
     */
    private ArrayList<GetIndividualPastResultsVO> individualPastResultsVOs;
    /**
     * The id from the last rule-update check, sent back with the player's accept or reject choice.
     */
    private int ruleUpdateId;
    /**
     * Set when checkPlayerUpdates starts its requests and cleared only by clearUserProfile, so the
     * checks run again after the next sign-in but not on every game-info reply.
     */
    private boolean isUpdateChecked;
    private final Gson gson = new Gson();

    // The menu list: the daily award, then the screens that only the menu opens.
    private final String[] menuItems = {Constants.STRING_DAILY_AWARD, Constants.QUEUE, Constants.QUEUE_TOP_THREE_FUNDER,
            Constants.QUEUE_LEADERBOARD, Constants.LEGAL_RULES, Constants.FAQ, Constants.INVITE_USER, Constants.BUY_COINS,
            Constants.FREE_PLAY, Constants.MY_GIVLING_DEALS, Constants.ANALYTIC_PROGRESS, Constants.CHALLENGE_A_FRIEND};
    /**
     * The item listeners index these arrays by row position, so the rows must keep the arrays'
     * order for a tap to reach the right case.
     */
    private final String[] accountItems = {Constants.S_CHALLENGES, Constants.S_MY_PAST_RESULT, Constants.S_EDIT_PROFILE, Constants.S_LOGOUT};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners, dialogs and tasks use this field as their context.
        mActivity = this;
        fragmentHelper = new FragmentHelper(this);

        // FCMMessagingService broadcasts the new counts with each push message.
        intentFilter = new IntentFilter(Constants.ACTION_UNREAD_NOTIFICATION);
        // An extra missing from a broadcast reads as 0, which hides the badge and stores 0 pending
        // challenges.
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setUnreadCount(intent.getIntExtra(Constants.KEY_INTENT_UNREAD, 0));
                setNotificationCount(intent.getIntExtra(Constants.KEY_INTENT_PENDING, 0));
            }
        };
    }

    //==========================================//
    //*        Action bar and side lists       *//
    //==========================================//

    public void setActionbar() {
        // All steps share one try, so an exception, such as getActionBar returning null under a
        // theme without an action bar, is logged and the rest of the setup is skipped.
        try {
            ActionBar actionBar = getActionBar();
            View actionBarView = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.actionbar_home, null);
            // Replaces all display options with only the custom view, which turns off the title
            // and the home icon.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // The custom view fills the whole bar.
            actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            btnMenu = (Button) actionBarView.findViewById(R.id.btnMenu);
            imgBtnGivlingLogo = (ImageButton) actionBarView.findViewById(R.id.imgBtnGivlingLogo);
            rltNotification = (RelativeLayout) actionBarView.findViewById(R.id.rltNotification);
            txtNotificationCount = (TextView) actionBarView.findViewById(R.id.txtNotificationCount);
            btnUser = (Button) actionBarView.findViewById(R.id.btnUser);

            // All four buttons share the onClick listener, which tells them apart by view id.
            btnMenu.setOnClickListener(onClick);
            imgBtnGivlingLogo.setOnClickListener(onClick);
            rltNotification.setOnClickListener(onClick);
            btnUser.setOnClickListener(onClick);
        } catch (Exception e) {
            DebugLog.e(TAG, "setActionbar: " + e.toString());
            e.printStackTrace();
        }
    }

    public void setDrawerLayout() {
        // Needs the content view set first, since these views come from the activity's layout; a
        // layout without them ends in the catch.
        try {
            lstMenu = (ListView) findViewById(R.id.lstMenu);
            lnrAccountList = (LinearLayout) findViewById(R.id.lnrAccountList);
            ListView lstAccount = (ListView) findViewById(R.id.lstAccount);
            btnAccountClose = (ImageButton) findViewById(R.id.btnAccountClose);

            // Both lists use one adapter class; the last argument tells it which of the two lists
            // it draws.
            menuListAdapter = new MenuAccountListAdapter(mActivity, R.layout.adapter_menu_list, menuItems, Constants.STRING_MENU_LIST);
            accountListAdapter = new MenuAccountListAdapter(mActivity, R.layout.adapter_menu_list, accountItems, Constants.STRING_ACCOUNT_LIST);
            lstMenu.setAdapter(menuListAdapter);
            lstAccount.setAdapter(accountListAdapter);

            lstMenu.setOnItemClickListener(onMenuItemClick);
            lstAccount.setOnItemClickListener(onAccountItemClick);
            btnAccountClose.setOnClickListener(onClick);
        } catch (Exception e) {
            DebugLog.e(TAG, "setDrawerLayout: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Taps on the bar and on the account close button. Any exception from a loader is printed and
     * swallowed, so a tap cannot crash the screen.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.btnMenu:
                        openList(lstMenu, menuListAdapter);
                        break;
                    case R.id.imgBtnGivlingLogo:
                        // Any open list is closed before navigating so it doesn't stay over the
                        // new screen; a signed-in player goes to the dashboard, anyone else to
                        // Home.
                        closeMenuList();
                        if (Utility.isLoggedIn(mActivity)) {
                            fragmentHelper.loadStartFragment(mActivity);
                        } else {
                            fragmentHelper.loadHomeFragment(mActivity, 0);
                        }
                        break;
                    case R.id.rltNotification:
                        closeMenuList();
                        fragmentHelper.loadNotificationFragment(mActivity);
                        break;
                    case R.id.btnUser:
                        // When signed in, this button toggles the account list; when signed out,
                        // it opens the sign-in dialog.
                        if (Utility.isLoggedIn(mActivity)) {
                            openList(lnrAccountList, accountListAdapter);
                        } else {
                            closeMenuList();
                            showSignInDialog();
                        }
                        break;
                    case R.id.btnAccountClose:
                        closeMenuList();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the list, or hides it when it is already shown; only one of the two lists shows.
     */
    private void openList(View list, MenuAccountListAdapter adapter) {
        // Visibility is read before closeMenuList hides both lists; read afterwards, the list
        // would always look hidden and a second tap could never close it. Example: menu shown, tap
        // menu gives isShown true, so both lists close and none reopens; menu shown, tap user
        // closes the menu and opens the account list.
        boolean isShown = list.getVisibility() == View.VISIBLE;
        closeMenuList();
        if (!isShown) {
            // Refreshed before showing, so rows such as the Challenges count reflect the latest
            // stored values.
            adapter.notifyDataSetChanged();
            list.setVisibility(View.VISIBLE);
            isMenuOpen = true;
        }
    }

    public void closeMenuList() {
        // A null lstMenu means setDrawerLayout never ran or failed early; the flag is cleared
        // either way.
        if (lstMenu != null) {
            lstMenu.setVisibility(View.GONE);
            lnrAccountList.setVisibility(View.GONE);
        }
        isMenuOpen = false;
    }

    private AdapterView.OnItemClickListener onMenuItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list closes before any screen loads; a row whose item has no case only closes
            // the list.
            closeMenuList();
            // Switching on the item string rather than on the position keeps each row tied to its
            // screen. Case labels must be compile-time constants, so these Constants values must
            // be static final Strings.
            switch (menuItems[position]) {
                case Constants.QUEUE:
                    fragmentHelper.loadQueueFragment(mActivity);
                    break;
                case Constants.QUEUE_TOP_THREE_FUNDER:
                    fragmentHelper.loadTopThreeFunderFragment(mActivity);
                    break;
                case Constants.QUEUE_LEADERBOARD:
                    fragmentHelper.loadQueueLeaderboardFragment(mActivity);
                    break;
                case Constants.LEGAL_RULES:
                    fragmentHelper.loadLegalFragment(mActivity);
                    break;
                case Constants.FAQ:
                    fragmentHelper.loadFAQFragment(mActivity);
                    break;
                case Constants.INVITE_USER:
                    fragmentHelper.loadIAFReport(mActivity);
                    break;
                case Constants.BUY_COINS:
                    fragmentHelper.loadBuyCoinsFragment(mActivity, Constants.STRING_MENU_LIST);
                    break;
                case Constants.FREE_PLAY:
                    fragmentHelper.loadFreePlayFragment(mActivity);
                    break;
                case Constants.MY_GIVLING_DEALS:
                    fragmentHelper.loadMyGivlingDealsFragment(mActivity);
                    break;
                case Constants.ANALYTIC_PROGRESS:
                    fragmentHelper.loadAnalyticProgressFragment(mActivity);
                    break;
                case Constants.CHALLENGE_A_FRIEND:
                    fragmentHelper.loadAddFriendFragment(mActivity, Constants.FROM_CAF);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onAccountItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            closeMenuList();
            switch (accountItems[position]) {
                case Constants.S_CHALLENGES:
                    fragmentHelper.loadChallengesFragment(mActivity);
                    break;
                case Constants.S_MY_PAST_RESULT:
                    fragmentHelper.loadPastResultFragment(mActivity);
                    break;
                case Constants.S_EDIT_PROFILE:
                    fragmentHelper.loadEditFragment(mActivity);
                    break;
                case Constants.S_LOGOUT:
                    // Nothing local is cleared here; logout waits on the server replies first.
                    logout();
                    break;
            }
        }
    };

    /**
     * The null checks let this run before setActionbar or setDrawerLayout. Disabling the bar is
     * how the version-update error keeps the player on its screen.
     */
    public void enableBar(boolean isEnabled) {
        if (btnMenu != null) {
            btnMenu.setEnabled(isEnabled);
            imgBtnGivlingLogo.setEnabled(isEnabled);
            rltNotification.setEnabled(isEnabled);
            btnUser.setEnabled(isEnabled);
        }
        // Checked on its own because this button comes from setDrawerLayout, not from
        // setActionbar.
        if (btnAccountClose != null) {
            btnAccountClose.setEnabled(isEnabled);
        }
    }

    public void setBarVisibility(boolean isVisible) {
        // getActionBar is null for a theme without an action bar, and then the call does nothing.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * The unread badge on the action bar; hidden at 0 or less.
     */
    public void setUnreadCount(int unreadCount) {
        if (txtNotificationCount != null) {
            // The text is set even when the badge is hidden: 0 writes "0" and hides it, 3 writes
            // "3" and shows it.
            txtNotificationCount.setText(String.valueOf(unreadCount));
            txtNotificationCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The pending challenges, shown on the Challenges row of the account list.
     */
    public void setNotificationCount(int pendingCount) {
        // Stored first, because the account list reads the pending count from storage when
        // notifyDataSetChanged redraws it.
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_PENDING_NOTIFICATION, pendingCount);
        if (accountListAdapter != null) {
            accountListAdapter.notifyDataSetChanged();
        }
    }

    public void closeKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the given view; flag 0 hides it however it
        // was opened.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //==========================================//
    //*       Loading, error and alerts        *//
    //==========================================//

    public void showLoadingView(boolean isShown) {
        // Looked up on every call, so a screen whose layout has no lnrLoadingView simply skips it.
        View loadingView = findViewById(R.id.lnrLoadingView);
        if (loadingView != null) {
            loadingView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens ErrorGameFragment: title is the text shown, description the code its button acts on.
     */
    public void showErrorView(String title, String description) {
        // The loading view is hidden first so it never stays over the error screen.
        showLoadingView(false);
        fragmentHelper.loadErrorFragment(mActivity, title, description);
    }

    /**
     * Shows the server's message code as an alert; a player the server no longer knows signs in
     * again.
     */
    public void showServerError(String message) {
        showLoadingView(false);
        // Handled before the switch because this code clears the profile and asks for sign-in
        // instead of showing an alert; calling equals on the constant also copes with a null
        // message.
        if (Constants.SERVER_ERROR_USER_NOT_LOGGED_IN.equals(message)) {
            loadLoginAgain();
            return;
        }
        int messageId;
        // A null message is mapped to the unknown-error code, since a switch on a null String
        // throws NullPointerException; that code matches no case here and falls to
        // msg_unknown_error.
        switch (message == null ? Constants.SERVER_ERROR_UNKNOWN_ERROR : message) {
            case Constants.SERVER_ERROR_ILLEGAL_GEOGRAPHY:
                messageId = R.string.err_new_game_illegalGeography;
                break;
            case Constants.SERVER_ERROR_INCORRECT_FREEPLAY_CODE:
                messageId = R.string.err_new_game_incorrectFreePlayCode;
                break;
            case Constants.SERVER_ERROR_PHONE_EXISTS:
                messageId = R.string.err_msg_duplicate_phone;
                break;
            case Constants.SERVER_ERROR_EMAIL_EXISTS:
                messageId = R.string.err_msg_duplicate_email;
                break;
            case Constants.SERVER_ERROR_GIVLING_NOT_OPENED:
                messageId = R.string.server_err_givlingNotOpened;
                break;
            case Constants.SERVER_ERROR_GIVLING_ENDED:
                messageId = R.string.server_err_givlingEnded;
                break;
            case Constants.SERVER_ERROR_GAME_ALREADY_IN_PROGRESS:
                messageId = R.string.server_err_gameAlreadyInProgress;
                break;
            case Constants.SERVER_ERROR_MULTI_LOGIN_NOT_ALLOWED:
                messageId = R.string.server_err_multiLoginNotAllowed;
                break;
            case Constants.SERVER_ERROR_NO_MORE_QUESTION:
                messageId = R.string.err_game_no_more_questions;
                break;
            // Both close-record codes share one text.
            case Constants.SERVER_ERROR_CLOSE_GAME_RECORD:
            case Constants.SERVER_CLOSE_CHALLENGE_GAME_RECORD:
                messageId = R.string.server_err_closeGameRecord;
                break;
            case Constants.SERVER_ERROR_INSUFFICIENT_CREDIT:
                messageId = R.string.server_err_insufficientCredit;
                break;
            case Constants.SERVER_ERROR_UNABLE_TO_CREATE_CHALLENGE:
                messageId = R.string.server_err_unableToCreateChallenge;
                break;
            case Constants.SERVER_ERROR_MISSING_CHALLENGE_ID:
                messageId = R.string.server_err_missingChallengeId;
                break;
            case Constants.SERVER_ERROR_INVALID_DETAILS_PASSED:
            case Constants.SERVER_ERROR_INVALID_PHONE:
                messageId = R.string.server_err_invalid_details;
                break;
            default:
                messageId = R.string.msg_unknown_error;
                break;
        }
        // The alert never finishes the activity, so the player stays on the current screen.
        Utility.alertDialog(mActivity, messageId, false);
    }

    //==========================================//
    //*        Sign-in and the profile          *//
    //==========================================//

    public void showSignInDialog() {
        // Each call builds a new dialog; the field then points at it, so later dismiss calls reach
        // only the newest one.
        signInDialog = new Dialog(mActivity, R.style.SignInDialog);
        signInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        signInDialog.setContentView(R.layout.dialog_sign_in);
        final EditText edtSignInEmail = (EditText) signInDialog.findViewById(R.id.edtSignInEmail);
        final EditText edtSignInPassword = (EditText) signInDialog.findViewById(R.id.edtSignInPassword);
        TextView txtForgotPassword = (TextView) signInDialog.findViewById(R.id.txtForgotPassword);
        Button btnSignIn = (Button) signInDialog.findViewById(R.id.btnSignIn);
        CustomFont.overrideFonts(mActivity, signInDialog.findViewById(R.id.txtSignIn), Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtForgotPassword, Constants.BRANDON_REGULAR);

        // The e-mail of the last sign-in is offered again.
        edtSignInEmail.setText(SharedData.getSharedPrefString(mActivity, Constants.PREF_SIGNIN_USERNAME, Constants.BLANK_STRING));

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the forgot-password screen loads.
                signInDialog.dismiss();
                fragmentHelper.loadForgotPasswordFragment(mActivity);
            }
        });
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The e-mail is trimmed, but the password is taken exactly as typed, spaces
                // included.
                String email = edtSignInEmail.getText().toString().trim();
                String password = edtSignInPassword.getText().toString();
                closeKeyboard(view);
                // Checks run in order and stop at the first failure: empty e-mail, e-mail format,
                // empty password, then network. An empty e-mail with an empty password marks only
                // the e-mail field, and the request starts only when all four pass.
                if (email.equals(Constants.BLANK_STRING)) {
                    edtSignInEmail.setError(getString(R.string.err_fill_out_field));
                } else if (!Utility.isValidEmail(email)) {
                    edtSignInEmail.setError(getString(R.string.err_valid_email_add));
                } else if (password.equals(Constants.BLANK_STRING)) {
                    edtSignInPassword.setError(getString(R.string.err_fill_out_field));
                } else if (!Utility.isNetworkAvailable(mActivity)) {
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                } else {
                    // The dialog stays open during the request; the reply's handler later
                    // dismisses it and hides the loading view.
                    showLoadingView(true);
                    new AsyncAuthentication(mActivity, email, password, iResponseCallback).execute();
                }
            }
        });
        signInDialog.show();
    }

    /**
     * Signs in with a userLogin or sign-up reply: user id, token, profile and the sign-in flag are
     * stored, then the player's game info opens the dashboard. isSignUp and isFacebookLogin tell
     * where the reply comes from; every reply signs in the same way.
     */
    public void executeUserAuthentication(Object response, boolean isSignUp, boolean isFacebookLogin) {
        try {
            // A wrong reply type or a missing key lands in the catch below.
            JSONObject result = (JSONObject) response;
            DebugLog.i(TAG, "Sign-in reply, sign-up: " + isSignUp + ", Facebook: " + isFacebookLogin);
            // equalsIgnoreCase lets both "True" and "true" count as success.
            if (result.getString(Constants.JSON_RESPONSE).equalsIgnoreCase(Constants.JSON_TRUE)) {
                JSONObject json = result.getJSONObject(Constants.JSON_OBJ);
                PlayerInfoVO playerInfoVO = gson.fromJson(json.toString(), PlayerInfoVO.class);
                // The token is stored under the JSON key name, which is the key every request and
                // clearUserProfile use.
                SharedData.setSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, json.getString(Constants.JSON_USER_TOKEN));
                saveUserProfile(playerInfoVO);
                // Kept under a key of its own, which clearUserProfile does not touch.
                SharedData.setSharedPrefString(mActivity, Constants.PREF_SIGNIN_USERNAME, playerInfoVO.getUser_email());
                // The sign-in flag is set only after the profile is saved, so isLoggedIn turns
                // true with the profile already in place.
                SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_LOGIN, true);
                if (signInDialog != null && signInDialog.isShowing()) {
                    signInDialog.dismiss();
                }
                // The game info comes next, and its reply opens the dashboard.
                setPlayerGameInfo();
            } else {
                showLoadingView(false);
                String message = result.getString(Constants.JSON_MESSAGE);
                // Two login failures get their own texts; any other code goes through
                // showServerError.
                if (message.equals(Constants.JSON_PASSWORD_NOT_MATCHED)) {
                    Utility.alertDialog(mActivity, R.string.err_password_not_matched, false);
                } else if (message.equals(Constants.JSON_EMAIL_NOT_EXIST)) {
                    Utility.alertDialog(mActivity, R.string.txt_msg_password_reset_emailDoesNotExist, false);
                } else {
                    showServerError(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The report names the login URL for every reply kind, sign-up and Facebook included,
            // then the server error view opens.
            Utility.logJsonException(mActivity, Constants.URL_USER_LOGIN, Constants.BLANK_STRING, String.valueOf(response), e.getMessage());
            showErrorView(getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
        }
    }

    /**
     * Forgets the player and asks for a sign-in again.
     */
    public void loadLoginAgain() {
        // The profile is cleared before Home loads, so Home sees a signed-out player.
        clearUserProfile(mActivity);
        fragmentHelper.loadHomeFragment(mActivity, 0);
        showSignInDialog();
    }

    /**
     * Keeps the profile under the PREF_* keys that the screens read.
     */
    public void saveUserProfile(PlayerInfoVO playerInfoVO) {
        // Each field goes under its own key, and getUserInfo must read the same keys with the same
        // types, because a getter of the wrong type on a stored key throws ClassCastException.
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_ID, playerInfoVO.getUser_id());
        SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_AVATAR_URL, playerInfoVO.getAvatarURL());
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_CREDIT, playerInfoVO.getCredit());
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_FREE_PLAY_CREDIT, playerInfoVO.getFreePlayCredit());
        SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_EMAIL, playerInfoVO.getUser_email());
        SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_FULL_NAME, playerInfoVO.getUser_fullname());
        SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_ZIP_CODE, playerInfoVO.getZipCode());
        SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_PHONE, playerInfoVO.getUser_phone());
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_NEWSLETTER, playerInfoVO.getNewsletter());
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_FREE_PLAY_COUNT, playerInfoVO.getGivling_free_play_counts());
        SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_NICKNAME, playerInfoVO.getNickname());
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_GIVLING_ID, playerInfoVO.getGivling_id());
        SharedData.setSharedPrefString(mActivity, Constants.PREF_FUND_AMOUNT, playerInfoVO.getFund_amount());
        SharedData.setSharedPrefString(mActivity, Constants.PREF_Q_FACTOR_TOTAL, playerInfoVO.getqFactorTotal());
        // The float is stored as its string form, and getUserInfo parses it back: 12.5f is stored
        // as "12.5".
        SharedData.setSharedPrefString(mActivity, Constants.PREF_VIRTUAL_STOCK, String.valueOf(playerInfoVO.getVirtualStock()));
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_STAR_QUALITY, playerInfoVO.getStarQuality());
        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_FREE_PLAY_COUNT, playerInfoVO.getGivling_freeplay_total_count());
    }

    /**
     * The stored profile, as saveUserProfile keeps it.
     */
    public PlayerInfoVO getUserInfo(Activity activity) {
        PlayerInfoVO playerInfoVO = new PlayerInfoVO();
        // A missing id reads as ERROR_INDICATOR, the same value clearUserProfile writes, so both
        // cases mean there is no player.
        playerInfoVO.setUser_id(SharedData.getSharedPrefInteger(activity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
        playerInfoVO.setAvatarURL(SharedData.getSharedPrefString(activity, Constants.PREF_USER_AVATAR_URL, Constants.BLANK_STRING));
        playerInfoVO.setCredit(SharedData.getSharedPrefInteger(activity, Constants.PREF_USER_CREDIT, 0));
        playerInfoVO.setFreePlayCredit(SharedData.getSharedPrefInteger(activity, Constants.PREF_USER_FREE_PLAY_CREDIT, 0));
        playerInfoVO.setUser_email(SharedData.getSharedPrefString(activity, Constants.PREF_USER_EMAIL, Constants.BLANK_STRING));
        playerInfoVO.setUser_fullname(SharedData.getSharedPrefString(activity, Constants.PREF_USER_FULL_NAME, Constants.BLANK_STRING));
        playerInfoVO.setZipCode(SharedData.getSharedPrefString(activity, Constants.PREF_USER_ZIP_CODE, Constants.BLANK_STRING));
        playerInfoVO.setUser_phone(SharedData.getSharedPrefString(activity, Constants.PREF_USER_PHONE, Constants.BLANK_STRING));
        playerInfoVO.setNewsletter(SharedData.getSharedPrefInteger(activity, Constants.PREF_USER_NEWSLETTER, 0));
        playerInfoVO.setGivling_free_play_counts(SharedData.getSharedPrefInteger(activity, Constants.PREF_USER_FREE_PLAY_COUNT, 0));
        playerInfoVO.setNickname(SharedData.getSharedPrefString(activity, Constants.PREF_USER_NICKNAME, Constants.BLANK_STRING));
        playerInfoVO.setGivling_id(SharedData.getSharedPrefInteger(activity, Constants.PREF_GIVLING_ID, 0));
        playerInfoVO.setFund_amount(SharedData.getSharedPrefString(activity, Constants.PREF_FUND_AMOUNT, Constants.BLANK_STRING));
        playerInfoVO.setqFactorTotal(SharedData.getSharedPrefString(activity, Constants.PREF_Q_FACTOR_TOTAL, Constants.STRING_ZERO));
        // The stored text, default included, must parse as a float, or Float.parseFloat throws
        // NumberFormatException.
        playerInfoVO.setVirtualStock(Float.parseFloat(SharedData.getSharedPrefString(activity, Constants.PREF_VIRTUAL_STOCK, Constants.STRING_ZERO)));
        playerInfoVO.setStarQuality(SharedData.getSharedPrefInteger(activity, Constants.PREF_STAR_QUALITY, 0));
        playerInfoVO.setGivling_freeplay_total_count(SharedData.getSharedPrefInteger(activity, Constants.PREF_FREE_PLAY_COUNT, 0));
        return playerInfoVO;
    }

    /**
     * Forgets the signed-in player; the e-mail of the last sign-in stays for the sign-in dialog.
     */
    public void clearUserProfile(Activity activity) {
        // Values are overwritten rather than removed, so the getters return these values instead
        // of their own defaults. Credit, newsletter and free-play count become ERROR_INDICATOR,
        // while getUserInfo would otherwise default them to 0.
        SharedData.setSharedPrefInteger(activity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR);
        SharedData.setSharedPrefString(activity, Constants.JSON_USER_TOKEN, Constants.BLANK_STRING);
        SharedData.setSharedPrefString(activity, Constants.PREF_USER_AVATAR_URL, Constants.BLANK_STRING);
        SharedData.setSharedPrefInteger(activity, Constants.PREF_USER_CREDIT, Constants.ERROR_INDICATOR);
        SharedData.setSharedPrefInteger(activity, Constants.PREF_USER_FREE_PLAY_CREDIT, 0);
        SharedData.setSharedPrefString(activity, Constants.PREF_USER_EMAIL, Constants.BLANK_STRING);
        SharedData.setSharedPrefString(activity, Constants.PREF_USER_FULL_NAME, Constants.BLANK_STRING);
        SharedData.setSharedPrefString(activity, Constants.PREF_USER_ZIP_CODE, Constants.BLANK_STRING);
        SharedData.setSharedPrefString(activity, Constants.PREF_USER_PHONE, Constants.BLANK_STRING);
        SharedData.setSharedPrefInteger(activity, Constants.PREF_USER_NEWSLETTER, Constants.ERROR_INDICATOR);
        SharedData.setSharedPrefInteger(activity, Constants.PREF_USER_FREE_PLAY_COUNT, Constants.ERROR_INDICATOR);
        SharedData.setSharedPrefString(activity, Constants.PREF_USER_NICKNAME, Constants.BLANK_STRING);
        SharedData.setSharedPrefString(activity, Constants.PREF_Q_FACTOR_TOTAL, Constants.STRING_ZERO);
        SharedData.setSharedPrefString(activity, Constants.PREF_VIRTUAL_STOCK, Constants.STRING_ZERO);
        SharedData.setSharedPrefInteger(activity, Constants.PREF_STAR_QUALITY, 0);
        SharedData.setSharedPrefBoolean(activity, Constants.PREF_IS_LOGIN, false);
        // Clearing the flag lets the next player who signs in get the rule and version checks.
        isUpdateChecked = false;
    }

    public void updateUserCredit(Activity activity, int credit) {
        // Changes only the stored credit; the rest of the profile stays as it is.
        SharedData.setSharedPrefInteger(activity, Constants.PREF_USER_CREDIT, credit);
    }

    /**
     * Keeps the friend that the next challenge goes to.
     */
    public void saveChallengedUserInfo(Activity activity, JsonResValidateUserEmail validateUserEmail) {
        // Stored under PREF_C_* keys, apart from the player's own profile; each call overwrites
        // the friend stored before.
        SharedData.setSharedPrefInteger(activity, Constants.PREF_C_USRE_ID, validateUserEmail.getUserId());
        SharedData.setSharedPrefString(activity, Constants.PREF_C_AVATAR_URL, validateUserEmail.getAvatarURL());
        SharedData.setSharedPrefString(activity, Constants.PREF_C_FULL_NAME, validateUserEmail.getUserFullname());
        SharedData.setSharedPrefString(activity, Constants.PREF_C_NICKNAME, validateUserEmail.getUserNickname());
        SharedData.setSharedPrefString(activity, Constants.PREF_C_EMAIL_CHALLENGED_USER, validateUserEmail.getUserEmail());
        SharedData.setSharedPrefString(activity, Constants.PREF_C_PHONE_CHALLENGED_USER, validateUserEmail.getUserPhone());
    }

    /**
     * The number of loans of the queue that are paid in full (loan status 2).
     */
    public int getTotalLoansPaid(GetPayoutParamsVO getPayoutParamsVO) {
        int totalLoansPaid = 0;
        // The status is compared as the exact string "2", so statuses "2", "1", "2" give 2, and a
        // form such as "02" does not count.
        for (GetPayoutParamsLoanQStatusVO loanQStatusVO : getPayoutParamsVO.getPayoutParamsLoanQStatusVOs()) {
            if (loanQStatusVO.getLoan_status().equals("2")) {
                totalLoansPaid++;
            }
        }
        return totalLoansPaid;
    }

    /**
     * Signs out on the server, the device first while the token still holds, then the session;
     * then forgets the player and shows Home.
     */
    private void logout() {
        showLoadingView(true);
        RequestVO requestVO = new RequestVO();
        JsonReqVO jsonReqVO = new JsonReqVO();
        jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
        jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
        requestVO.setJson(jsonReqVO);
        // Only the device removal starts here. Its reply, success or error, starts
        // AsyncUserLogout, and that reply in turn calls finishLogout.
        new AsyncRemoveUserDevice(mActivity, requestVO, iResponseCallback).execute();
    }

    private void finishLogout() {
        showLoadingView(false);
        // The check means a second finishLogout, or one after another path has already signed out,
        // only hides the loading view.
        if (Utility.isLoggedIn(mActivity)) {
            clearUserProfile(mActivity);
            fragmentHelper.loadHomeFragment(mActivity, 0);
        }
    }

    //==========================================//
    //*               The game                  *//
    //==========================================//

    /**
     * Fetches the player's game info; its reply opens the dashboard through startGame.
     */
    public void setPlayerGameInfo() {
        // Without a network only an alert shows and nothing is fetched.
        if (Utility.isNetworkAvailable(mActivity)) {
            showLoadingView(true);
            new AsyncPlayerGameInfo(mActivity, iResponseCallback).execute();
        } else {
            Utility.alertDialog(mActivity, R.string.err_internet, false);
        }
    }

    public void startGame() {
        showLoadingView(false);
        fragmentHelper.loadStartFragment(mActivity);
    }

    /**
     * Back to the start of the game: the dashboard for a signed-in player, else Home.
     */
    public void reloadGame() {
        if (Utility.isLoggedIn(mActivity)) {
            setPlayerGameInfo();
        } else {
            fragmentHelper.loadHomeFragment(mActivity, 0);
        }
    }

    public void setNewGameData(Activity activity, boolean isFreePlay, String from) {
        // The from value is used only in the log.
        DebugLog.i(TAG, "New game from " + from + ", free play: " + isFreePlay);
        // Both overloads build the task their own way but share requestNewGame for the network
        // check and the loading view.
        requestNewGame(activity, new AsyncNewGame(activity, isFreePlay, iResponseCallback));
    }

    public void setFreePlayGameData(Activity activity) {
        // The same as a new game with isFreePlay true; FREE_PLAY goes into the log as the origin.
        setNewGameData(activity, true, Constants.FREE_PLAY);
    }

    /**
     * A free play with the code that the player typed, which the server judges.
     */
    public void setNewGameData(Activity activity, String freePlayCode, String from) {
        DebugLog.i(TAG, "New free play with a code from " + from);
        requestNewGame(activity, new AsyncNewGame(activity, freePlayCode, iResponseCallback));
    }

    private void requestNewGame(Activity activity, AsyncNewGame asyncNewGame) {
        if (Utility.isNetworkAvailable(activity)) {
            showLoadingView(true);
            asyncNewGame.execute();
        } else {
            Utility.alertDialog(activity, R.string.err_internet, false);
        }
    }

    /**
     * Fetches the leaderboard and opens it with the player's past results.
     */
    public void setLeaderBoardData(ArrayList<GetIndividualPastResultsVO> individualPastResultsVOs) {
        // Stored before the network check, so the results are kept even when the fetch doesn't
        // start; executeLeaderBoard opens them together with the reply.
        this.individualPastResultsVOs = individualPastResultsVOs;
        if (Utility.isNetworkAvailable(mActivity)) {
            showLoadingView(true);
            new AsyncGetLeaderBoard(mActivity, iResponseCallback).execute();
        } else {
            Utility.alertDialog(mActivity, R.string.err_internet, false);
        }
    }

    /**
     * Checks once per signed-in player for a rules update and, when BuildConfig.isCheckVersion, for
     * a newer app version.
     */
    private void checkPlayerUpdates() {
        if (isUpdateChecked) {
            return;
        }
        // Set before the requests go out, so a second game-info reply arriving meanwhile doesn't
        // send them again; a failed check is not retried until clearUserProfile clears the flag.
        isUpdateChecked = true;
        RequestCheckRuleUpdate requestCheckRuleUpdate = new RequestCheckRuleUpdate();
        JsonReqCheckRuleUpdate jsonReqCheckRuleUpdate = new JsonReqCheckRuleUpdate();
        jsonReqCheckRuleUpdate.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
        jsonReqCheckRuleUpdate.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
        requestCheckRuleUpdate.setJson(jsonReqCheckRuleUpdate);
        new AsyncCheckRuleUpdate(mActivity, requestCheckRuleUpdate, iResponseCallback).execute();
        // A build-time switch; when it is false, only the rule check runs.
        if (BuildConfig.isCheckVersion) {
            new AsyncCheckAppVersion(mActivity, iResponseCallback).execute();
        }
    }

    /**
     * The choice is 1 from the accept button and 0 from reject, sent with the ruleUpdateId from
     * the last check; the reply falls to the callback's default case.
     */
    private void acceptOrRejectRules(int choice) {
        RequestAcceptOrRejectRules requestAcceptOrRejectRules = new RequestAcceptOrRejectRules();
        JsonReqAcceptOrRejectRules jsonReqAcceptOrRejectRules = new JsonReqAcceptOrRejectRules();
        jsonReqAcceptOrRejectRules.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
        jsonReqAcceptOrRejectRules.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
        jsonReqAcceptOrRejectRules.setRuleUpdateId(ruleUpdateId);
        jsonReqAcceptOrRejectRules.setChoice(choice);
        requestAcceptOrRejectRules.setJson(jsonReqAcceptOrRejectRules);
        new AsyncAcceptOrRejectRules(mActivity, requestAcceptOrRejectRules, iResponseCallback).execute();
    }

    /**
     * Asks the player to accept or reject the rules update that the summary describes.
     */
    private void showRuleUpdateDialog(String ruleUpdateSummary) {
        final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_givling_permission);
        // Cannot be cancelled, so the player has to press accept or reject to close it.
        dialog.setCancelable(false);
        TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
        txtDetail.setText(ruleUpdateSummary);
        CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);
        dialog.findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                acceptOrRejectRules(1);
            }
        });
        dialog.findViewById(R.id.btnReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                acceptOrRejectRules(0);
            }
        });
        dialog.show();
    }

    //==========================================//
    //*          Response Manipulations        *//
    //==========================================//

    private IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String url, String request, Object response) {
            try {
                // Dispatch is by request URL: each task reports the URL it called, and a URL with
                // no case here falls to the default and its reply is dropped.
                switch (url) {
                    case Constants.URL_USER_LOGIN:
                        executeUserAuthentication(response, false, false);
                        break;
                    case Constants.URL_PLAYER_GAME_INFO:
                        executePlayerGameInfo((JSONObject) response);
                        break;
                    case Constants.URL_NEW_GAME:
                        executeNewGame((JSONObject) response);
                        break;
                    case Constants.URL_GET_LEADER_BOARD:
                        executeLeaderBoard((JSONObject) response);
                        break;
                    case Constants.URL_CHECK_URL_UPDATE:
                        executeCheckRuleUpdate((JSONObject) response);
                        break;
                    case Constants.URL_CHECK_URL_UPDATE_SUMMARY:
                        executeRuleUpdateSummary((JSONObject) response);
                        break;
                    case Constants.URL_CHECK_APP_VERSION:
                        executeCheckAppVersion((JSONObject) response);
                        break;
                    case Constants.URL_REMOVE_USER_DEVICE:
                        new AsyncUserLogout(mActivity, iResponseCallback).execute();
                        break;
                    case Constants.URL_INDEX:
                        finishLogout();
                        break;
                    // acceptOrRejectRuleUpdate needs nothing on screen.
                    default:
                        break;
                }
            } catch (JSONException e) {
                // A reply with missing or malformed keys is mailed and shown as a server error;
                // any other exception, such as a failed cast, shows the generic error without a
                // report.
                e.printStackTrace();
                Utility.logJsonException(mActivity, url, request, String.valueOf(response), e.getMessage());
                showErrorView(getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
            } catch (Exception e) {
                e.printStackTrace();
                showErrorView(getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
            }
        }

        @Override
        public void onResponseError(String url, String request, Object error) {
            try {
                switch (url) {
                    case Constants.URL_USER_LOGIN:
                    case Constants.URL_PLAYER_GAME_INFO:
                    case Constants.URL_NEW_GAME:
                    case Constants.URL_GET_LEADER_BOARD:
                        // A sign-in dialog still on screen is dismissed so it doesn't hide the
                        // error view.
                        if (signInDialog != null && signInDialog.isShowing()) {
                            signInDialog.dismiss();
                        }
                        // All four failures open the error screen with the timeout code, whatever
                        // caused them.
                        showErrorView(getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                        break;
                    case Constants.URL_REMOVE_USER_DEVICE:
                        // A failed device removal still goes on to the session logout.
                        new AsyncUserLogout(mActivity, iResponseCallback).execute();
                        break;
                    case Constants.URL_INDEX:
                        // finishLogout runs on both the success and the error path, so a server
                        // failure still signs the player out on the device.
                        finishLogout();
                        break;
                    // The update checks fail silently.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void executePlayerGameInfo(JSONObject result) throws JSONException {
        // Read before the success test, so a reply without a message throws even on success and
        // takes the JSON error path.
        String message = result.getString(Constants.JSON_MESSAGE);
        if (result.getString(Constants.JSON_RESPONSE).equalsIgnoreCase(Constants.JSON_TRUE)) {
            PlayerInfoVO playerInfoVO = gson.fromJson(result.getJSONObject(Constants.JSON_OBJ).toString(), PlayerInfoVO.class);
            // The profile is saved first. Free play is then offered while fewer than 2 free plays
            // are counted: 0 or 1 gives true, 2 gives false.
            saveUserProfile(playerInfoVO);
            // The same rules as StartGameFragment's own player info.
            isFreePlayAvailable = playerInfoVO.getGivling_free_play_counts() < 2;
            isAdAvailable = playerInfoVO.isAdAvailable();
            AdClicksLeft = playerInfoVO.getAdClicksLeft();
            // The checks run while the dashboard opens; their replies can open the rules dialog or
            // the update screen over it.
            checkPlayerUpdates();
            startGame();
        } else if (message.equalsIgnoreCase(Constants.SERVER_ERROR_ILLEGAL_GEOGRAPHY)) {
            showErrorView(getString(R.string.err_msg_illegal_topography), getString(R.string.err_new_game_illegalGeography));
        } else if (message.contains("version")) {
            showErrorView(result.getJSONObject(Constants.JSON_OBJ).getString("ErrorMessage"), "versionUpdate");
            enableBar(false);
        } else {
            // Every other failure is shown as a login failure, with the code the error screen acts
            // on.
            showErrorView(getString(R.string.txt_msg_login_failure), Constants.JSON_NOT_LOGGED_IN);
        }
    }

    private void executeNewGame(JSONObject result) throws JSONException {
        // Hidden first, on success and on failure alike.
        showLoadingView(false);
        if (result.getString(Constants.JSON_RESPONSE).equalsIgnoreCase(Constants.JSON_TRUE)) {
            JSONObject json = result.getJSONObject(Constants.JSON_OBJ);
            GetNewGameVO getNewGameVO = gson.fromJson(json.toString(), GetNewGameVO.class);
            // Partners are optional on a new game, unlike the leaderboard entries below, where
            // getPartners throws if the key is missing.
            if (json.has(Constants.JSON_PARTNERS)) {
                getNewGameVO.setResultLeaderBoardPartnersVOs(getPartners(json));
            }
            fragmentHelper.loadPlayGameFragment(mActivity, getNewGameVO);
        } else {
            showServerError(result.getString(Constants.JSON_MESSAGE));
        }
    }

    private void executeLeaderBoard(JSONObject result) throws JSONException {
        showLoadingView(false);
        if (!result.getString(Constants.JSON_RESPONSE).equalsIgnoreCase(Constants.JSON_TRUE)) {
            showServerError(result.getString(Constants.JSON_MESSAGE));
            return;
        }
        JSONObject json = result.getJSONObject(Constants.JSON_OBJ);
        GetLeaderBoardVO getLeaderBoardVO = new GetLeaderBoardVO();
        getLeaderBoardVO.setGivlingID(json.getInt(Constants.JSON_GIVLINGID));

        ArrayList<GetLeaderBoardTopThreeVO> topThreeVOs = new ArrayList<>();
        JSONArray topThree = json.getJSONArray(Constants.JSON_TOP_THREE);
        for (int i = 0; i < topThree.length(); i++) {
            GetLeaderBoardTopThreeVO topThreeVO = gson.fromJson(topThree.getJSONObject(i).toString(), GetLeaderBoardTopThreeVO.class);
            // Partners are parsed on their own because the server sends them as a string, which
            // the Gson pass over the entry does not turn into a list.
            topThreeVO.setResultLeaderBoardPartnersVOs(getPartners(topThree.getJSONObject(i)));
            topThreeVOs.add(topThreeVO);
        }
        getLeaderBoardVO.setGetLeaderBoardTopThreeVOs(topThreeVOs);

        ArrayList<GetLeaderBoardTopTwentyfourVO> topTwentyfourVOs = new ArrayList<>();
        JSONArray topTwentyFour = json.getJSONArray(Constants.JSON_TOP_TWENTY_FOUR);
        for (int i = 0; i < topTwentyFour.length(); i++) {
            GetLeaderBoardTopTwentyfourVO topTwentyfourVO = gson.fromJson(topTwentyFour.getJSONObject(i).toString(), GetLeaderBoardTopTwentyfourVO.class);
            topTwentyfourVO.setResultLeaderBoardPartnersVOs(getPartners(topTwentyFour.getJSONObject(i)));
            topTwentyfourVOs.add(topTwentyfourVO);
        }
        getLeaderBoardVO.setGetLeaderBoardTopTwentyfourVOs(topTwentyfourVOs);

        // The leaderboard opens together with the past results stored by setLeaderBoardData.
        fragmentHelper.loadPastResultMillionairFragment(mActivity, individualPastResultsVOs, getLeaderBoardVO);
    }

    /**
     * A team's partners, which the server sends as a JSON array inside a string under partnersJSON.
     */
    private ArrayList<ResultLeaderBoardPartnersVO> getPartners(JSONObject entry) throws JSONException {
        ArrayList<ResultLeaderBoardPartnersVO> partnersVOs = new ArrayList<>();
        // The string value is parsed a second time as a JSON array: a string holding a two-element
        // array gives two partners, and "[]" gives an empty list.
        JSONArray partners = new JSONArray(entry.getString(Constants.JSON_PARTNERS));
        for (int i = 0; i < partners.length(); i++) {
            partnersVOs.add(gson.fromJson(partners.getJSONObject(i).toString(), ResultLeaderBoardPartnersVO.class));
        }
        return partnersVOs;
    }

    private void executeCheckRuleUpdate(JSONObject result) throws JSONException {
        // Only the JSON_YET_TO_EXPLAIN message starts the summary request; any other reply ends
        // the check without showing anything.
        if (result.getString(Constants.JSON_MESSAGE).equalsIgnoreCase(Constants.JSON_YET_TO_EXPLAIN)) {
            JsonResCheckRuleUpdate jsonResCheckRuleUpdate = gson.fromJson(result.getJSONObject(Constants.JSON_OBJ).toString(), JsonResCheckRuleUpdate.class);
            // Stored so the later accept or reject sends back the same id.
            ruleUpdateId = jsonResCheckRuleUpdate.getRuleUpdateId();
            RequestCheckRuleUpdateSummary requestCheckRuleUpdateSummary = new RequestCheckRuleUpdateSummary();
            JsonReqCheckRuleUpdateSummary jsonReqCheckRuleUpdateSummary = new JsonReqCheckRuleUpdateSummary();
            jsonReqCheckRuleUpdateSummary.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
            jsonReqCheckRuleUpdateSummary.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
            jsonReqCheckRuleUpdateSummary.setRuleUpdateId(ruleUpdateId);
            requestCheckRuleUpdateSummary.setJson(jsonReqCheckRuleUpdateSummary);
            new AsyncCheckRuleUpdateSummary(mActivity, requestCheckRuleUpdateSummary, iResponseCallback).execute();
        }
    }

    private void executeRuleUpdateSummary(JSONObject result) throws JSONException {
        // A failed summary reply shows nothing.
        if (result.getString(Constants.JSON_RESPONSE).equalsIgnoreCase(Constants.JSON_TRUE)) {
            showRuleUpdateDialog(result.getJSONObject(Constants.JSON_OBJ).getString(Constants.JSON_RULE_UPDATE_SUMMARY));
        }
    }

    /**
     * The reply names the latest version under appVersion, the key the game requests send the
     * app's own under; an older app shows ErrorGameFragment's update path.
     */
    private void executeCheckAppVersion(JSONObject result) throws JSONException {
        // The && stops before the version is read when the reply is not a success.
        if (result.getString(Constants.JSON_RESPONSE).equalsIgnoreCase(Constants.JSON_TRUE)
                && isOlderVersion(result.getJSONObject(Constants.JSON_OBJ).getString("appVersion"))) {
            showErrorView(getString(R.string.msg_update_app), "versionUpdate");
            enableBar(false);
        }
    }

    /**
     * True when latestVersion is above this app's version, part by part: 1.8.10.0 is above 1.8.9.0.
     */
    private boolean isOlderVersion(String latestVersion) {
        // split takes a regex, so the dot is escaped; an unescaped "." would match every character
        // and leave no parts at all.
        String[] latest = latestVersion.split("\\.");
        String[] current = BuildConfig.VERSION_NAME.split("\\.");
        for (int i = 0; i < Math.min(latest.length, current.length); i++) {
            // Parts compare as numbers, not text, so 10 is above 9. A part that isn't a number
            // throws NumberFormatException, which the callback's general catch turns into the
            // generic error view.
            int difference = Integer.parseInt(latest[i]) - Integer.parseInt(current[i]);
            if (difference != 0) {
                return difference > 0;
            }
        }
        // When all shared parts are equal, the longer version counts as newer (1.8.1 is above
        // 1.8), and equal lengths give false.
        return latest.length > current.length;
    }
}
