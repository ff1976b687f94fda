/*
 * Plays a video advertisement and then shows its offer screen, reporting the view and any offer
 * click to the server before sending the user on to the game-over screen. onActivityCreated runs
 * uiInitialize, which wires the video listeners and a 10-second load timer, fills the offer screen
 * and loads the video; onResume then starts playback and the timer. Completion, a playback error
 * or the timer running out each end in resetScreenFromVideoToOffer, which swaps the layouts and
 * sends the viewed request. The viewed response supplies advertisementTrackingDetailId, which the
 * offer button later needs. The close button leads to a reward dialog, and its button loads the
 * game-over fragment with the game state passed to newInstance.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncClickedInHouseAdvertisementOffer;
import com.dordetix.givling.service.async.AsyncSendVirtualCurrencyInHouse;
import com.dordetix.givling.service.async.AsyncViewedInHouseAdvertisement;
import com.dordetix.givling.vo.GameOverVO;
import com.dordetix.givling.vo.InHouseAdvertising.Advertisement;
import com.dordetix.givling.vo.InHouseAdvertising.AdvertisementOfferStep;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;
import com.dordetix.givling.vo.ScoreVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InHouseAdvertisingFragment extends Fragment {

    /**
     * Game results stored only so they can be passed unchanged to loadGameOverFragment when the
     * reward dialog is accepted.
     */
    private int teamScore;
    private ArrayList<ScoreVO> scoreVOs = new ArrayList<>();
    private ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs;
    private GameOverVO gameOverVO;
    private Activity mActivity;
    private View rootView;
    private Advertisement advertisement;
    private RelativeLayout offerLayout, videoLayout;
    private VideoView videoView;
    private ImageView imageAdvertiser;
    private TextView textOffer;
    private ImageButton imageButtonClose;
    private ScrollView scrollViewSteps;
    private Button buttonOffer;
    private AlertDialog loadingDialog;
    private CountDownTimer countDownTimer;
    /**
     * Set from the viewed-advertisement response. It stays 0 until that response succeeds, and
     * while it is 0 an offer click opens the URL but is not reported.
     */
    private int advertisementTrackingDetailId = 0;
    /**
     * Playback position saved in onPause and sought to in onResume. It starts at 0, so the first
     * resume plays from the beginning.
     */
    private int videoStopPosition = 0;
    /**
     * Becomes true once the video is prepared. After that the load timer is no longer cancelled or
     * restarted across pause and resume.
     */
    private boolean videoLoadedSuccessfully = false;

    /**
     * Stores the arguments directly in fields rather than in an arguments Bundle. The activity
     * passed here is replaced in onAttach when the fragment is attached.
     */
    public static InHouseAdvertisingFragment newInstance(Activity mActivity, int teamScore, ArrayList<ScoreVO> scoreVOs, ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs, GameOverVO gameOverVO, Advertisement advertisement) {
        InHouseAdvertisingFragment inHouseAdvertisingFragment = new InHouseAdvertisingFragment();
        inHouseAdvertisingFragment.teamScore = teamScore;
        inHouseAdvertisingFragment.scoreVOs = scoreVOs;
        inHouseAdvertisingFragment.gameOverVO = gameOverVO;
        inHouseAdvertisingFragment.resultLeaderBoardPartnersVOs = resultLeaderBoardPartnersVOs;
        inHouseAdvertisingFragment.mActivity = mActivity;
        inHouseAdvertisingFragment.advertisement = advertisement;
        return inHouseAdvertisingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_in_house_advertising, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefers the activity the fragment is actually attached to over the one handed to
        // newInstance.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                // Overwrites the PREF_GAME preference with Constants.BLANK_STRING once the ad
                // screen has been built.
                SharedData.setSharedPrefString(mActivity, Constants.PREF_GAME, Constants.BLANK_STRING);
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The video is only paused while the video layout is showing. Once the offer screen is up,
        // there is nothing to pause.
        if (videoLayout.getVisibility() == View.VISIBLE) {
            if (videoView != null && videoView.isPlaying()) {
                videoStopPosition = videoView.getCurrentPosition();
                videoView.pause();
            }
        }

        // Stops the load timeout while the app is in the background, but only before the video has
        // prepared. onResume starts it again.
        if (videoLayout.getVisibility() == View.VISIBLE && videoView != null && !videoLoadedSuccessfully) countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onActivityCreated, so this is where playback and the load
        // timer first begin, not only where they resume.
        if (videoLayout.getVisibility() == View.VISIBLE) {
            if (videoView != null) {
                videoView.seekTo(videoStopPosition);
                videoView.requestFocus();
                // CountDownTimer.start counts down the full 10 seconds again, so a pause before
                // loading gives the video a fresh timeout.
                if (!videoLoadedSuccessfully) countDownTimer.start();
                videoView.start();
            }
        }
    }

    /**
     * Every view lookup and listener must be in place before setUpOffer and setUpVideoView run,
     * because both use these fields. The loading dialog is shown first and is dismissed by the
     * prepared, error or timeout path.
     */
    private void uiInitialize(View view) {
        if (mActivity != null) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("Loading Advertisement...");
                loadingDialog = builder.create();
                loadingDialog.show();

                offerLayout = (RelativeLayout)view.findViewById(R.id.offerLayout);
                videoLayout = (RelativeLayout)view.findViewById(R.id.videoLayout);
                videoView = (VideoView)view.findViewById(R.id.videoView);
                imageAdvertiser = (ImageView)view.findViewById(R.id.imageAdvertiser);
                textOffer = (TextView)view.findViewById(R.id.textOffer);
                imageButtonClose = (ImageButton)view.findViewById(R.id.imageButtonClose);
                scrollViewSteps = (ScrollView)view.findViewById(R.id.scrollViewSteps);
                buttonOffer = (Button)view.findViewById(R.id.buttonOffer);
                // Assigns the same ScrollView a second time; the result is identical to the
                // earlier lookup.
                scrollViewSteps = (ScrollView)view.findViewById(R.id.scrollViewSteps);

                CustomFont.overrideFonts(mActivity, textOffer, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, buttonOffer, Constants.BRANDON_BLACK);

                imageButtonClose.setOnClickListener(onClick);
                buttonOffer.setOnClickListener(onClick);

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Reached when the video plays to its end. The timer was already cancelled
                        // in onPrepared, so the timeout cannot trigger a second reset.
                        resetScreenFromVideoToOffer();
                    }
                });

                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // Cancels the timeout so it cannot call resetScreenFromVideoToOffer a
                        // second time. Returning true marks the error as handled, so MediaPlayer
                        // does not also invoke the completion listener.
                        countDownTimer.cancel();
                        loadingDialog.dismiss();
                        resetScreenFromVideoToOffer();
                        return true;
                    }
                });

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // The video is ready, so the timeout is dropped. The offer screen now
                        // appears only after the video completes or fails.
                        countDownTimer.cancel();
                        loadingDialog.dismiss();
                        videoLoadedSuccessfully = true;
                    }
                });

                // Falls back to the offer screen if the video has not loaded within 10 seconds
                countDownTimer = new CountDownTimer(10000, 1000) {

                    // Only the end of the countdown matters, so the 1000 ms ticks do nothing.
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // Stops the stalled load before switching screens, so a late prepare
                        // cannot start the video behind the offer layout.
                        videoView.stopPlayback();
                        loadingDialog.dismiss();
                        resetScreenFromVideoToOffer();
                    }
                };

                setUpOffer();
                setUpVideoView();

            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the offer screen, which stays hidden until the video ends. Each offer step becomes a
     * RelativeLayout row inside one vertical LinearLayout, and that layout is added to the
     * ScrollView as its single child.
     */
    private void setUpOffer() {

        Glide.with(this).load(advertisement.getAdvertiserImageUrl()).into(imageAdvertiser);
        textOffer.setText(advertisement.getAdvertisementOffer().getOfferTitle());
        buttonOffer.setText(advertisement.getAdvertisementOffer().getSubmitText());

        LinearLayout linearLayoutSteps = new LinearLayout(getContext());
        linearLayoutSteps.setOrientation(LinearLayout.VERTICAL);
        linearLayoutSteps.setWeightSum(1);
        linearLayoutSteps.setGravity(Gravity.START);
        LinearLayout.LayoutParams linearLayoutStepsParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Rows are added in list order; the order of the list decides the order on screen, not
        // stepOrder.
        for (AdvertisementOfferStep step : advertisement.getAdvertisementOffer().getAdvertisementOfferStepList()) {

            RelativeLayout relativeLayoutStep = new RelativeLayout(getContext());
            relativeLayoutStep.setLayoutParams(linearLayoutStepsParams);

            ImageView imageSvgNumber = new ImageView(getContext());
            if (step.isDisplayNumber()) {
                // Looks up a drawable by a name built at runtime from the step order. For example,
                // stepOrder 3 gives a resource named "number3".
                imageSvgNumber.setImageResource(getContext().getResources().getIdentifier("number" + step.getStepOrder(),
                        "drawable", getContext().getPackageName()));

                // A generated id is needed so the step text can be placed RIGHT_OF this image
                // inside the row.
                imageSvgNumber.setId(View.generateViewId());
                // Sizes and margins here are raw pixels, so the icon's physical size varies with
                // screen density.
                RelativeLayout.LayoutParams imageSvgNumberParams = new RelativeLayout.LayoutParams(150, 150);
                imageSvgNumberParams.setMargins(25, 20, 10, 10);
                imageSvgNumber.setLayoutParams(imageSvgNumberParams);
                relativeLayoutStep.addView(imageSvgNumber);
            }

            TextView textViewStep = new TextView(getContext());
            textViewStep.setText(step.getStepText());
            CustomFont.overrideFonts(mActivity, textViewStep, Constants.BRANDON_REGULAR);
            // The text size is in scaled pixels, unlike the pixel margins around it.
            textViewStep.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            RelativeLayout.LayoutParams textViewStepParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textViewStepParams.setMargins(25, 20, 25, 10);
            textViewStepParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // Only rows that show a number image position the text beside it. Other rows leave the
            // text at the row's top-left, inside its margins.
            if (step.isDisplayNumber()) {
                textViewStepParams.addRule(RelativeLayout.RIGHT_OF, imageSvgNumber.getId());
                textViewStepParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, imageSvgNumber.getId());
            }
            textViewStep.setLayoutParams(textViewStepParams);
            relativeLayoutStep.addView(textViewStep);
            linearLayoutSteps.addView(relativeLayoutStep);
        }
        scrollViewSteps.addView(linearLayoutSteps);
    }

    /**
     * Shows the video layout and hides the offer layout, and calls enableBar(false) and
     * setBarVisibility(false) on the host, which must be a CoreActivity. It only sets the video
     * URI; playback itself starts in onResume.
     */
    private void setUpVideoView() {
        ((CoreActivity)mActivity).enableBar(false);
        ((CoreActivity)mActivity).setBarVisibility(false);
        offerLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        MediaController mediacontroller = new MediaController(getContext());
        // The controller is attached to the VideoView but set to GONE.
        mediacontroller.setVisibility(View.GONE);
        mediacontroller.setAnchorView(videoView);

        Uri video = Uri.parse(advertisement.getVideoUrl());
        videoView.setVideoURI(video);
        videoView.setMediaController(mediacontroller);
        videoView.requestFocus();
    }

    /**
     * Can be reached from completion, error or timeout. The timer cancellations in those paths
     * keep it from running twice for one video. Each call sends one viewed request, and its
     * response sets advertisementTrackingDetailId.
     */
    private void resetScreenFromVideoToOffer() {
        ((CoreActivity)mActivity).setBarVisibility(true);
        ((CoreActivity)mActivity).enableBar(false);
        offerLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        // Falls back to -1 when no user id is stored; the analytics attribute then reads "-1".
        int userId = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1);
        new AsyncViewedInHouseAdvertisement(mActivity, advertisement.getAdvertisementId(), iResponseCallback).execute();
        Answers.getInstance().logCustom(new CustomEvent("InHouseAdvertising: " + "Ad Viewed")
                .putCustomAttribute("userId", String.valueOf(userId))
                .putCustomAttribute("advertiser", advertisement.getAdvertiserName()));
    }

    /**
     * One listener serves both buttons and tells them apart by view id. Any exception is logged to
     * Crashlytics rather than thrown.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity != null) {
                try {
                    switch (v.getId()) {

                        case R.id.buttonOffer:
                            // The click is reported only once the viewed response has supplied a
                            // tracking id. Either way, the offer URL opens below.
                            if (advertisementTrackingDetailId > 0) {
                                int userId = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1);
                                new AsyncClickedInHouseAdvertisementOffer(mActivity, advertisementTrackingDetailId, iResponseCallback).execute();
                                Answers.getInstance().logCustom(new CustomEvent("InHouseAdvertising: " + "Ad Clicked")
                                        .putCustomAttribute("userId", String.valueOf(userId))
                                        .putCustomAttribute("advertiser", advertisement.getAdvertiserName()));
                            }
                            // Hands the offer's submit URL to whatever app handles ACTION_VIEW. If
                            // no activity can handle it, startActivity throws, and the catch below
                            // logs the exception.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(advertisement.getAdvertisementOffer().getSubmitUrl()));
                            startActivity(i);
                            break;

                        case R.id.imageButtonClose:
                            // Disabling the button first keeps repeated taps from sending the
                            // currency request and opening the dialog more than once.
                            imageButtonClose.setEnabled(false);
                            showWinnerDialog(1000);
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Shared by the viewed, clicked and send-currency requests. Only the viewed response is acted
     * on; successes from the other two and every error are ignored.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String nameSpace, String description, Object object) {
            switch (nameSpace) {
                case Constants.URL_SEND_VIRTUAL_CURRENCY_IN_HOUSE:
                    break;
                case Constants.URL_VIEWED_IN_HOUSE_ADVERTISEMENT:
                    executeViewedInHouseAdvertisement(object);
                    break;
                case Constants.URL_CLICKED_IN_HOUSE_ADVERTISEMENT_OFFER:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseError(String nameSpace, String description, Object object) {

        }
    };

    /**
     * Accepts the id only when the response and message fields match JSON_TRUE and JSON_SUCCESS,
     * ignoring case. A missing field throws JSONException, which is swallowed, so
     * advertisementTrackingDetailId stays 0.
     */
    private void executeViewedInHouseAdvertisement(Object object) {
        try {
            if (object instanceof JSONObject) {
                Utility.getGson();
                String jsonResponse = ((JSONObject)object).getString(Constants.JSON_RESPONSE);
                String jsonMessage = ((JSONObject)object).getString(Constants.JSON_MESSAGE);
                if (jsonResponse.equalsIgnoreCase(Constants.JSON_TRUE) && jsonMessage.equalsIgnoreCase(Constants.JSON_SUCCESS)) {

                    JSONObject jsonObject = ((JSONObject)object).getJSONObject(Constants.JSON_OBJ);
                    if (jsonObject != null) {
                        advertisementTrackingDetailId = jsonObject.getInt("advertisement_tracking_detail_id");
                    }
                }
            }
        } catch (JSONException e) {
            // No need to handle exception
        }
    }

    /**
     * Requests the virtual-currency award and, at the same moment, shows a dialog that cannot be
     * cancelled; it does not wait for the request to finish. The isAdded check skips all of this
     * if the fragment has left its activity.
     */
    private void showWinnerDialog(int score) {
        if (mActivity != null && isAdded()) {
            new AsyncSendVirtualCurrencyInHouse(mActivity, iResponseCallback).execute();
            // The amount comes only from the argument. The close button passes 1000, so the text
            // reads "You received 1000 points".
            String message = String.format("You're a Force for Good!  Your Queue Entry Points are in your account now.\nYou received %d points", score);
            final Dialog signInDialog = new Dialog(mActivity, R.style.SignInDialog);
            signInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            signInDialog.setContentView(R.layout.dialog_invite_user);
            signInDialog.setCanceledOnTouchOutside(false);
            signInDialog.setCancelable(false);

            TextView txtDetail = (TextView)signInDialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton)signInDialog.findViewById(R.id.btnAccept);

            txtDetail.setText(message);
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before loading the game-over fragment keeps the dialog from
                    // outliving this screen. The fragment is loaded with the state given to
                    // newInstance, passing true as its last argument.
                    signInDialog.dismiss();
                    ((CoreActivity)mActivity).fragmentHelper.loadGameOverFragment(mActivity, teamScore, scoreVOs, resultLeaderBoardPartnersVOs, gameOverVO, true);
                }
            });
            signInDialog.show();
        }
    }
}
