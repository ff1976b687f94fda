/*
 * Runs a ten-slot prize wheel, optionally gated behind a video ad, and then leaves for either the
 * start screen or the game-over screen. onCreate registers AdinCube interstitial and rewarded
 * listeners, and onActivityCreated either shows a no-ad error or requests the wheel values from
 * the server. executeGenerateSpinnerValues parses that response, draws the wheel, picks the
 * winning slot, and then either reveals the wheel or plays an ad first. When the ad closes, an
 * ad-count request is sent, and its callback reveals the wheel. A tap spins the wheel onto the
 * winning slot, sends the reward token, plays effects and shows a winner dialog whose button
 * navigates away.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeInterstitialEventListener;
import com.adincube.sdk.AdinCubeRewardedEventListener;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.plattysoft.leonids.ParticleSystem;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncGenerateSpinnerValues;
import com.dordetix.givling.service.async.AsyncIncreaseAdViewCount;
import com.dordetix.givling.service.async.AsyncSendSpinnerReward;
import com.dordetix.givling.vo.GameOverVO;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;
import com.dordetix.givling.vo.ScoreVO;
import com.dordetix.givling.vo.SpinnerClove;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state is filled through the static factories rather than a Bundle, so the fields set there
 * exist only on the instance the factory returned.
 */
public class SpinnerFragment extends Fragment {

    /**
     * Set by the factories and replaced in onAttach when an activity is available. It is the
     * context for ads, preferences and dialogs, and it is cast to CoreActivity for navigation and
     * bar control.
     */
    private Activity mActivity;
    private View mView;


    /**
     * When true, the wheel stays hidden until an ad has been shown and closed. Both
     * onActivityCreated and executeGenerateSpinnerValues read it.
     */
    private boolean mPlayAdFirst;
    /**
     * True only when built by the game-over factory; it decides whether the exits rebuild the
     * game-over screen or load the start screen.
     */
    private boolean returnToGameOver = false;

    private ImageView imageViewBearHead, imageViewPiePieces;
    private RelativeLayout adLayout, spinnerLayout;
    /**
     * Created only just before the ad is requested and dismissed by the ad shown or error
     * callbacks, so it stays null on the no-ad path.
     */
    private AlertDialog loadingDialog;
    /**
     * Shown when an ad is hidden, and dismissed only when the ad-count request answers, whether it
     * succeeds or fails.
     */
    private AlertDialog closingDialog;

    /**
     * Value of the slot currently under the pointer. drawWheel sets it to the first slot's value,
     * and a spin sets it to the winning value.
     */
    private int mCurrentValue;
    /**
     * Built in drawWheel, where list position equals slot index, so winning_index from the server
     * indexes it directly.
     */
    private List<SpinnerClove> mSpinnerCloveList;
    private SpinnerClove mStartingClove;
    private SpinnerClove mWinningClove;
    /**
     * Server-issued token sent back with the reward request once the spin animation ends.
     */
    private String rewardToken;
    /**
     * Chooses between the coin wording and the points wording (value times 15) in the winner
     * dialog.
     */
    private boolean isCoinReward;

    /**
     * These four game results are only carried through to loadGameOverFragment when this screen
     * exits.
     */
    private int teamScore;
    private ArrayList<ScoreVO> scoreVOs = new ArrayList<>();
    private GameOverVO gameOverVO;
    private ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs;

    /**
     * Read when the ad-count request succeeds, to choose between revealing the wheel and leaving
     * the screen. Every assignment in this class sets it to true.
     */
    private boolean clickedIntoVideoAd = true;

    /**
     * Used when no game-over screen should follow: returnToGameOver keeps its false default, so
     * the exits go to the start fragment.
     */
    public static SpinnerFragment newInstance(Activity activity, boolean mPlayAdFirst) {

        SpinnerFragment spinnerFragment = new SpinnerFragment();
        spinnerFragment.mActivity = activity;
        spinnerFragment.mPlayAdFirst = mPlayAdFirst;
        return spinnerFragment;
    }

    /**
     * Used after a game. It stores the results and sets returnToGameOver, so both the winner
     * dialog and the ad path can rebuild the game-over screen with them.
     */
    public static SpinnerFragment newInstance(Activity activity,
                                              final int teamScore,
                                              final ArrayList<ScoreVO> scoreVOs,
                                              final ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs,
                                              final GameOverVO gameOverVO,
                                              boolean mPlayAdFirst) {

        SpinnerFragment spinnerFragment = new SpinnerFragment();
        spinnerFragment.teamScore = teamScore;
        spinnerFragment.scoreVOs = scoreVOs;
        spinnerFragment.gameOverVO = gameOverVO;
        spinnerFragment.resultLeaderBoardPartnersVOs = resultLeaderBoardPartnersVOs;
        spinnerFragment.mActivity = activity;
        spinnerFragment.mPlayAdFirst = mPlayAdFirst;
        spinnerFragment.returnToGameOver = true;
        return spinnerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are registered on AdinCube's static interstitial and rewarded objects
        // here, before any ad can be shown from this screen.
        AdinCube.Interstitial.setEventListener(new AdinCubeInterstitialEventListener() {

            @Override
            public void onAdCached() {
                // OGURY Interstitial is ready to be displayed
                DebugLog.i("Ogury Interstitial: adCached ", "Ad successfully cached.");

                // Each callback logs a custom Answers event with the stored user id, falling back
                // to Constants.ERROR_INDICATOR when the preference is missing.
                final CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Interstitial: adCached");
                eyeosCustomEvent.putCustomAttribute("userid", String.valueOf(SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)));
                Answers.getInstance().logCustom(eyeosCustomEvent);
            }

            @Override
            public void onAdShown() {
                // OGURY Interstitial is displayed
                DebugLog.i("Ogury Interstitial: adShown", "Ad successfully displayed.");
                clickedIntoVideoAd = true;

                // The ad is now on screen, so the "Loading Advertisement..." dialog created before
                // the ad request is removed.
                loadingDialog.dismiss();

                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Interstitial: adShown");
                eyeosCustomEvent.putCustomAttribute("userid", "" + SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
                Answers.getInstance().logCustom(eyeosCustomEvent);
            }

            @Override
            public void onAdClicked() {
                DebugLog.i("Ogury Interstitial: adClicked", "Ad clicked.");
                clickedIntoVideoAd = true;

                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Interstitial: adClicked");
                eyeosCustomEvent.putCustomAttribute("userid", "" + SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
                Answers.getInstance().logCustom(eyeosCustomEvent);
            }

            @Override
            public void onAdHidden() {
                // OGURY Interstitial has been closed
                DebugLog.i("Ogury Interstitial: adHidden ", "Ad successfully hidden.");

                // Covers the gap until the ad-count request returns; the iResponseCallback branch
                // for that URL dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("Closing Advertisement...");
                closingDialog = builder.create();
                closingDialog.show();

                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Interstitial: adHidden");
                eyeosCustomEvent.putCustomAttribute("userid", "" + SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
                Answers.getInstance().logCustom(eyeosCustomEvent);

                // Its success reply reaches the URL_INCREASE_AD_COUNT branch, which is the step
                // that finally shows the wheel.
                new AsyncIncreaseAdViewCount(getActivity(), iResponseCallback).execute();
            }

            @Override
            public void onError(String s) {
                // OGURY Interstitial is errored
                DebugLog.i("Ogury Interstitial: error", "Ad errored.");
                // The error dialog appears only while the loading dialog is still up, meaning an
                // ad was being awaited. Otherwise the error is only logged.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    showErrorDialog(mActivity.getResources().getString(R.string.msg_no_video_ad_available_right_now));
                }

                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Interstitial: error");
                eyeosCustomEvent.putCustomAttribute("userid", "" + SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
                Answers.getInstance().logCustom(eyeosCustomEvent);
            }
        });

        // Mirrors the interstitial listener; onAdFetched and onAdCompleted do nothing.
        AdinCube.Rewarded.setEventListener(new AdinCubeRewardedEventListener() {
            @Override
            public void onAdFetched() {
            }

            @Override
            public void onAdShown() {
                // OGURY Rewarded is displayed
                DebugLog.i("Ogury Rewarded: adShown", "Ad successfully displayed.");
                clickedIntoVideoAd = true;

                loadingDialog.dismiss();

                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Rewarded: adShown");
                eyeosCustomEvent.putCustomAttribute("userid", "" + SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
                Answers.getInstance().logCustom(eyeosCustomEvent);
            }

            @Override
            public void onAdClicked() {
                DebugLog.i("Ogury Rewarded: adClicked", "Ad clicked.");
                clickedIntoVideoAd = true;

                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Rewarded: adClicked");
                eyeosCustomEvent.putCustomAttribute("userid", "" + SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
                Answers.getInstance().logCustom(eyeosCustomEvent);
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdHidden() {
                // OGURY Rewarded has been closed; fetch the next one
                DebugLog.i("Ogury Rewarded: adHidden", "Ad successfully hidden.");

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("Closing Advertisement...");
                closingDialog = builder.create();
                closingDialog.show();

                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Rewarded: adHidden");
                eyeosCustomEvent.putCustomAttribute("userid", "" + SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
                Answers.getInstance().logCustom(eyeosCustomEvent);

                // Starts loading the next rewarded ad before the view is counted, so a later spin
                // can use it.
                AdinCube.Rewarded.fetch(mActivity);

                new AsyncIncreaseAdViewCount(getActivity(), iResponseCallback).execute();
            }

            @Override
            public void onError(String s) {
                // OGURY Rewarded is errored
                DebugLog.i("Ogury Rewarded: error", "Ad errored.");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    showErrorDialog(mActivity.getResources().getString(R.string.msg_no_video_ad_available_right_now));
                }

                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury Rewarded: error");
                eyeosCustomEvent.putCustomAttribute("userid", "" + SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
                Answers.getInstance().logCustom(eyeosCustomEvent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_spinner, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If neither a factory nor onAttach supplied an activity, the whole setup is skipped and
        // the views stay unbound.
        if (mActivity != null) {
            try {
                spinnerLayout = mView.findViewById(R.id.spinnerLayout);
                adLayout = mView.findViewById(R.id.adLayout);

                final TextView textViewSpinText = mView.findViewById(R.id.textViewSpinText);
                CustomFont.overrideFonts(mActivity, textViewSpinText, Constants.BRANDON_BLACK);

                imageViewBearHead = mView.findViewById(R.id.imageBearHead);
                // Both the centre image and the pie image start the same spin through
                // onClickListener.
                imageViewBearHead.setOnClickListener(onClickListener);

                imageViewPiePieces = mView.findViewById(R.id.imageViewPiePieces);
                imageViewPiePieces.setOnClickListener(onClickListener);

                // The wheel stays hidden until the values arrive and, when required, an ad has
                // been watched.
                spinnerLayout.setVisibility(View.GONE);

                // An ad is required but neither ad type is ready. The code logs the event, starts
                // loading both types and shows an error dialog whose button goes to the start
                // screen; no wheel values are requested.
                if (mPlayAdFirst && !AdinCube.Rewarded.isReady(mActivity)
                        && !AdinCube.Interstitial.isReady(mActivity)) {

                    CustomEvent eyeosCustomEvent = new CustomEvent("Ogury: No Video Available");
                    eyeosCustomEvent.putCustomAttribute("userid", String.valueOf(SharedData.getSharedPrefInteger(mActivity,
                            Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)));
                    eyeosCustomEvent.putCustomAttribute("zipcode", SharedData.getSharedPrefString(mActivity,
                            Constants.PREF_USER_ZIP_CODE, Constants.BLANK_STRING));
                    Answers.getInstance().logCustom(eyeosCustomEvent);

                    if (!AdinCube.Rewarded.isReady(mActivity)) {
                        AdinCube.Rewarded.fetch(mActivity);
                    }
                    if (!AdinCube.Interstitial.isReady(mActivity)) {
                        AdinCube.Interstitial.init(mActivity);
                    }

                    showErrorDialog(getActivity().getResources().getString(R.string.msg_no_video_ad_available_right_now));
                } else {
                    // The reply arrives in iResponseCallback under URL_GENERATE_SPINNER_VALUES and
                    // is handled by executeGenerateSpinnerValues.
                    new AsyncGenerateSpinnerValues(mActivity, iResponseCallback).execute();
                }

                // PREF_GAME is cleared to a blank string each time this screen is set up, on both
                // branches above.
                SharedData.setSharedPrefString(mActivity, Constants.PREF_GAME, Constants.BLANK_STRING);

            } catch (Exception e) {
                // Any failure during setup is only reported; the wheel stays hidden, with no
                // dialog to leave the screen.
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored once the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                switch (view.getId()) {
                    case R.id.imageBearHead:
                        rotateWheel();
                        break;
                    case R.id.imageViewPiePieces:
                        rotateWheel();
                        break;
                }
            }
        }
    };

    /**
     * Dispatches on apiUrl. Wheel values, reward sending and ad counting share this single
     * callback.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String apiUrl, String cmdApi, Object responseObject) {
            switch (apiUrl) {
                case Constants.URL_GENERATE_SPINNER_VALUES:
                    try {
                        executeGenerateSpinnerValues(responseObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed wheel reply is logged along with the raw response text, and
                        // CoreActivity's server error view replaces the screen.
                        Utility.logJsonException(mActivity, apiUrl, cmdApi, responseObject.toString(),
                                e.getMessage());
                        ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                    }
                    break;
                // The reward reply is ignored; the winner dialog is scheduled by the animation end
                // regardless of this result.
                case Constants.URL_SEND_VIRTUAL_CURRENCY:
                    // Do nothing.
                    break;
                case Constants.URL_INCREASE_AD_COUNT:
                    if (closingDialog != null) {
                        closingDialog.dismiss();
                    }

                    ((CoreActivity) mActivity).setBarVisibility(true);
                    if (clickedIntoVideoAd) {
                        ((CoreActivity) mActivity).enableBar(false);
                        spinnerLayout.setVisibility(View.VISIBLE);
                        adLayout.setVisibility(View.GONE);
                    } else {
                        ((CoreActivity) mActivity).enableBar(true);
                        // This branch leaves without spinning, using the same destination rule as
                        // the winner dialog.
                        if (returnToGameOver) {
                            ((CoreActivity) mActivity).fragmentHelper.loadGameOverFragment(mActivity,
                                    teamScore, scoreVOs, resultLeaderBoardPartnersVOs, gameOverVO, true);
                        } else {
                            ((CoreActivity) mActivity).fragmentHelper.loadStartFragment(mActivity);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onResponseError(String apiUrl, String cmdApi, Object responseObject) {
            // Errors for the wheel values and the ad count both end in the server error dialog,
            // whose button returns to the start screen. Reward-send errors fall through and are
            // ignored.
            switch (apiUrl) {
                case Constants.URL_GENERATE_SPINNER_VALUES:
                case Constants.URL_INCREASE_AD_COUNT:
                    if (closingDialog != null) {
                        closingDialog.dismiss();
                    }
                    showErrorDialog(mActivity.getResources().getString(R.string.err_server));
                    break;
            }
        }
    };

    /**
     * Fills the ten views tagged SpinnerValue_1 to SpinnerValue_10 from the first ten entries of
     * spinnerValues and builds one clove per slot. spinnerValues must therefore hold at least ten
     * entries; any extra entries are ignored.
     */
    private void drawWheel() {
        mSpinnerCloveList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            int value = spinnerValues[i];

            ImageView imageView = mView.findViewWithTag("SpinnerValue_" + (i + 1));
            imageView.setImageResource(getNumberImageResourceId(value));
            imageView.setAlpha(1.0f);
            // Before any spin, slot 0 is treated as the slot under the pointer, because slot 0 has
            // angle 0.
            if (i == 0) {
                mCurrentValue = value;
            }
            mSpinnerCloveList.add(buildClove(i, value));
        }
    }

    /**
     * Default values, replaced by the server's array in executeGenerateSpinnerValues. Each one has
     * a matching drawable in getNumberImageResourceId.
     */
    private int[] spinnerValues = {1, 5, 10, 20, 30, 40, 50, 75, 100, 500};

    private int getNumberImageResourceId(int spinnerValue) {
        int numberImageResourceId = 0;
        // A value outside the ten listed cases returns 0, so that slot gets no number image.
        switch (spinnerValue) {
            case 1:
                numberImageResourceId = R.drawable.number1;
                break;
            case 5:
                numberImageResourceId = R.drawable.number5;
                break;
            case 10:
                numberImageResourceId = R.drawable.number10;
                break;
            case 20:
                numberImageResourceId = R.drawable.number20;
                break;
            case 30:
                numberImageResourceId = R.drawable.number30;
                break;
            case 40:
                numberImageResourceId = R.drawable.number40;
                break;
            case 50:
                numberImageResourceId = R.drawable.number50;
                break;
            case 75:
                numberImageResourceId = R.drawable.number75;
                break;
            case 100:
                numberImageResourceId = R.drawable.number100;
                break;
            case 500:
                numberImageResourceId = R.drawable.number500;
                break;
        }
        return numberImageResourceId;
    }

    /**
     * Gives each slot a 36-degree arc centred on 36 × index. The loop adds 36 per step, so index 3
     * gets mid 108 with range 90 to 126. Index 0 would get min −18, which is replaced by 342, so
     * its range runs 342 to 18 across zero.
     */
    private SpinnerClove buildClove(int index, int value) {
        SpinnerClove clove = new SpinnerClove();

        float midValue = 0;
        for (int i = 0; i <= index; i++) {
            if (i == index) {
                clove.setMidValue(midValue);
                clove.setMinValue(midValue - 18);
                clove.setMaxValue(midValue + 18);
                clove.setValue(value);
                clove.setIndex(index);

                // Only index 0 can produce a negative minimum here, since every other mid value is
                // at least 36.
                if (clove.getMinValue() < 0) {
                    clove.setMinValue(342);
                }
            }
            midValue += 36;
        }

        return clove;
    }

    /**
     * Finds the slot by value, not by position, so with duplicate values the first matching slot
     * wins. It returns null when no slot holds mCurrentValue.
     */
    private SpinnerClove getCurrentClove() {
        for (SpinnerClove spinnerClove : mSpinnerCloveList) {
            if (spinnerClove.getValue() == mCurrentValue) {
                return spinnerClove;
            }
        }
        return null;
    }

    private void rotateWheel() {
        ConstraintLayout wheel = mView.findViewById(R.id.spinnerInnerLayout);
        // Both tap targets are disabled so only one spin can start; nothing here enables them
        // again.
        imageViewBearHead.setEnabled(false);
        imageViewPiePieces.setEnabled(false);

        // Must run before mCurrentValue is overwritten with the winning value on the next line, or
        // the start angle would be the winning slot's angle.
        mStartingClove = getCurrentClove();

        mCurrentValue = mWinningClove.getValue();

        String tag = "SpinnerFragment:rotate";
        Log.i(tag, String.format("Starting value: %d", mStartingClove.getValue()));
        Log.i(tag, String.format("Starting index: %d", mStartingClove.getIndex()));
        Log.i(tag, String.format("Winning value: %d", mWinningClove.getValue()));
        Log.i(tag, String.format("Winning index: %d", mWinningClove.getIndex()));

        // Two full turns past the winning clove, counter-clockwise
        float endValue = mWinningClove.getMidValue();
        endValue += 360 * 2;
        endValue *= -1;

        // The rotation pivots on the centre of the wheel layout, starting at the previous slot's
        // angle.
        final RotateAnimation rotateAnimation = new RotateAnimation(mStartingClove.getMidValue(), endValue,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores full opacity on the winning slot's number image once the wheel has
                // stopped.
                ImageView imageView = mView.findViewWithTag("SpinnerValue_" + (mWinningClove.getIndex() + 1));
                imageView.setAlpha(1.0f);

                // The reward is claimed only after the animation finishes, using the token from
                // the wheel-values reply.
                new AsyncSendSpinnerReward(mActivity, iResponseCallback).execute(rewardToken);

                Utility.playSound(getActivity(), R.raw.fire_works_one);
                showEmission();
                final Handler handler = new Handler();
                // The 2000 ms delay lets the sound and particles play before the dialog covers the
                // screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWinnerDialog(mWinningClove.getValue());
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A 4-second spin that slows toward the end. fillAfter keeps the wheel at the final angle
        // instead of snapping back to its start.
        rotateAnimation.setDuration(4000);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        wheel.startAnimation(rotateAnimation);

        // The spin sound starts together with the animation, not when it ends.
        playSpinnerSound();
    }

    private void playSpinnerSound() {
        Utility.playSound(mActivity, R.raw.luckyspin);
    }

    private void showWinnerDialog(int winningValue) {

        // This guard matters because the method runs from a delayed Handler and the fragment may
        // have been detached by then.
        if (mActivity == null || !isAdded())
            return;

        String description;
        // Coins show the raw value, while points multiply it by 15; a winning 20 reads "300
        // points".
        if (isCoinReward) {
            description = String.format("You're a Force for Good!\nYou received %d coin. " +
                    "Refresh the app to see your coin.", winningValue);
        } else {
            description = String.format("You're a Force for Good!\nYou received %d points. " +
                    "Refresh the app to see your points.", winningValue * 15);
        }

        // A non-cancellable dialog with no title, so its single button is the only way out.
        final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_invite_user);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // set the custom dialog components - text and button
        TextView textDetail = (dialog.findViewById(R.id.txtDetail));
        ImageButton btnAccept = (dialog.findViewById(R.id.btnAccept));
        textDetail.setText(description);

        CustomFont.overrideFonts(mActivity, textDetail, Constants.BRANDON_REGULAR);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The destination depends on which factory built this fragment, as in the ad-count
                // callback.
                if (SpinnerFragment.this.returnToGameOver) {
                    ((CoreActivity) mActivity).fragmentHelper.loadGameOverFragment(mActivity,
                            teamScore,
                            scoreVOs,
                            resultLeaderBoardPartnersVOs,
                            gameOverVO,
                            true);
                } else {
                    ((CoreActivity) mActivity).fragmentHelper.loadStartFragment(mActivity);
                }
            }
        });
        dialog.show();
    }

    private void showErrorDialog(String errorMessage) {
        // The same detach guard as the winner dialog, since ad callbacks can arrive after the
        // screen has gone.
        if (mActivity == null || !isAdded())
            return;

        final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_invite_user);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // set the custom dialog components - text and button
        TextView textDetail = (dialog.findViewById(R.id.txtDetail));
        ImageButton btnAccept = (dialog.findViewById(R.id.btnAccept));
        textDetail.setText(errorMessage);

        CustomFont.overrideFonts(mActivity, textDetail, Constants.BRANDON_REGULAR);
        // Every error exit goes to the start screen and leaves the bar both visible and enabled.
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((CoreActivity) mActivity).fragmentHelper.loadStartFragment(mActivity);
                ((CoreActivity) mActivity).setBarVisibility(true);
                ((CoreActivity) mActivity).enableBar(true);
            }
        });
        dialog.show();
    }

    /**
     * Tries a rewarded ad first. If none is ready, it starts loading one and falls back to a ready
     * interstitial. If neither is ready, it logs the event, removes the loading dialog, starts the
     * interstitial loading and shows the no-ad error.
     */
    private void showOguryAd() {
        if (AdinCube.Rewarded.isReady(mActivity)) {
            AdinCube.Rewarded.show(mActivity);
        } else {
            // OGURY Fetch a rewarded ad for next time and fall back to the interstitial.
            AdinCube.Rewarded.fetch(mActivity);
            if (AdinCube.Interstitial.isReady(mActivity)) {
                AdinCube.Interstitial.show(mActivity);
            } else {
                CustomEvent eyeosCustomEvent = new CustomEvent("Ogury: No Video Available");
                eyeosCustomEvent.putCustomAttribute("userid", String.valueOf(SharedData.getSharedPrefInteger(mActivity,
                        Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)));
                eyeosCustomEvent.putCustomAttribute("zipcode", SharedData.getSharedPrefString
                        (mActivity,
                                Constants.PREF_USER_ZIP_CODE,
                                Constants.BLANK_STRING));
                Answers.getInstance().logCustom(eyeosCustomEvent);

                loadingDialog.dismiss();
                AdinCube.Interstitial.init(mActivity);
                showErrorDialog(getActivity().getResources().getString(R.string.msg_no_video_ad_available_right_now));
            }
        }
    }

    /**
     * Fires three one-shot bursts of 70 particles, drawn from pools of 100 with a 3000 ms
     * lifetime, one from each of CoreActivity's logo, menu button and user button.
     */
    private void showEmission() {
        int numberOfParticles = 100;
        int numberOfParticlesAtOnce = 70;
        long timeToLive = 3000;
        ParticleSystem particleSystem = new ParticleSystem(mActivity, numberOfParticles,
                R.drawable.ic_star, timeToLive);
        particleSystem.setScaleRange(0.7f, 1.3f);
        particleSystem.setSpeedRange(0.1f, 0.25f);
        particleSystem.setScaleRange(1f, 3f);
        particleSystem.setFadeOut(200, new AccelerateInterpolator());
        particleSystem.oneShot((((CoreActivity) mActivity).imgBtnGivlingLogo), numberOfParticlesAtOnce);

        ParticleSystem starEmissionOne = new ParticleSystem(mActivity, numberOfParticles,
                R.drawable.ic_star_one, timeToLive);
        starEmissionOne.setScaleRange(0.7f, 1.3f);
        starEmissionOne.setSpeedRange(0.1f, 0.25f);
        starEmissionOne.setScaleRange(1f, 3f);
        starEmissionOne.setFadeOut(200, new AccelerateInterpolator());
        starEmissionOne.oneShot((((CoreActivity) mActivity).btnMenu), numberOfParticlesAtOnce);

        ParticleSystem starEmissionThree = new ParticleSystem(mActivity, numberOfParticles,
                R.drawable.ic_star_three, timeToLive);
        starEmissionThree.setScaleRange(0.7f, 1.3f);
        starEmissionThree.setSpeedRange(0.1f, 0.25f);
        starEmissionThree.setScaleRange(1f, 3f);
        starEmissionThree.setFadeOut(200, new AccelerateInterpolator());
        starEmissionThree.oneShot((((CoreActivity) mActivity).btnUser), numberOfParticlesAtOnce);
    }


    /**
     * Handles the result of {@link AsyncGenerateSpinnerValues}.
     *
     * @param jsonObject response object
     * @throws JSONException if the response cannot be parsed
     */
    private void executeGenerateSpinnerValues(Object jsonObject) throws JSONException {
        // Only a JSONObject reply is handled; any other type is silently ignored and the wheel
        // stays hidden.
        if (jsonObject instanceof JSONObject) {
            JSONObject duesJSONObject = (JSONObject) jsonObject;

            String isSuccess = duesJSONObject.getString(Constants.JSON_RESPONSE);
            String message = duesJSONObject.getString(Constants.JSON_MESSAGE);

            // Both the response flag and the message must match, ignoring case; otherwise nothing
            // further happens and the wheel stays hidden.
            if ((isSuccess.equalsIgnoreCase(Constants.JSON_TRUE))
                    && (message.equalsIgnoreCase(Constants.JSON_OK))) {

                JSONObject spinnerValuesObj = duesJSONObject.getJSONObject(Constants.JSON_OBJ);
                if (spinnerValuesObj != null) {

                    // Each of these keys is required; a missing one throws JSONException, which
                    // the callback turns into the server error view.
                    JSONArray values = spinnerValuesObj.getJSONArray("spinner_values");
                    spinnerValues = convertJSonArray2IntArray(values);
                    // Indexes the ten-slot clove list, so the value must be between 0 and 9.
                    int winning_index = spinnerValuesObj.getInt("winning_index");
                    rewardToken = spinnerValuesObj.getString("reward_token");
                    isCoinReward = spinnerValuesObj.getBoolean("is_coin");

                    // Must come before the lookup on the next line, because drawWheel creates
                    // mSpinnerCloveList.
                    drawWheel();
                    mWinningClove = mSpinnerCloveList.get(winning_index);
                    // On the ad path the wheel is hidden and the bar is hidden and disabled. The
                    // wheel appears only after the ad is hidden and the ad-count reply arrives.
                    if (mPlayAdFirst) {
                        spinnerLayout.setVisibility(View.GONE);
                        adLayout.setVisibility(View.VISIBLE);
                        ((CoreActivity) mActivity).enableBar(false);
                        ((CoreActivity) mActivity).setBarVisibility(false);

                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("Loading Advertisement...");
                        loadingDialog = builder.create();
                        loadingDialog.show();
                        showOguryAd();
                    } else {
                        spinnerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * @param jsonArray Array
     * @return data
     */
    public static int[] convertJSonArray2IntArray(JSONArray jsonArray) {
        // The result has the same length as the array, so an empty array gives an empty int array.
        // Non-numeric entries become 0 via optInt.
        int[] data = new int[jsonArray.length()];
        for (int i = 0; i < data.length; i++) {
            data[i] = jsonArray.optInt(i);
        }
        return data;
    }
}
