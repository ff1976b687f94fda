/*
 * Shows the splash screen while it fetches payout parameters, then opens HomeActivity with a play
 * count taken from the response. onResume starts AsyncGetPayoutParams through
 * getCurrentGivlingSeries, which also arms 10- and 30-second timers that report a slow start.
 * iResponseCallback cancels those timers and passes success to executePayoutParams, which stores
 * the response in shared preferences and sets the static HomeActivity.GIVLING_PLAY_COUNTS before
 * navigating. The payoutRequestPending flag, shared by the request and both callback paths, keeps
 * a resume from starting a second request while one is outstanding. With no network it waits three
 * seconds and opens HomeActivity without fetching.
 */
package com.dordetix.givling.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.common.log.LogWriter;
import com.dordetix.givling.service.async.AsyncGetPayoutParams;
import com.dordetix.givling.vo.GetPayoutParamsLoanQStatusVO;
import com.dordetix.givling.vo.GetPayoutParamsVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends CoreActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Static, so one instance is shared by every SplashActivity; onDestroy replaces it each time
     * an instance is destroyed.
     */
    public static LogWriter logWriter;
    private TextView txtSplashLine, txtSplashTagLine;
    private String endFormattedDate;
    /**
     * Set on each getCurrentGivlingSeries call, even when no new request is sent, so reports
     * measure from the latest resume rather than the first request.
     */
    private String startformattedDate;
    private Handler trackTimeHandler10;
    private Handler trackTimeHandler30;
    private String endFormattedDate30;
    /**
     * Set just before the request starts and cleared by both success and error callbacks; while
     * true, getCurrentGivlingSeries re-arms the timers but sends nothing.
     */
    private boolean payoutRequestPending;

    // Reports a slow splash screen once the request has run for 10 seconds
    private Runnable trackTimeRunnable10 = new Runnable() {
        @Override
        public void run() {
            Calendar cal = Calendar.getInstance();
            System.out.println("Current time => " + cal.getTime());
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            endFormattedDate = dateformat.format(cal.getTime());
            if (!String.valueOf(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)).equals("")) {
                Utility.sendEmail("Splash screen took longer than 10 seconds", "URL: " + Constants.URL_GET_PAYOUT_PARAMS + "\nStart Second: " + startformattedDate + "\nEnd Second: " + endFormattedDate + "\nUserID: " + String.valueOf(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)));
            }
        }
    };

    // Offers the send-email dialog once the request has run for 30 seconds
    private Runnable trackTimeRunnable30 = new Runnable() {
        @Override
        public void run() {
            Calendar cal = Calendar.getInstance();
            System.out.println("Current time => " + cal.getTime());
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            endFormattedDate30 = dateformat.format(cal.getTime());
            showDialog();
        }
    };


    /**
     * Builds a non-cancelable dialog whose send button emails the same timing details as the
     * 10-second report, but with the 30-second end time.
     */
    public void showDialog() {
        if (mActivity != null) {
            final Dialog dialog = new Dialog(this, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_send_email);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            TextView txtSendEmail = (TextView) dialog.findViewById(R.id.txtSendEmail);
            CustomFont.overrideFonts(this, txtDetail, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(this, txtSendEmail, Constants.BRANDON_REGULAR);

            txtSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!String.valueOf(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)).equals("")) {
                        Utility.sendEmail("Splash screen took longer than 10 seconds", "URL: " + Constants.URL_GET_PAYOUT_PARAMS
                                + "\nStart Second: " + startformattedDate + "\nEnd Second: " + endFormattedDate30 + "\nUserID: "
                                + String.valueOf(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)));
                    }
                }
            });

            // A dialog shown on a finishing activity can fail, and the 30-second timer may fire
            // just as the activity leaves.
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_splash);
            DebugLog.LOG_ENABLE = true;
            // The flag is written only after clearUserProfile returns, so a throw inside it leaves
            // the flag unset and the clear is tried again on the next launch.
            if (!SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_DATA_CLEARED, false)) {
                clearUserProfile(mActivity);
                SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_DATA_CLEARED, true);
            }
            uiInitialize();
            saveAppCount();
        } catch (Exception e) {
            DebugLog.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Counts opens only for a logged-in user; the stored value starts at 0, so the first counted
     * open stores 1 and an open with 4 stored stores 5.
     */
    private void saveAppCount() {
        if (Utility.isLoggedIn(mActivity)) {
            int value = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_APP_OPEN_COUNT, 0);
            SharedData.setSharedPrefInteger(mActivity, Constants.PREF_APP_OPEN_COUNT, value + 1);
        }
    }

    public void uiInitialize() {
        txtSplashLine = (TextView) findViewById(R.id.txt_splash);
        txtSplashTagLine = (TextView) findViewById(R.id.txt_splash_tag);
        CustomFont.overrideFonts(this, txtSplashLine, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(this, txtSplashTagLine, Constants.BRANDON_BLACK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels both pending reports; onResume starts fresh timers and sends the request
        // again only if none is still loading, so the elapsed time restarts from zero.
        if (trackTimeHandler10 != null && trackTimeRunnable10 != null) {
            trackTimeHandler10.removeCallbacks(trackTimeRunnable10);
        }
        if (trackTimeHandler30 != null && trackTimeRunnable30 != null) {
            trackTimeHandler30.removeCallbacks(trackTimeRunnable30);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utility.isNetworkAvailable(this)) {
            getCurrentGivlingSeries();
        } else {
            // Offline, no payout data is fetched, so HomeActivity receives whatever
            // GIVLING_PLAY_COUNTS already holds.
            Handler handler = new Handler();
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * Shared navigation step for the offline path: opens HomeActivity with the current static play
     * count and removes the splash from the back stack.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class).putExtra(Constants.INTENT_GIVLING_PLAY_COUNTS, HomeActivity.GIVLING_PLAY_COUNTS));
            finish();
        }
    };

    private IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String uniqueServiceRequestID, String serviceName, Object passedBean) {
            // Cleared first so a later resume can send a new request even if handling below
            // throws.
            payoutRequestPending = false;

            if (trackTimeHandler10 != null && trackTimeRunnable10 != null) {
                trackTimeHandler10.removeCallbacks(trackTimeRunnable10);
            }
            if (trackTimeHandler30 != null && trackTimeRunnable30 != null) {
                trackTimeHandler30.removeCallbacks(trackTimeRunnable30);
            }
            // With a null ID nothing below runs and the activity stays on the splash screen; the
            // timers are already cancelled, so no slow-start report follows either.
            if (uniqueServiceRequestID != null) {
                try {
                    // Only the payout request ID is handled; any other ID is ignored and the
                    // splash stays open.
                    switch (uniqueServiceRequestID) {
                        case Constants.URL_GET_PAYOUT_PARAMS:
                            executePayoutParams(passedBean);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utility.logJsonException(mActivity, uniqueServiceRequestID, serviceName, passedBean.toString(), e.getMessage());
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class).putExtra(Constants.INTENT_GIVLING_PLAY_COUNTS, HomeActivity.GIVLING_PLAY_COUNTS));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class).putExtra(Constants.INTENT_GIVLING_PLAY_COUNTS, HomeActivity.GIVLING_PLAY_COUNTS));
                    finish();
                }
            }
        }

        @Override
        public void onResponseError(String uniqueServiceRequestID, String serviceName, Object passedBean) {
            payoutRequestPending = false;
            try {
                isCurrentGivlingSeries = false;
                startActivity(new Intent(SplashActivity.this, HomeActivity.class).putExtra(Constants.INTENT_GIVLING_PLAY_COUNTS, HomeActivity.GIVLING_PLAY_COUNTS));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both timers are armed before the network check, so if the network drops between onResume's
     * check and this one, the alert is shown and the timers still fire.
     */
    public void getCurrentGivlingSeries() {
        trackTimeHandler10 = new Handler();
        // 10000 ms and 30000 ms after this call the two report runnables run, unless a callback or
        // onPause removes them first.
        trackTimeHandler10.postDelayed(trackTimeRunnable10, 10000);

        trackTimeHandler30 = new Handler();
        trackTimeHandler30.postDelayed(trackTimeRunnable30, 30000);
        try {
            isCurrentGivlingSeries = true;
            if (Utility.isNetworkAvailable(this)) {
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                startformattedDate = dateformat.format(cal.getTime());
                if (!payoutRequestPending) {
                    payoutRequestPending = true;
                    new AsyncGetPayoutParams(SplashActivity.this, iResponseCallback).execute();
                }
            } else {
                Utility.alertDialog(this, R.string.err_internet, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void executePayoutParams(Object bean) throws JSONException {
        // A bean that is not a JSONObject skips all parsing and storage, and the method still
        // falls through to open HomeActivity.
        if (bean instanceof JSONObject) {
            Gson gson = new Gson();
            JSONObject result = (JSONObject) bean;
            isCurrentGivlingSeries = false;
            // The raw response is saved before its response flag is checked, so an unsuccessful
            // reply still replaces the stored payout detail.
            SharedData.setSharedPrefString(SplashActivity.this, Constants.PREF_PAYOUT_DETAIL, result.toString());
            SharedData.setSharedPrefLong(mActivity, Constants.PREF_COUNTDOWN_TIMER_MILLISECONDS, 0);
            // org.json's getString throws JSONException when the key is missing; the callback
            // catches it, logs it and opens HomeActivity.
            String response = result.getString(Constants.JSON_RESPONSE);
            GetPayoutParamsVO getPayoutParamsVO = new GetPayoutParamsVO();
            if (response.equalsIgnoreCase(Constants.JSON_TRUE)) {
                // getJSONObject also throws rather than returning null when the key is missing or
                // holds another type.
                JSONObject jsonObject = result.getJSONObject(Constants.JSON_OBJ);
                if (jsonObject != null) {
                    // Gson fills the fields it can map; the loan queue list is replaced below only
                    // when the array is non-empty.
                    getPayoutParamsVO = gson.fromJson(jsonObject.toString(), GetPayoutParamsVO.class);
                    JSONArray jsonArray = jsonObject.getJSONArray(Constants.JSON_LOAN_Q_STATUS);
                    if (jsonArray.length() > 0) {
                        // loan queue status is an array of arrays; flatten it into one list
                        ArrayList<GetPayoutParamsLoanQStatusVO> getPayoutParamsLoanQStatusVOs = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element must itself be an array; a nested array [[a, b], [c]]
                            // becomes the list a, b, c in that order.
                            JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                getPayoutParamsLoanQStatusVOs.add(gson.fromJson(jsonArray1.getJSONObject(j).toString(), GetPayoutParamsLoanQStatusVO.class));
                            }
                        }
                        getPayoutParamsVO.setPayoutParamsLoanQStatusVOs(getPayoutParamsLoanQStatusVOs);
                    }
                }

                int totalLoansPaid = getTotalLoansPaid(getPayoutParamsVO);
                // Stored under a literal key rather than a Constants entry, so readers must use
                // the same string.
                SharedData.setSharedPrefInteger(this, "totalPaid", totalLoansPaid);
            }
            // Takes the first entry whose loan_status matches Constants.STRING_ONE, ignoring case;
            // if entries with per_cent "40" and then "25" both match, the play count becomes 40.
            for (GetPayoutParamsLoanQStatusVO getPayoutParamsLoanQStatusVO : getPayoutParamsVO.getPayoutParamsLoanQStatusVOs()) {
                if (getPayoutParamsLoanQStatusVO.getLoan_status().equalsIgnoreCase(Constants.STRING_ONE)) {
                    HomeActivity.GIVLING_PLAY_COUNTS = Integer.parseInt(getPayoutParamsLoanQStatusVO.getPer_cent());
                    break;
                }
            }
        }

        // When no entry matches, the extra carries the value GIVLING_PLAY_COUNTS held before this
        // response.
        startActivity(new Intent(SplashActivity.this, HomeActivity.class).putExtra(Constants.INTENT_GIVLING_PLAY_COUNTS, HomeActivity.GIVLING_PLAY_COUNTS));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The writer is bound to this activity instance as it is destroyed; a constructor
            // failure is only printed and leaves the earlier value.
            logWriter = new LogWriter( this );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
