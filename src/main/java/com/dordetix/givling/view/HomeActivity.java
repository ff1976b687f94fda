/*
 * Hosts the app's main screen. On creation it picks the first fragment from a notification payload
 * passed as JSON in the launch intent, or from login state. It also starts the ad SDK and
 * registers a notification channel. On each resume it re-reads shared preferences to refresh
 * player info on the home fragment, offer a dialog for an interrupted game, and update the unread
 * badge. Confirming that dialog sends a trivia or challenge request, and its callback clears the
 * stored game keys and reloads player info; a contacts-permission flow and back handling that
 * blocks some in-game fragments complete the screen.
 */
package com.dordetix.givling.view;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.adincube.sdk.AdinCube;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncSetBadChallengeGame;
import com.dordetix.givling.service.async.AsyncSetBadTriviaGame;
import com.dordetix.givling.vo.JsonReqBadChallengeVO;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.NotificationVO;
import com.dordetix.givling.vo.RequestBadChallengeVO;
import com.dordetix.givling.vo.RequestVO;
import com.dordetix.givling.vo.ResponseGetUserChallengeVo;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CoreActivity {

    private String TAG = HomeActivity.class.getSimpleName();

    /**
     * Read from the launch extras in onCreate and passed to the home fragment for logged-out
     * users. Being static, it keeps its last value if a later launch has no extras bundle. It
     * becomes 0 if a bundle exists but lacks the key, because Bundle.getInt defaults to 0.
     */
    public static int GIVLING_PLAY_COUNTS;
    /**
     * The launch intent, kept so that onResume can check its json extra; it must be assigned in
     * onCreate before the first resume.
     */
    private Intent intent;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise this
     * activity's contacts request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 124;
    /**
     * Tags the app-details settings screen opened from the deny dialog, so its return is
     * recognised in onActivityResult.
     */
    private final int REQUEST_CODE_SETTINGS_ASK_PERMISSIONS = 1010;

    /**
     * Built in onRequestPermissionsResult on a denial; onActivityResult dismisses it when the
     * settings screen returns RESULT_OK.
     */
    private Dialog dialogPermission;

    /**
     * Set on the first startGame call, so the jackpot banner is attempted at most once per
     * activity instance, even if that attempt fails.
     */
    private boolean isAnimShown;
    private TextView txtDailyAward;

    /**
     * True from show until the accept button is tapped, so repeated onResume calls do not stack a
     * second interrupted-game dialog.
     */
    private boolean isDialogVisible = false;
    /**
     * Static flag that is true between onResume and onPause, readable from outside this class.
     */
    public static boolean isActivityVisible;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String mMessage = intent.getStringExtra("message");
        }
    };
    private AppLovinIncentivizedInterstitial mAppLovinIncentivizedAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity comes from CoreActivity; when it is null, the whole setup is skipped.
        if (mActivity != null) {
            try {

                // requestFeature must run before setContentView, otherwise the framework throws.
                getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

                setContentView(R.layout.activity_home);
                setDrawerLayout();
                setActionbar();
                txtDailyAward = (TextView) findViewById(R.id.txtDailyAward);
                // Hidden until showBannerNotification makes it visible for its fade animation.
                txtDailyAward.setVisibility(View.GONE);
                intent = getIntent();
                Bundle bundle = intent.getExtras();

                if (bundle != null) {
                    GIVLING_PLAY_COUNTS = bundle.getInt(Constants.INTENT_GIVLING_PLAY_COUNTS);
                }

                // A json extra means the activity was opened from a notification, which then
                // decides the fragment; without it, login state decides.
                if (intent.getStringExtra("json") == null) {
                    setFragmentView();
                } else {
                    String jsonData = intent.getStringExtra("json");
                    Gson gson = new Gson();
                    // Malformed JSON throws JsonSyntaxException. The outer catch then also skips
                    // the ad and channel setup below.
                    final NotificationVO notificationVO = gson.fromJson(jsonData, NotificationVO.class);
                    setNotificationFragments(notificationVO);
                }

                AdinCube.Interstitial.init(mActivity);
                AdinCube.Rewarded.fetch(mActivity);
                AdinCube.UserConsent.ask(mActivity);

                // Only has an effect on API 26 and above; see createNotificationChannel.
                createNotificationChannel();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void startGame() {
        super.startGame();

        if (!isAnimShown) {
            isAnimShown = true;
            // The stored payout detail is a JSON string whose data object holds
            // game_current_jackpot. If the stored string is not valid JSON or lacks either key, a
            // JSONException is caught and no banner appears.
            String data = SharedData.getSharedPrefString(HomeActivity.this, Constants.PREF_PAYOUT_DETAIL, Constants.BLANK_STRING);
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject objData = jsonObject.getJSONObject(Constants.JSON_OBJ);
                String jackpot = objData.getString("game_current_jackpot");
                if (jackpot != null) {
                    // Built as the daily-award label, a space, the currency constant and the
                    // jackpot text; for a jackpot of "1500" the string ends with the currency
                    // constant followed by 1500.
                    showBannerNotification(Constants.STRING_DAILY_AWARD + " " + Constants.STRING_DOLLER + jackpot);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one. The banner appears 1000 ms later, and runOnUiThread keeps the view work
     * on the UI thread.
     */
    public void showBannerNotification(final String message) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtDailyAward.setText(message);
                        txtDailyAward.setVisibility(View.VISIBLE);
                        Animation myFadeInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.myanim);
                        txtDailyAward.startAnimation(myFadeInAnimation); //to start animation
                        myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                txtDailyAward.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // INVISIBLE rather than GONE keeps the banner's layout space after
                                // the fade, unlike the GONE set in onCreate.
                                txtDailyAward.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the settings round trip is handled here. RESULT_OK dismisses the deny dialog, and
        // any other result asks for the permission again.
        if (requestCode == REQUEST_CODE_SETTINGS_ASK_PERMISSIONS) {
            try {
                if (resultCode == RESULT_OK) {
                    DebugLog.i(TAG, "1010 called");
                    if (dialogPermission != null && dialogPermission.isShowing()) {
                        dialogPermission.dismiss();
                    }
                } else {
                    setLocationPermission();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setNotificationFragments(final NotificationVO notificationVO) {
        if (mActivity != null) {
            try {
                // Types 1 to 7 each load their screen and return early. Any other type, including
                // unknown ones, reaches the start-fragment load after the switch. For example,
                // type 3 opens challenge history and type 7 opens the start fragment with the
                // notification text in an alert.
                switch (notificationVO.getType()) {
                    case 1:
                        fragmentHelper.loadChallengesFragment(mActivity);
                        return;

                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        fragmentHelper.loadChallengeHistoryFragment(mActivity);
                        return;

                    case 6:
                        setPlayerGameInfo();
                        return;

                    case 7:
                        fragmentHelper.loadStartFragment(mActivity);
                        Utility.alertDialog(mActivity, notificationVO.getText(), false);
                        return;

                    case 9:
                        fragmentHelper.loadStartFragment(mActivity);
                        break;

                    default:
                        break;
                }
                fragmentHelper.loadStartFragment(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setLocationPermission() {
        if (mActivity != null) {
            try {
                // Runtime permission checks exist only from API 23. Below that this does nothing,
                // because permissions are granted at install.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
                        // The result arrives asynchronously in onRequestPermissionsResult under
                        // REQUEST_CODE_ASK_PERMISSIONS.
                        requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // With one back-stack entry left, the activity finishes instead of popping to an empty
            // container.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                mActivity.finish();
            } else {
                Fragment currentFragment = getCurrentFragment();
                // Back is swallowed for fragments with these tags, so the user cannot leave them
                // with the back key.
                if (currentFragment.getTag() == "PlayGame" || currentFragment.getTag() == "InHouseAdvertising" || currentFragment.getTag() == "GameOver" || currentFragment.getTag() == "Spinner") {
                    return;
                } else {
                    // After the pop, the action bar is shown and enabled again through
                    // CoreActivity.
                    super.onBackPressed();
                    ((CoreActivity) mActivity).setBarVisibility(true);
                    ((CoreActivity) mActivity).enableBar(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Fragment getCurrentFragment() {
        // The back-stack entry name must equal the fragment's tag for the lookup to work. With an
        // empty back stack the index is -1 and getBackStackEntryAt throws, and onBackPressed's
        // catch absorbs that.
        FragmentManager fm = getSupportFragmentManager();
        final String backEntryName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        final Fragment currentFragment = fm.findFragmentByTag(backEntryName);
        return currentFragment;
    }

    private void setFragmentView() {
        if (mActivity != null) {
            try {
                // Logged-out users get the home fragment with the play count from the launch
                // extras; logged-in users go to setPlayerGameInfo.
                if (!Utility.isLoggedIn(mActivity)) {
                    fragmentHelper.loadHomeFragment(mActivity, GIVLING_PLAY_COUNTS);
                } else {
                    setPlayerGameInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.i(TAG, "onResume called");
        if (mActivity != null) {
            try {
                isActivityVisible = true;
                DebugLog.i(TAG, "Activity onResume");

                // Pairs with the unregisterReceiver in onPause; notificationReceiver and
                // intentFilter come from CoreActivity.
                registerReceiver(notificationReceiver, intentFilter);

                // Skipped for notification launches, whose fragment was chosen in onCreate.
                // Otherwise player info is refreshed only while the current fragment is named Home
                // and the login preference is true.
                if (intent.getStringExtra("json") == null) {

                    final boolean isLogin = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_LOGIN, false);
                    final String currentFragment = fragmentHelper.getCurrentFragmentName();
                    if (currentFragment != null) {
                        if (currentFragment.trim().equals("Home")) {
                            if (isLogin) {
                                setPlayerGameInfo();
                            }
                        }
                    }
                }

                final String game = SharedData.getSharedPrefString(mActivity, Constants.PREF_GAME, Constants.ERROR_STRING);
                final boolean isBadGame = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_BAD_GAME_AVAILABLE, false);
                // PREF_GAME defaults to ERROR_STRING, which is BLANK_STRING, so a missing value
                // skips the dialog too; the inner check is then always true, which makes the
                // bad-game flag irrelevant here.
                if (!game.equals(Constants.BLANK_STRING)) {
                    if (isBadGame || !game.equals(Constants.BLANK_STRING)) {
                        // Guards against showing the non-cancelable dialog twice when the activity
                        // resumes again while it is open.
                        if (!isDialogVisible) {
                            showGameInterruptedDialog(game);
                        }
                    }
                }
                // Defaults to -1 when no unread count has been stored, and that value is passed to
                // setUnreadCount unchanged.
                final int unreadNotificationCounts = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_UNREAD_NOTIFICATION, -1);
                setUnreadCount(unreadNotificationCounts);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    /**
     * The dialog clears the interrupted game. Because setCancelable(false) runs after
     * setCanceledOnTouchOutside(true), neither back nor an outside touch closes it, so the accept
     * button is the only way out.
     */
    public void showGameInterruptedDialog(String game) {
        final String gameType = game;
        final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        final TextView txtInfo = (TextView) dialog.findViewById(R.id.txtInfo);
        txtInfo.setText(mActivity.getResources().getString(R.string.dialog_message_bad_game));
        CustomFont.overrideFonts(mActivity, txtInfo, Constants.BRANDON_REGULAR);

        ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.dismiss();
                // Clearing the flag lets a later onResume offer the dialog again if the report
                // below does not clear the stored game.
                isDialogVisible = false;
                DebugLog.e(TAG, "Bad game was : " + gameType);
                setBadGame(gameType);
            }
        });
        // Set before show so that the guard in onResume already sees the dialog as open.
        isDialogVisible = true;
        dialog.show();
    }

    public void setBadGame(final String gameType) {
        if (mActivity != null) {
            try {
                // Offline, no request is sent and the stored game keys stay set, so the dialog
                // comes back on the next resume.
                if (Utility.isNetworkAvailable(mActivity)) {
                    showLoadingView(true);
                    // Trivia sends the user id and token. Challenge also sends the stored
                    // challenge id. Any missing id is sent as -1 and a missing token as an empty
                    // string.
                    if (gameType.equals(Constants.GAME_TRIVIA)) {
                        RequestVO requestVO = new RequestVO();
                        JsonReqVO jsonReqVO = new JsonReqVO();
                        jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
                        jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
                        requestVO.setJson(jsonReqVO);
                        // The request runs asynchronously and reports to iResponseCallback, which
                        // both game types share.
                        new AsyncSetBadTriviaGame(mActivity, requestVO, iResponseCallback).execute();
                    } else if (gameType.equals(Constants.GAME_CHALLENGE)) {
                        RequestBadChallengeVO badChallengeVO = new RequestBadChallengeVO();
                        JsonReqBadChallengeVO jsonReqVO = new JsonReqBadChallengeVO();
                        jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
                        jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
                        jsonReqVO.setChallengeId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_CHALLENGE_ID, -1));
                        badChallengeVO.setJson(jsonReqVO);
                        new AsyncSetBadChallengeGame(mActivity,badChallengeVO,iResponseCallback).execute();
                    }
                } else {
                    showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLoadingView(false);
            }
        }
    }


    /**
     * Handles replies for both bad-game requests. The response object is cast to JSONObject,
     * turned back into text and parsed with Gson into ResponseGetUserChallengeVo for either game
     * type.
     */
    IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String uri, String json, Object response) {
            if (mActivity != null) {
                try {

                    String data = ((JSONObject) response).toString();
                    Gson gson = new Gson();
                    ResponseGetUserChallengeVo responseGetUserChallengeVo = gson.fromJson(data, ResponseGetUserChallengeVo.class);
                    // On success both preference keys are reset, so the check in onResume no
                    // longer finds a game to offer. On failure the loading view is hidden and the
                    // server's message is shown.
                    if (responseGetUserChallengeVo.isResponse()) {
                        SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_BAD_GAME_AVAILABLE, false);
                        SharedData.setSharedPrefString(mActivity, Constants.PREF_GAME, Constants.ERROR_STRING);
                        setPlayerGameInfo();
                    } else {
                        showLoadingView(false);
                        showServerError(responseGetUserChallengeVo.getMessage());
                    }


                } catch (JsonSyntaxException e) {
                    showErrorView(getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                    // Logs the request URI, the request JSON and the raw response together with
                    // the parse error.
                    Utility.logJsonException(mActivity, uri, json, response.toString(), e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadingView(false);
                    showErrorView(getResources().getString(R.string.err_error_occurred), mActivity.getResources().getString(R.string.err_error_occurred));
                }
            }

        }

        @Override
        public void onResponseError(String uri, String json, Object error) {
            if (mActivity != null) {
                try {
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };


    @Override
    protected void onPause() {
        super.onPause();
        if (mActivity != null) {
            try {
                // Cleared before unregistering, so outside readers see the activity as hidden even
                // if unregistering throws. Unregistering a receiver that is not registered throws
                // IllegalArgumentException, which the catch absorbs.
                isActivityVisible = false;
                unregisterReceiver(notificationReceiver);
                DebugLog.i(TAG, "Activity onPause");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.i(TAG, "Activity onStop");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS:
                    // A grant needs no action. An empty result array, which the platform can
                    // deliver when a request is interrupted, is treated as a denial.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        dialogPermission = new Dialog(mActivity);
                        dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogPermission.setContentView(R.layout.dialog_permission_deny);
                        dialogPermission.setCanceledOnTouchOutside(false);
                        dialogPermission.setCancelable(false);
                        TextView txtTitle = (TextView) dialogPermission.findViewById(R.id.txtTitle);
                        final TextView txtDescription = (TextView) dialogPermission.findViewById(R.id.txtDescription);
                        Button btnRequestAgain = (Button) dialogPermission.findViewById(R.id.btnRequestAgain);
                        Button btnSettings = (Button) dialogPermission.findViewById(R.id.btnSettings);


                        CustomFont.overrideFonts(mActivity, txtTitle, Constants.BRANDON_BLACK);
                        CustomFont.overrideFonts(mActivity, txtDescription, Constants.BRANDON_REGULAR);
                        CustomFont.overrideFonts(mActivity, btnRequestAgain, Constants.BRANDON_BLACK);
                        CustomFont.overrideFonts(mActivity, btnSettings, Constants.BRANDON_BLACK);


                        btnRequestAgain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismisses the dialog and asks again, which can end back here
                                // with a fresh dialog.
                                dialogPermission.dismiss();
                                setLocationPermission();
                            }
                        });

                        btnSettings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogPermission.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                                intent.setData(uri);
                                // Opens this app's details page in system settings for a result,
                                // so the return lands in onActivityResult with the settings
                                // request code.
                                startActivityForResult(intent, REQUEST_CODE_SETTINGS_ASK_PERMISSIONS);
                            }
                        });

                        boolean isUserDeniedPermenantly;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            isUserDeniedPermenantly = true;
                        } else {
                            // After a denial, shouldShowRequestPermissionRationale is false only
                            // when the user chose not to be asked again. For example, a first
                            // plain denial gives true and offers "request again", while a denial
                            // with "don't ask again" gives false and offers only the settings
                            // button.
                            isUserDeniedPermenantly = !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
                        }

                        if (isUserDeniedPermenantly) {
                            btnRequestAgain.setVisibility(View.GONE);
                            btnSettings.setVisibility(View.VISIBLE);
                            txtDescription.setText(getResources().getString(R.string.permission_denied_completely));
                        } else {
                            btnRequestAgain.setVisibility(View.VISIBLE);
                            btnSettings.setVisibility(View.GONE);
                            txtDescription.setText(getResources().getString(R.string.permission_denied));
                        }
                        // Avoids calling show on a dialog that is already on screen.
                        if (dialogPermission != null && !dialogPermission.isShowing()) {
                            dialogPermission.show();
                        }
                    }
                    break;
                default:
                    // Request codes not owned here are passed to the superclass.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNotificationChannel() {
            // Create the NotificationChannel only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel ID must match the one used when notifications are posted. Calling
                // this on each onCreate is harmless, because creating a channel whose ID already
                // exists only updates its name and description.
                CharSequence name = "Givling Notifications";
                String description = "Givling Notifications";
                String CHANNEL_ID = "com.dordetix.givling.common.fcm";
                // IMPORTANCE_HIGH lets notifications make sound and appear as heads-up alerts.
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                // The pattern alternates wait and vibrate times in milliseconds: wait 200, vibrate
                // 1000, wait 200, vibrate 1000.
                channel.setVibrationPattern(new long[]{200, 1000, 200, 1000});
                channel.enableVibration(true);
                // Register the channel with the system
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            boolean chl =   notificationChannel.canBypassDnd();
            }

    }


}
