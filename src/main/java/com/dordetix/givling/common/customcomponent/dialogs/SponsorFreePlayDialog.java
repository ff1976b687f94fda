/*
 * Shows a cancelable sponsor free-play dialog whose accept button closes it and starts a new-game
 * request when the network is up, or shows an internet error alert when it is not. The request's
 * reply comes back through a callback that sends URL_NEW_GAME successes to executeSponsorFreePlay.
 * Parse failures there hide the loading view, show a server error and are reported to Crashlytics.
 * A static factory reuses one instance for as long as the same activity is passed in.
 */
package com.dordetix.givling.common.customcomponent.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncNewGame;
import com.dordetix.givling.vo.GetNewGameVO;
import com.dordetix.givling.vo.JsonStartChallenge;
import com.dordetix.givling.vo.ResponseStartChallengeGame;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorFreePlayDialog {
    /**
     * Built once by the constructor; show and dismiss still null-check it before use.
     */
    private Dialog dialog;
    private CoreActivity context;

    public SponsorFreePlayDialog(CoreActivity context) {
        this.context = context;
        buildDialog();
    }

    /**
     * Shared by newInstance; through its context field it holds on to the last activity passed in.
     */
    private static SponsorFreePlayDialog sponsorFreePlayDialog;

    /**
     * Caches one instance in a static field; later calls return it while the activity is the same,
     * and build a new instance when a different activity is passed.
     */
    public static SponsorFreePlayDialog newInstance(CoreActivity context) {
        // Compares by reference, so a recreated activity of the same class counts as different and
        // gets a fresh dialog built on it.
        if (sponsorFreePlayDialog == null || sponsorFreePlayDialog.context != context) {
            sponsorFreePlayDialog = new SponsorFreePlayDialog(context);
        }
        return sponsorFreePlayDialog;
    }

    /**
     * Initialize dialog object
     */
    private void buildDialog() {
        dialog = new Dialog(context, R.style.SignInDialog); // Display custom dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title from dialog
        dialog.setContentView(R.layout.dialog_sponsor_free_play); // Set dialog layout
        dialog.setCanceledOnTouchOutside(true); // Dialog should dismiss on outside touch
        dialog.setCancelable(true); // Dialog can be cancelled
        // Looked up only after setContentView, because the dialog searches its own inflated layout
        // for these ids.
        TextView txtDetail = dialog.findViewById(R.id.txtDetail);
        ImageButton btnAccept = dialog.findViewById(R.id.btnAccept);

        CustomFont.overrideFonts(context, txtDetail, Constants.BRANDON_REGULAR);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the request starts, so it is not left on screen over
                // the loading state.
                dialog.dismiss();
                startSponsorGame();
            }
        });
    }

    private void startSponsorGame() {
        try {
            // Without a connection no request is made and only the alert is shown.
            if (Utility.isNetworkAvailable(context))
                new AsyncNewGame(context, false, iResponseCallback).execute();
            else
                Utility.alertDialog(context, R.string.err_internet, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passed to AsyncNewGame; only a success for URL_NEW_GAME is acted on, and any other ApiName
     * falls through the switch with no effect.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {

        @Override
        public void onResponseSuccess(String ApiName, String KeyName, Object responseData) {
            // A null ApiName is skipped here, because switching on a null String would throw.
            if (ApiName != null) {
                try {
                    switch (ApiName) {
                        case Constants.URL_NEW_GAME:
                            executeSponsorFreePlay(responseData);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    context.showLoadingView(false);
                    context.showErrorView(context.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                    Crashlytics.logException(e);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    context.showLoadingView(false);
                    context.showErrorView(context.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                    Crashlytics.logException(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    context.showLoadingView(false);
                    Crashlytics.logException(e);
                }
            }
        }

        @Override
        public void onResponseError(String ApiName, String KeyName, Object responseData) {

        }
    };

    private void executeSponsorFreePlay(Object responseData) throws JSONException {
        // The response object is turned into text with toString and parsed again by Gson.
        ResponseStartChallengeGame responseStartChallengeGame = new Gson().fromJson(responseData.toString(), ResponseStartChallengeGame.class);
        // Both checks must pass: the response flag is true and the message equals JSON_OK,
        // ignoring case.
        if(responseStartChallengeGame.isResponse() && responseStartChallengeGame.getMessage().equalsIgnoreCase(Constants.JSON_OK)){
            JsonStartChallenge jsonStartChallenge = responseStartChallengeGame.getJson();
            if(jsonStartChallenge != null){
                GetNewGameVO getNewGameVO = new GetNewGameVO();
                String sponsorjsonD = jsonStartChallenge.getGameData();
                // A malformed game data string throws JSONException here, which the callback turns
                // into the server error view.
                JSONObject object = new JSONObject(sponsorjsonD);
            }
        }


    }

    /**
     * Show dialog
     */
    public void show() {
        // Calling show while the dialog is already showing does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    /** Dismiss dialog **/
    public void dismiss() {
        // Calling dismiss on a dialog that is not showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
