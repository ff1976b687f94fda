/*
 * Drives the start-game screen: it fills the player's stats, shows funding progress with a
 * countdown, and launches games from two animated buttons. onCreateView binds the annotated views,
 * then onActivityCreated looks up the rest in uiInitialize and starts the player-info and
 * payout-params requests. onResume starts the leaderboard-rank and question-availability requests.
 * All four replies arrive in one shared callback that dispatches on the url code. Payout data is
 * cached in shared preferences and read back by setAnalyticProgress, which draws the progress bar,
 * the arrow and the timer. Static flags on CoreActivity (free play, ad availability, ad clicks
 * left) are shared with the rest of the app and decide which buttons look active.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.plattysoft.leonids.ParticleSystem;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.FragmentHelper;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncGetGameLeaderboardCurrentRank;
import com.dordetix.givling.service.async.AsyncGetPayoutParams;
import com.dordetix.givling.service.async.AsyncGetQuestionAvailability;
import com.dordetix.givling.service.async.AsyncPlayerGameInfo;
import com.dordetix.givling.view.HomeActivity;
import com.dordetix.givling.vo.GetPayoutParamsLoanQStatusVO;
import com.dordetix.givling.vo.GetPayoutParamsVO;
import com.dordetix.givling.vo.PlayerInfoVO;
import com.dordetix.givling.vo.QueueTypeEnum;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a CoreActivity, because almost every path casts mActivity or
 * getActivity() to it to reach its helper, header buttons and loading and error views.
 */
public class StartGameFragment extends Fragment {

    /**
     * Kept from onCreateView so that onActivityCreated can pass the inflated tree to uiInitialize.
     */
    private View rootView;
    /**
     * Used as the log tag and also passed to setNewGameData as the source label when a paid game
     * starts.
     */
    private String TAG = StartGameFragment.class.getSimpleName();
    /**
     * Set by newInstance and refreshed in onAttach; most methods do nothing when it is still null.
     */
    private Activity mActivity;
    private RelativeLayout lnrWelcomeText;
    private Button imgBtnBuyCoins;
    private Button imgBtnChallenge;
    /**
     * These are TextViews looked up by id in uiInitialize rather than bound, so they stay null
     * until onActivityCreated has run; startAnimation receives the clicked one cast to TextView.
     */
    private TextView imgBtnFreePlay, imgBtnStartGame;
    private ImageButton imgBtnIcon;

    /**
     * Starting duration for the countdown, restored from preferences so a re-created screen
     * resumes where the last tick left off instead of restarting.
     */
    private long mCountdownTimerMilliseconds;
    private TextView txtRaisedSoFar;
    private TextView txtNoCoins;
    /**
     * ButterKnife fills these package-visible fields during ButterKnife.bind in onCreateView; its
     * generated binder needs non-private access to assign them.
     */
    @BindView(R.id.txtStartAmount)
    TextView txtStartAmount;
    @BindView(R.id.txtZeroAmount)
    TextView txtZeroAmount;
    @BindView(R.id.txtTotalAmount)
    TextView txtTotalAmount;
    @BindView(R.id.txtTotalAmount2)
    TextView txtTotalAmount2;
    @BindView(R.id.txtTotalPaid)
    TextView txtTotalPaid;
    @BindView(R.id.txtAmountPaidLeft)
    TextView txtAmountPaidLeft;
    @BindView(R.id.txtAmountPaidRight)
    TextView txtAmountPaidRight;
    @BindView(R.id.txtCountdownTimer)
    TextView txtCountdownTimer;
    /**
     * Bound to the middle-arrow id; setAnalyticProgress slides it horizontally by changing its
     * left margin so it points at the filled end of the bar.
     */
    @BindView(R.id.txtArrowMiddle)
    TextView txtProgressArrow;
    @BindView(R.id.progressbar_paid)
    ProgressBar progressbar_paid;
    @BindView(R.id.rlt_analytic_progress)
    RelativeLayout rltAnalyticProgress;
    @BindView(R.id.txt_coins)
    TextView txtCoins;
    @BindView(R.id.txt_q_factor)
    TextView txtQFactor;
    @BindView(R.id.txt_virtual_stock)
    TextView txtVirtualStock;
    @BindView(R.id.imgStarQuality)
    ImageView imgStarQuality;
    @BindView(R.id.txtQueueTitle)
    TextView txtQueueTitle;
    @BindView(R.id.txtStarQuality)
    TextView txtStarQuality;
    @BindView(R.id.txtSample)
    TextView txtSample;
    @BindView(R.id.btnLeaderboardPosition)
    Button btnLeaderboardPosition;
    @BindView(R.id.imgLeaderBoardInfo)
    ImageView imgLeaderBoardInfo;
    @BindView(R.id.imgQueueInfo)
    public ImageView imgQueueInfo;
    @BindView(R.id.imgGameWarning)
    ImageView imgGameWarning;
    @BindView(R.id.imgGameStop)
    ImageView imgGameStop;
    @BindView(R.id.imgInfo)
    public ImageView imgInfo;
    @BindView(R.id.imgBalloon1)
    ImageView imgBalloon1;
    @BindView(R.id.imgBalloon2)
    ImageView imgBalloon2;
    @BindView(R.id.imgBalloon3)
    ImageView imgBalloon3;
    @BindView(R.id.imgBalloon4)
    ImageView imgBalloon4;
    @BindView(R.id.imgBalloon5)
    ImageView imgBalloon5;
    @BindView(R.id.imgBalloon6)
    ImageView imgBalloon6;
    @BindView(R.id.imgBalloon7)
    ImageView imgBalloon7;
    @BindView(R.id.imgBalloon8)
    ImageView imgBalloon8;
    @BindView(R.id.imgBalloon9)
    ImageView imgBalloon9;
    @BindView(R.id.imgBalloon10)
    ImageView imgBalloon10;
    @BindView(R.id.imgBalloon11)
    ImageView imgBalloon11;
    @BindView(R.id.imgBalloon12)
    ImageView imgBalloon12;
    @BindView(R.id.imgAvailableAd)
    Button imgAvailableAd;
    @BindView(R.id.txtAvailableAds)
    TextView txtAvailableAds;
    /**
     * Holds the last loan-queue entry whose status is "1", taken from the latest payout response;
     * it picks the progress bar colour and is null until such an entry arrives.
     */
    private GetPayoutParamsLoanQStatusVO currentLoanParams;
    private ToggleButton toggleBtnSound;
    /**
     * Filled in setAnalyticProgress from the cached payout JSON; executePayoutParams declares a
     * local of the same name, so its parsing does not write this field.
     */
    private GetPayoutParamsVO mGetPayoutParamsVO;
    private TextView txtUserName;
    private TextView txtStartPlayAndFund;
    private TextView txtGivlingNumber;
    /**
     * Paid share of the current goal in percent. It is a field because the delayed arrow-placement
     * runnable reads it after setAnalyticProgress returns.
     */
    private double percentage = 0;

    public StartGameFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the activity before attachment so the mActivity checks pass early; a fragment
     * re-created by the system through the empty constructor gets mActivity only from onAttach.
     */
    public static StartGameFragment newInstance(Activity mActivity) {
        StartGameFragment mStartGameFragment = new StartGameFragment();
        mStartGameFragment.mActivity = mActivity;
        return mStartGameFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After super.onAttach the fragment is attached, so getActivity returns the host here.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity != null) {
            try {
                // The cast throws if the host is not a CoreActivity, and that exception lands in
                // the catch below, which skips all remaining setup.
                PlayerInfoVO vo = ((CoreActivity) mActivity).getUserInfo(mActivity);
                uiInitialize(rootView, vo);
                setTypeface();

                // Free play is offered while the player's free-play count is below two: counts 0
                // and 1 set the flag, 2 or more clear it. executePlayerInfo recomputes the flag
                // later from fresh server data.
                if (mActivity != null && vo.getGivling_free_play_counts() < 2) {
                    CoreActivity.isFreePlayAvailable = true;
                } else {
                    CoreActivity.isFreePlayAvailable = false;
                }

                // Both requests run in the background and report through iResponseCallback in
                // whatever order they finish; nothing here waits for them.
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("StartGame");
                AsyncPlayerGameInfo asyncPlayerGameInfo = new AsyncPlayerGameInfo(mActivity, iResponseCallback);
                asyncPlayerGameInfo.execute();
                AsyncGetPayoutParams asyncGetPayoutParams = new AsyncGetPayoutParams(mActivity, iResponseCallback);
                asyncGetPayoutParams.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_start_game, container, false);
        // Must run before uiInitialize, which uses bound fields such as txtProgressArrow and
        // txtCoins.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            try {
                // Set toggle button for sound
                if (SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true)) {
                    // toggleBtnSound is assigned in uiInitialize during onActivityCreated, which
                    // runs before onResume; if that setup failed, the null dereference is caught
                    // below.
                    toggleBtnSound.setChecked(true);
                } else {
                    toggleBtnSound.setChecked(false);
                }

                // These two requests are sent on every resume, so the rank and question icons
                // refresh each time the screen returns to the foreground.
                setLeaderboardRanking();
                setQuestionAvailabilityIcons();
                setFreePlayButton();

            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the neighbouring views
     * do not shift when free play comes and goes.
     */
    private void setFreePlayButton() {
        if (CoreActivity.isFreePlayAvailable) {
            imgBtnFreePlay.setVisibility(View.VISIBLE);
        } else {
            imgBtnFreePlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the views that ButterKnife does not bind and wires every clickable to the shared
     * onClick listener. It must finish before setTypeface, which styles several of the fields
     * assigned here.
     */
    private void uiInitialize(View view, PlayerInfoVO vo) {
        if (mActivity != null) {

            try {
                txtUserName = (TextView) view.findViewById(R.id.txtUserName);
                txtStartPlayAndFund = (TextView) view.findViewById(R.id.txtStartPlayAndFund);
                txtGivlingNumber = (TextView) view.findViewById(R.id.txtGivlingNumber);
                txtRaisedSoFar = (TextView) view.findViewById(R.id.txtRaisedSoFar);
                txtNoCoins = (TextView) view.findViewById(R.id.txtNoCoins);

                imgBtnIcon = (ImageButton) view.findViewById(R.id.imgBtnIcon);
                imgBtnStartGame = (TextView) view.findViewById(R.id.imgBtnStartGame);
                imgBtnFreePlay = (TextView) view.findViewById(R.id.imgBtnFreePlay);
                imgBtnChallenge = (Button) view.findViewById(R.id.imgBtnChallenge);
                imgBtnBuyCoins = (Button) view.findViewById(R.id.imgBtnBuyCoins);
                toggleBtnSound = (ToggleButton) view.findViewById(R.id.toggleBtnSound);
                lnrWelcomeText = (RelativeLayout) view.findViewById(R.id.incldWelcomeHeader);

                lnrWelcomeText.setVisibility(View.VISIBLE);
                txtProgressArrow.setVisibility(View.VISIBLE);

                txtSample.setVisibility(View.VISIBLE);
                setFreePlayButton();

                // Raises the free-play view above its siblings in z-order so it draws over the
                // views it overlaps and receives their touches.
                imgBtnFreePlay.bringToFront();

                // Every view registered here is handled by the single onClick listener, which
                // switches on view id; a view added without a matching case falls into the default
                // branch and does nothing.
                imgBtnIcon.setOnClickListener(onClick);
                imgBtnStartGame.setOnClickListener(onClick);
                imgBtnFreePlay.setOnClickListener(onClick);
                imgBtnChallenge.setOnClickListener(onClick);
                imgBtnBuyCoins.setOnClickListener(onClick);
                txtCoins.setOnClickListener(onClick);
                txtQFactor.setOnClickListener(onClick);
                txtVirtualStock.setOnClickListener(onClick);
                toggleBtnSound.setOnClickListener(onClick);
                imgInfo.setOnClickListener(onClick);
                imgQueueInfo.setOnClickListener(onClick);
                imgAvailableAd.setOnClickListener(onClick);

                imgStarQuality.setOnClickListener(onClick);
                imgGameWarning.setOnClickListener(onClick);
                imgGameStop.setOnClickListener(onClick);
                imgLeaderBoardInfo.setOnClickListener(onClick);
                txtCountdownTimer.setOnClickListener(onClick);
                btnLeaderboardPosition.setOnClickListener(onClick);

                // Stats come from two sources: coins and the Q factor are read from shared
                // preferences, while virtual stock and star quality come from the player info
                // object.
                Utility.setUsername(mActivity, txtUserName);
                setQFactor();
                setVirtualStock(vo);
                setStarQuality(vo);
                setCoins();

                setVideoAdButton();


            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows paid credit plus free-play credit, each defaulting to 0 when missing; credit 12 and
     * free-play credit 3 display as "15".
     */
    private void setCoins() {
        int freePlay = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_FREE_PLAY_CREDIT, 0);
        int coins = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_CREDIT, 0);
        coins = coins + freePlay;
        txtCoins.setText(String.format(Locale.US, "%d", coins));
    }

    private void setQFactor() {
        // The total is stored as a string; a non-numeric value makes parseInt throw, and
        // uiInitialize's catch then skips the remaining stat setup.
        String q_factor = SharedData.getSharedPrefString(mActivity, Constants.PREF_Q_FACTOR_TOTAL, "0");
        int temp_qfactor = Integer.parseInt(q_factor);
        txtQFactor.setText(String.format(Locale.US, "%d", temp_qfactor));

        // The bands are checked from highest to lowest, so 7,500,000 gets orange and exactly
        // 20,000,000 gets gold; they match the ranges listed in the imgQueueInfo info dialog.
        if (temp_qfactor >= 20000000) {
            txtQFactor.setBackground(getResources().getDrawable(R.drawable.btn_bg_gold));
        } else if (temp_qfactor >= 10000000) {
            txtQFactor.setBackground(getResources().getDrawable(R.drawable.btn_bg_red));
        } else if (temp_qfactor >= 5000000) {
            txtQFactor.setBackground(getResources().getDrawable(R.drawable.btn_bg_orange));
        } else {
            txtQFactor.setBackground(getResources().getDrawable(R.drawable.btn_bg_blue));
        }
    }

    private void setVirtualStock(PlayerInfoVO vo) {
        int virtualStock = (int) vo.getVirtualStock();
        txtVirtualStock.setText(String.valueOf(virtualStock));
    }

    private void setLeaderboardRanking() {
        // This placeholder stays until executeGetGameLeaderboardCurrentRank replaces it.
        btnLeaderboardPosition.setText("Loading...");
        AsyncGetGameLeaderboardCurrentRank mAsyncGetGameLeaderboardCurrentRank = new AsyncGetGameLeaderboardCurrentRank(getActivity(), iResponseCallback);
        mAsyncGetGameLeaderboardCurrentRank.execute();
    }

    /**
     * The response handler only ever makes the warning and stop icons visible, so once shown they
     * stay shown for the life of this view.
     */
    private void setQuestionAvailabilityIcons() {
        AsyncGetQuestionAvailability asyncGetQuestionAvailability = new AsyncGetQuestionAvailability(getActivity(), iResponseCallback);
        asyncGetQuestionAvailability.execute();
    }

    /**
     * Zero or less hides both star and number; 10 or more shows a gold star without the number; 1
     * to 9 shows a red star with the number, so 4 gives a red star labelled "4".
     */
    private void setStarQuality(PlayerInfoVO vo) {
        int starQuality = vo.getStarQuality();
        txtStarQuality.setText(String.valueOf(starQuality));

        if (starQuality <= 0) {
            txtStarQuality.setVisibility(View.INVISIBLE);
            imgStarQuality.setVisibility(View.INVISIBLE);
        } else if (starQuality >= 10) {
            txtStarQuality.setVisibility(View.INVISIBLE);
            imgStarQuality.setAlpha(1.f);
            imgStarQuality.setImageResource(R.drawable.star_gold);
        } else {
            imgStarQuality.setAlpha(1.f);
            imgStarQuality.setImageResource(R.drawable.star_red);
        }
    }

    /**
     * Reads back the payout JSON that executePayoutParams caches just before calling here, then
     * starts the countdown, fills the bar, places the arrow after a delay and formats the dollar
     * labels. Any exception hides the whole progress panel.
     */
    private void setAnalyticProgress() {

        try {
            try {
                // Null when nothing has been cached yet; the field then keeps whatever value it
                // held before.
                String payoutDetails = SharedData.getSharedPrefString(mActivity, Constants.PREF_PAYOUT_DETAIL, null);

                if (payoutDetails != null) {
                    JSONObject jsonObject = new JSONObject(payoutDetails);

                    String response = jsonObject.getString(Constants.JSON_RESPONSE);
                    Gson gson = new Gson();
                    String jsonObj = jsonObject.getString(Constants.JSON_OBJ);

                    // A reply that is not "true" hides the panel but leaves the field untouched,
                    // so an earlier parsed value can still drive the block below.
                    if (response.equalsIgnoreCase(Constants.JSON_TRUE)) {
                        mGetPayoutParamsVO = gson.fromJson(jsonObj, GetPayoutParamsVO.class);
                    } else {
                        rltAnalyticProgress.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                rltAnalyticProgress.setVisibility(View.GONE);
                Crashlytics.logException(e);
            }

            if (mGetPayoutParamsVO != null) {
                String total_paid = mGetPayoutParamsVO.getTotal_paid();
                String current_loan_paid = mGetPayoutParamsVO.getCurrent_loan_paid();
                final String current_goal = mGetPayoutParamsVO.getRounded_current_goal();

                String currentTitle = mGetPayoutParamsVO.getCurrentGoalTitle();
                txtQueueTitle.setText(currentTitle);
                double curPay = 0;

                // An unparseable paid amount leaves curPay at 0, so the bar shows empty rather
                // than failing.
                try {
                    curPay = Double.parseDouble(current_loan_paid);
                } catch (NumberFormatException nfe) {
                }

                // executePayoutParams resets this preference to 0 before calling here, so a fresh
                // response always reloads the server's remaining time; at other times it holds the
                // last tick.
                mCountdownTimerMilliseconds = SharedData.getSharedPrefLong(mActivity, Constants.PREF_COUNTDOWN_TIMER_MILLISECONDS, 0);

                if (mCountdownTimerMilliseconds == 0) {
                    mCountdownTimerMilliseconds = Long.parseLong(mGetPayoutParamsVO.getGame_current_milliseconds_left());
                    SharedData.setSharedPrefLong(mActivity, Constants.PREF_COUNTDOWN_TIMER_MILLISECONDS, mCountdownTimerMilliseconds);
                }

                long mCountdownTimerInterval = 1000;

                // Ticks once a second and writes the remaining time back to preferences on each
                // tick, which is what lets a later call resume from it.
                new CountDownTimer(mCountdownTimerMilliseconds, mCountdownTimerInterval) {
                    public void onTick(long millisUntilFinished) {
                        SharedData.setSharedPrefLong(mActivity, Constants.PREF_COUNTDOWN_TIMER_MILLISECONDS, millisUntilFinished);
                        // For 3,725,000 ms: seconds = 3725 % 60 = 5, minutes = 62 % 60 = 2, hours
                        // = 1, so the label reads "1:02.05". Hours do not wrap, so 30 hours left
                        // shows as 30.
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)));

                        txtCountdownTimer.setText(String.format(Locale.US, "%d:%02d.%02d", hours, minutes, seconds));
                    }


                    public void onFinish() {
                        // Clearing the preference makes the next setAnalyticProgress call take the
                        // server's value again.
                        SharedData.setSharedPrefLong(mActivity, Constants.PREF_COUNTDOWN_TIMER_MILLISECONDS, 0);
                        txtCountdownTimer.setText(String.format(Locale.US, "%d:%02d.%02d", 0, 0, 0));
                    }
                }.start();

                // Paid 2,500 against a goal of "10000" gives 25.0. The division is in double, so a
                // zero goal yields Infinity or NaN, and an unparseable goal throws into the outer
                // catch, which hides the panel.
                percentage = ((curPay) * 100.00) / Double.parseDouble(current_goal);
                progressbar_paid.setMax(100);
                // The int cast truncates, so 25.9 percent fills 25 of 100 steps.
                progressbar_paid.setProgress((int) percentage);

                if (currentLoanParams != null) {
                    QueueTypeEnum queueTypeEnum = QueueTypeEnum.fromId(currentLoanParams.getQueueType());
                    // Non-competitive queues get the orange bar and every other type gets green;
                    // with no current loan entry the layout's default drawable stays.
                    // Context.getDrawable needs API 21 or later.
                    if (queueTypeEnum.equals(QueueTypeEnum.NonCompetitive)) {
                        progressbar_paid.setProgressDrawable(mActivity.getDrawable(R.drawable.custom_progressbar_main_orange));
                    } else {
                        progressbar_paid.setProgressDrawable(mActivity.getDrawable(R.drawable.custom_progressbar_main_green));
                    }
                }

                // Before the first layout pass the bar's measured width is 0, so the arrow
                // position is computed half a second later, once the bar has been measured.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams t1Params = (RelativeLayout.LayoutParams) txtProgressArrow.getLayoutParams();
                        // With a measured width of 800 and 25 percent, pos is 800 * 25 / 100 =
                        // 200; the later shift of 20 sets a left margin of 180.
                        int pos = (progressbar_paid.getMeasuredWidth() * (int) percentage) / 100;
                        int[] location = new int[2];
                        progressbar_paid.getLocationOnScreen(location);

                        // Above half full, the amount label sits on the left of the arrow; at 50
                        // or below it sits on the right, so it stays inside the bar.
                        if (percentage > 50) {
                            txtAmountPaidLeft.setVisibility(View.VISIBLE);
                            txtAmountPaidRight.setVisibility(View.GONE);
                        } else {
                            txtAmountPaidRight.setVisibility(View.VISIBLE);
                            txtAmountPaidLeft.setVisibility(View.GONE);
                        }
                        pos = pos - 20;
                        t1Params.setMargins(pos, t1Params.topMargin, 0, 0);
                        txtProgressArrow.setLayoutParams(t1Params);
                    }
                }, 500);

                // The pattern groups digits by three with no decimals, using the default locale's
                // separators; 1234567 becomes "1,234,567" in a US-style locale.
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                try {
                    String formattedAmount = formatter.format((int) Double.parseDouble(total_paid));
                    txtTotalAmount.setText(String.format(Locale.US, "$%s", formattedAmount));

                    txtZeroAmount.setText("$0");

                    String dollarAmount = formatter.format((int) Double.parseDouble(current_loan_paid));
                    // For 25 percent and 2,500 paid, both labels read "25% : $2,500"; only one of
                    // them is visible.
                    String percentageString = String.format(Locale.US, "%d%% : $%s", (int) percentage, dollarAmount);
                    txtAmountPaidLeft.setText(percentageString);
                    txtAmountPaidRight.setText(percentageString);

                    // The goal is formatted without the int cast, so any fraction is rounded by
                    // DecimalFormat's half-even rule instead of truncated.
                    dollarAmount = formatter.format(Double.parseDouble(current_goal));
                    txtTotalAmount2.setText(String.format(Locale.US, "$%s", dollarAmount));
                } catch (NumberFormatException e) {
                    Log.e(getClass().getName(), "Number format exception");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            rltAnalyticProgress.setVisibility(View.GONE);
            Crashlytics.logException(e);
        }
    }

    //OnClick queue page open
    @OnClick(R.id.rlt_analytic_progress)
    public void goToQueuePage() {
        if (mActivity != null) {
            ((CoreActivity) mActivity).fragmentHelper.loadCurrentLoanFragment(mActivity);
        }
    }

    /**
     * Returns true once for each free-play count that is a positive multiple of 3, and records
     * that count so the same value cannot trigger twice. For example 3 gives true and stores 3, a
     * second 3 gives false, 4 gives false and 6 gives true. A count of 0 matches the default last
     * value of 0, so it gives false.
     */
    private boolean shouldFreePlayDialogDisplay() {
        int free_play_count = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_FREE_PLAY_COUNT, 0);
        int last_free_play_count = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_LAST_FREE_PLAY_COUNT, 0);

        Log.i(TAG, "Free-Play count " + free_play_count + "th time");

        if (free_play_count % 3 == 0 && free_play_count != last_free_play_count) {
            SharedData.setSharedPrefInteger(mActivity, Constants.PREF_LAST_FREE_PLAY_COUNT, free_play_count);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A pending sign-in flag returns true without recording anything. Otherwise the check fires
     * for each new app-open count that is a multiple of 10: 20 after a stored 10 returns true and
     * stores 20.
     */
    private boolean shouldInviteDialogDisplay() {
        int app_open_count = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_APP_OPEN_COUNT, 0);
        int last_app_open_count = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_LAST_APP_OPEN_COUNT, 0);
        boolean is_invite_dialog_diplised = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_APP_OPEN_COUNT_DIALOG, false);
        boolean is_sign_in_now = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_APP_OPEN_SIGN_IN_NOW, false);

        Log.i(TAG, "App opened " + app_open_count + "th time");

        if (is_sign_in_now) {
            return true;
        } else if (app_open_count % 10 == 0 && app_open_count != last_app_open_count) {
            SharedData.setSharedPrefInteger(mActivity, Constants.PREF_LAST_APP_OPEN_COUNT, app_open_count);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs uiInitialize to have run first, because several of these TextViews are assigned there
     * and would still be null before it; a failure is only logged.
     */
    private void setTypeface() {
        if (mActivity != null) {
            try {
                CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtStartPlayAndFund, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGivlingNumber, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtRaisedSoFar, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtNoCoins, Constants.BRANDON_BLACK);

                CustomFont.overrideFonts(mActivity, txtStartAmount, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtTotalAmount2, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtTotalAmount, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtZeroAmount, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtAmountPaidRight, Constants.BRANDON_REGULAR);

                CustomFont.overrideFonts(mActivity, txtAmountPaidLeft, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtTotalPaid, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtCoins, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtQFactor, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtVirtualStock, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtQueueTitle, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtStarQuality, Constants.BRANDON_BLACK);

            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /*
     * Shows a dialog with the Q Factor details and the user's current
     * Q Factor total
     */
    public void showQFactorDialog() {
        final Dialog dialog;
        if (mActivity != null) {
            dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_coin_tap);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            TextView txtQFactoryTitle = (TextView) dialog.findViewById(R.id.txtQFactoryTitle);
            CustomFont.overrideFonts(mActivity, txtQFactoryTitle, Constants.BRANDON_BLACK);
            TextView txtInfo = (TextView) dialog.findViewById(R.id.txtInfo);

            // Bolds from the first occurrence of the phrase to the end of the text. If the
            // resource lacks that phrase, indexOf returns -1 and setSpan throws.
            SpannableStringBuilder str = new SpannableStringBuilder(mActivity.getString(R.string.qfactor_detail_txt));
            String detailText = mActivity.getString(R.string.qfactor_detail_txt);
            str.setSpan(new StyleSpan(Typeface.BOLD), detailText.indexOf("you get the most"),
                    detailText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtInfo.setText(str);
            CustomFont.overrideFonts(mActivity, txtInfo, Constants.BRANDON_REGULAR);

            TextView txtPoints = (TextView) dialog.findViewById(R.id.txtQFactorPoints);
            // Shows the stored total exactly as saved, without the number formatting used on the
            // main screen.
            String q_factor = SharedData.getSharedPrefString(mActivity, Constants.PREF_Q_FACTOR_TOTAL, "0");
            txtPoints.setText(q_factor);
            CustomFont.overrideFonts(mActivity, txtPoints, Constants.BRANDON_BLACK);

            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Not cancelable, so the player must choose; accepting opens the add-friend screen with mode
     * 2, the same call the buy-coins button makes.
     */
    public void showGamificationFreePlayDialog() {
        final Dialog dialog;
        if (mActivity != null) {
            dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_givling_permission);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);
            ImageButton btnReject = (ImageButton) dialog.findViewById(R.id.btnReject);

            txtDetail.setText(mActivity.getString(R.string.lbl_gamification_freeplay));
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);

            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((CoreActivity) mActivity).fragmentHelper.loadAddFriendFragment(mActivity, 2);
                }
            });
            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Not cancelable; accepting records that the invite was shown and clears the sign-in-now flag,
     * so shouldInviteDialogDisplay's first branch stops returning true.
     */
    public void showGamificationInviteDialog() {
        final Dialog dialog;
        if (mActivity != null) {
            dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_invite_user);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);

            txtDetail.setText(mActivity.getString(R.string.lbl_gamification_invitation));
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);

            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_APP_OPEN_COUNT_DIALOG, true);
                    SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_APP_OPEN_SIGN_IN_NOW, false);
                }
            });
            dialog.show();
        }
    }

    /**
     * The flags are written before the dialog appears, so they count as handled even if the dialog
     * never gets accepted.
     */
    public void showDialog() {
        if (mActivity != null) {
            SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_APP_OPEN_COUNT_DIALOG, true);
            SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_APP_OPEN_SIGN_IN_NOW, false);

            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_welcome);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);

            SpannableStringBuilder str = new SpannableStringBuilder(mActivity.getString(R.string.unidentified_txt));

            String unidentifiedText = mActivity.getString(R.string.unidentified_txt);
            // The span covers the whole string, so all the text is bold.
            str.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    unidentifiedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDetail.setText(str);
            // Makes the detail text scroll inside its own view when it is longer than the dialog.
            txtDetail.setMovementMethod(new ScrollingMovementMethod());
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);

            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Reuses the invite dialog layout to show any message with a single accept button; it is the
     * common path for the info icons in onClick. isAdded skips the dialog when the fragment is not
     * attached.
     */
    public void showErrorDialog(String detail) {
        if (mActivity != null) {
            if (isAdded()) {
                final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_invite_user);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
                ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);

                txtDetail.setText(detail);
                CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);

                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Walks the tree depth-first; each leaf view becomes clickable with a listener that removes
     * itself on the first click, so that first tap is consumed and later taps reach no listener.
     */
    private void addListener(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            for (int i = 0; i < vg.getChildCount(); i++) {
                addListener(vg.getChildAt(i));
            }
        } else {
            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setOnClickListener(null);
                }
            });
        }
    }

    /**
     * Restores scale and alpha of every leaf view under the given view.
     */
    private void reset(View view) {
        // Only leaf views are changed; the ViewGroup containers keep their own scale and alpha.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                reset(viewGroup.getChildAt(i));
            }
        } else {
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
        }
    }

    /**
     * Single handler for every clickable that uiInitialize registers; any exception inside a
     * branch is logged to Crashlytics rather than crashing the screen.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mActivity != null) {
                try {

                    switch (v.getId()) {
                        case R.id.toggleBtnSound:
                            // A ToggleButton has already flipped its checked state when its click
                            // listener runs, so isChecked gives the new setting.
                            if (toggleBtnSound.isChecked()) {
                                SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true);
                            } else {
                                SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, false);
                            }
                            break;

                        case R.id.txtCountdownTimer:
                            showErrorDialog("Time remaining in this competition period.");
                            break;

                        case R.id.imgInfo:
                            showErrorDialog("Fully interact with a video and then you can spin for QPs.  You can interact with up to 30 videos a day, at any time in the 24 hour period (mountain time).");
                            break;

                        case R.id.imgAvailableAd:

                            // A video ad is allowed only when the shared flag is set and clicks
                            // remain. Taking one uses a click and clears the flag, which stays
                            // cleared until the next player-info reply sets
                            // CoreActivity.isAdAvailable again.
                            if (CoreActivity.isAdAvailable) {

                                if (CoreActivity.AdClicksLeft > 0) {

                                    CoreActivity.AdClicksLeft--;
                                    CoreActivity.isAdAvailable = false;
                                    txtAvailableAds.setEnabled(false);
                                    // This blank, clock-backed state matches what setVideoAdButton
                                    // shows when no ad is available but clicks remain.
                                    txtAvailableAds.setText(Constants.BLANK_STRING);
                                    txtAvailableAds.setBackgroundResource(R.drawable.clock);
                                    ((CoreActivity) mActivity).fragmentHelper.loadSpinnerFragment(mActivity, true);
                                } else {
                                    showErrorDialog(getActivity().getResources().getString(R.string.msg_wait_to_watch_video_ad));
                                }

                            } else {
                                showErrorDialog(getActivity().getResources().getString(R.string.msg_wait_to_watch_video_ad));
                            }
                            break;

                        case R.id.imgStarQuality:
                            showErrorDialog("To be eligible for the $10,000 random drawing that we hold each time a loan is funded from the Queues, complete at least 10 FreePlay games in the rolling 30 day periods before the drawings.");
                            break;

                        case R.id.imgQueueInfo:
                            showErrorDialog("0 to 4.9M - Blue\n5M to 9.9M - Orange\n10M to 19.9M - Red\n20M and over - Gold");
                            break;

                        case R.id.imgLeaderBoardInfo:
                            showErrorDialog("Your highest team ranking for this competition period.");
                            break;

                        case R.id.imgGameWarning:
                            showErrorDialog("You have a few games left before you run out of questions.");
                            break;

                        case R.id.imgGameStop:
                            showErrorDialog("You are currently out of questions, and cannot play at this time.  We are aggressively adding new questions to the game, so please check back often.");
                            break;

                        case R.id.txt_coins:
                            // Builds a new FragmentHelper on the host instead of using the host's
                            // fragmentHelper field as the other branches do.
                            FragmentHelper fh = new FragmentHelper((CoreActivity) getActivity());
                            fh.loadBuyCoinsFormFragment(mActivity, "StartGame");
                            break;

                        case R.id.txt_q_factor:
                            new FragmentHelper((CoreActivity) getActivity()).loadQEntryHistory(mActivity);
                            break;

                        case R.id.txt_virtual_stock:
                            showErrorDialog("This is your Loyalty Bonus Account.\n\nYou receive one share for every two coins you purchase.\n\nThank you for being a FFG.");
                            break;

                        case R.id.btnLeaderboardPosition:
                            ((CoreActivity) mActivity).fragmentHelper.loadGameLeaderboardFragment(mActivity);
                            break;

                        case R.id.imgBtnBuyCoins:
                        {
                            ((CoreActivity) mActivity).fragmentHelper.loadAddFriendFragment(mActivity, 2);
                            break;
                        }
                        case R.id.imgBtnChallenge:
                        {
                            ((CoreActivity) mActivity).fragmentHelper.loadMessageCardFragment(mActivity);
                            break;
                        }
                        case R.id.imgBtnFreePlay:
                        {
                            // Free play stays disabled after the delayed block re-enables the
                            // other controls; only a later view setup or state change restores it.
                            imgBtnFreePlay.setEnabled(false);

                            startAnimation((TextView) v);
                            // The 2000 ms delay equals the particle lifetime in startAnimation, so
                            // the game starts as the burst ends. The controls are re-enabled
                            // first, then setNewGameData is called with true and the label
                            // "FreePlay".
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imgBtnBuyCoins.setEnabled(true);
                                    imgBtnChallenge.setEnabled(true);
                                    imgBtnIcon.setEnabled(true);
                                    imgBtnStartGame.setEnabled(true);
                                    rltAnalyticProgress.setEnabled(true);
                                    ((CoreActivity) mActivity).rltNotification.setEnabled(true);
                                    ((CoreActivity) mActivity).btnMenu.setEnabled(true);
                                    ((CoreActivity) mActivity).btnUser.setEnabled(true);
                                    ((CoreActivity) mActivity).imgBtnGivlingLogo.setEnabled(true);
                                    ((CoreActivity) mActivity).btnAccountClose.setEnabled(true);

                                    if (mActivity != null) {
                                        ((CoreActivity) mActivity).setNewGameData(mActivity, true, "FreePlay");
                                    }

                                }
                            }, 2000);

                            break;
                        }
                        case R.id.imgBtnStartGame:
                        {
                            imgBtnStartGame.setEnabled(false);

                            startAnimation((TextView) v);

                            // The start button keeps its disabled state while the rest are
                            // re-enabled. After the 2 s animation a sound plays and the shared
                            // runnable starts the paid game 500 ms later, about 2.5 s after the
                            // tap.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (StartGameFragment.this != null) {
                                        imgBtnBuyCoins.setEnabled(true);
                                        imgBtnChallenge.setEnabled(true);
                                        imgBtnFreePlay.setEnabled(true);
                                        imgBtnIcon.setEnabled(true);
                                        rltAnalyticProgress.setEnabled(true);
                                        // The fragment may have been detached during the 2 s wait;
                                        // in that case nothing is re-enabled and no game starts.
                                        if (getActivity() != null) {
                                            ((CoreActivity) mActivity).rltNotification.setEnabled(true);
                                            ((CoreActivity) mActivity).btnMenu.setEnabled(true);
                                            ((CoreActivity) mActivity).btnUser.setEnabled(true);
                                            ((CoreActivity) mActivity).imgBtnGivlingLogo.setEnabled(true);
                                            ((CoreActivity) mActivity).btnAccountClose.setEnabled(true);

                                            Utility.playSound(mActivity, R.raw.vibe);

                                            Handler h = new Handler();
                                            h.removeCallbacks(runnable);
                                            h.postDelayed(runnable, 500);
                                        }
                                    }
                                }
                            }, 2000);

                            break;
                        }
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
     * Kept as a field so the same instance can be passed to removeCallbacks and postDelayed; it
     * asks the host for a non-free-play game, labelled with this class's TAG.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mActivity != null) {
                    ((CoreActivity) mActivity).setNewGameData(mActivity, false, TAG);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    };

    //==========================================//
    //*          Response Manipulations   *//
    //==========================================//

    private IResponseCallback iResponseCallback = new IResponseCallback() {

        @Override
        public void onResponseSuccess(String urlCode, String requestBody, Object result) {
            switch (urlCode) {
                case Constants.URL_PLAYER_GAME_INFO:
                    try {
                        // The outer switch already used urlCode, so this check always takes the
                        // executePlayerInfo branch.
                        if (urlCode != null)
                            executePlayerInfo(result);
                        else
                            ((CoreActivity) mActivity).showLoadingView(false);
                    } catch (JSONException je) {
                        je.printStackTrace();
                        // A malformed player-info reply hides the loading view and shows the
                        // generic server error.
                        Utility.logJsonException(mActivity, urlCode, requestBody, result.toString(), je.getMessage());
                        ((CoreActivity) mActivity).showLoadingView(false);
                        ((CoreActivity) mActivity).showErrorView(getActivity().getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((CoreActivity) mActivity).showLoadingView(false);
                    }
                    break;

                case Constants.URL_GET_PAYOUT_PARAMS:
                    try {
                        executePayoutParams(result);

                    } catch (JSONException je) {
                        je.printStackTrace();
                        Utility.logJsonException(mActivity, urlCode, requestBody, result.toString(), je.getMessage());
                    }
                    break;

                case Constants.URL_GET_QUESTION_AVAILABILITY:
                    try {
                        executeGetQuestionAvailability(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.logJsonException(mActivity, urlCode, requestBody, result.toString(), e.getMessage());
                        ((CoreActivity) mActivity).showErrorView(getActivity().getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                    }
                    break;

                case Constants.URL_GET_GAME_LEADERBOARD_CURRENT_RANK:
                    try {
                        executeGetGameLeaderboardCurrentRank(result);

                    } catch (JSONException je) {
                        je.printStackTrace();
                        Utility.logJsonException(mActivity, urlCode, requestBody, result.toString(), je.getMessage());
                        ((CoreActivity) mActivity).showErrorView(getActivity().getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                    }
                    break;

                // Replies to these two requests need no action on this screen.
                case Constants.URL_SEND_VIRTUAL_CURRENCY:
                case Constants.URL_INCREASE_AD_COUNT:
                    break;

                default:
                    break;
            }
        }

        // Failed requests are ignored here, so placeholders such as the "Loading..." rank label
        // stay as they are.
        @Override
        public void onResponseError(String urlCode, String requestBody, Object result) {

        }
    };

    /**
     * Handles the player game info response.
     */
    private void executePlayerInfo(Object result) throws JSONException {
        // Reads the response flag and message first; a missing key makes getString throw
        // JSONException, which the callback handles. A true reply updates the stored profile and
        // the shared flags. The false replies are split into geography, version and generic login
        // failures.
        if (result instanceof JSONObject) {

            JSONObject jsonObject = (JSONObject) result;
            Gson gson = new Gson();

            String response, message;
            response = jsonObject.getString(Constants.JSON_RESPONSE);
            message = jsonObject.getString(Constants.JSON_MESSAGE);

            if (response.equalsIgnoreCase(Constants.JSON_TRUE)) {
                JSONObject jsonObj;

                jsonObj = jsonObject.getJSONObject(Constants.JSON_OBJ);

                if (jsonObj != null) {

                    PlayerInfoVO vo = gson.fromJson(jsonObj.toString(), PlayerInfoVO.class);
                    saveUserProfile(vo);

                    // Same rule as in onActivityCreated, now taken from fresh server data rather
                    // than the cached user info.
                    if (vo.getGivling_free_play_counts() < 2) {
                        CoreActivity.isFreePlayAvailable = true;
                    } else {
                        CoreActivity.isFreePlayAvailable = false;
                    }

                    // These statics drive both the ad button's look in setVideoAdButton and the
                    // checks in the ad click branch.
                    CoreActivity.isAdAvailable = vo.isAdAvailable();
                    CoreActivity.AdClicksLeft = vo.getAdClicksLeft();

                    setFreePlayButton();
                    setVideoAdButton();

                    ((CoreActivity) mActivity).showLoadingView(false);

                }

            } else if (response.equalsIgnoreCase(Constants.JSON_FALSE) && message.equalsIgnoreCase("illegalGeography")) {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(getActivity().getResources().getString(R.string.err_msg_illegal_topography),
                        getString(R.string.err_new_game_illegalGeography));
                Toast.makeText(mActivity, getString(R.string.txt_msg_login_failure), Toast.LENGTH_LONG).show();
            } else if (response.equalsIgnoreCase(Constants.JSON_FALSE) && message.contains("version")) {
                JSONObject jsonObj = jsonObject.getJSONObject(Constants.JSON_OBJ);
                if (jsonObj != null) {
                    String errorMessage;
                    errorMessage = jsonObj.getString("ErrorMessage");
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(errorMessage, "versionUpdate");
                    ((CoreActivity) mActivity).enableBar(false);
                }
            } else {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(getActivity().getResources().getString(R.string.txt_msg_login_failure), Constants.JSON_NOT_LOGGED_IN);
            }
        } else {
            ((CoreActivity) mActivity).showLoadingView(false);
        }
    }

    /**
     * Handles the current leaderboard rank response.
     */
    private void executeGetGameLeaderboardCurrentRank(Object result) throws JSONException {
        // A true reply carries an array; the first element's position is shown with a leading "#",
        // so 7 becomes "#7". An empty array shows "Leaderboard"; a reply that is not "true" leaves
        // "Loading..." in place.
        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            Gson gson = new Gson();

            String response, message;
            response = jsonObject.getString(Constants.JSON_RESPONSE);
            message = jsonObject.getString(Constants.JSON_MESSAGE);

            if (response.equalsIgnoreCase(Constants.JSON_TRUE)) {
                JSONArray jsonArray;
                jsonArray = jsonObject.getJSONArray(Constants.JSON_OBJ);

                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject_position = jsonArray.getJSONObject(0);
                    int position = (int) jsonObject_position.get("position");

                    btnLeaderboardPosition.setText(String.format(Locale.US, "#%d", position));

                } else {
                    btnLeaderboardPosition.setText("Leaderboard");
                }
            }
        } else {
            btnLeaderboardPosition.setText("Leaderboard");
        }
    }

    /**
     * Handles the question availability response.
     */
    private void executeGetQuestionAvailability(Object result) throws JSONException {

        // Only a false reply can change the screen: one message shows the stop icon, the other
        // shows the warning icon, and a true reply changes nothing.
        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;

            String response, message;
            response = jsonObject.getString(Constants.JSON_RESPONSE);
            message = jsonObject.getString(Constants.JSON_MESSAGE);

            if (response.equalsIgnoreCase(Constants.JSON_FALSE)) {
                if (message.equals(Constants.JSON_NO_MORE_QUESTIONS))
                    imgGameStop.setVisibility(View.VISIBLE);
                if (message.equals(Constants.JSON_LOW_ON_QUESTIONS))
                    imgGameWarning.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the payout params response.
     */
    public void executePayoutParams(Object result) throws JSONException {

        // Caches the whole reply and zeroes the saved countdown before parsing, so
        // setAnalyticProgress reads this reply and restarts the timer from the server value. It
        // then flattens the nested queue-status arrays and stores the player-count value from the
        // first active entry.
        if (result instanceof JSONObject) {

            Gson gson = new Gson();
            JSONObject jsonObject = (JSONObject) result;
            SharedData.setSharedPrefString(mActivity, Constants.PREF_PAYOUT_DETAIL, jsonObject.toString());
            SharedData.setSharedPrefLong(mActivity, Constants.PREF_COUNTDOWN_TIMER_MILLISECONDS, 0);

            String response = jsonObject.getString(Constants.JSON_RESPONSE);
            // This local hides the field, and it stays a fresh default instance when the reply is
            // not "true".
            GetPayoutParamsVO mGetPayoutParamsVO = new GetPayoutParamsVO();
            if (response.equalsIgnoreCase(Constants.JSON_TRUE)) {

                JSONObject jsonObj = jsonObject.getJSONObject(Constants.JSON_OBJ);
                if (jsonObj != null) {
                    mGetPayoutParamsVO = gson.fromJson(jsonObj.toString(), GetPayoutParamsVO.class);

                    JSONArray jsonArray = jsonObj.getJSONArray(Constants.JSON_LOAN_Q_STATUS);

                    // The status list is an array of arrays and is flattened in order: [[a, b],
                    // [c]] gives a, b, c. If both b and c have status "1", currentLoanParams ends
                    // up as c.
                    if (jsonArray.length() > 0) {

                        ArrayList<GetPayoutParamsLoanQStatusVO> payoutParamsLoanQStatusVOs = new ArrayList<>();
                        GetPayoutParamsLoanQStatusVO getPayoutParamsLoanQStatusVO;
                        JSONArray array;
                        JSONObject int_jsonObject;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            array = jsonArray.getJSONArray(i);

                            for (int j = 0; j < array.length(); j++) {
                                int_jsonObject = array.getJSONObject(j);

                                getPayoutParamsLoanQStatusVO = gson.fromJson(int_jsonObject.toString(), GetPayoutParamsLoanQStatusVO.class);
                                payoutParamsLoanQStatusVOs.add(getPayoutParamsLoanQStatusVO);

                                if (getPayoutParamsLoanQStatusVO.getLoan_status().equals("1")) {
                                    currentLoanParams = getPayoutParamsLoanQStatusVO;
                                }
                            }
                        }
                        mGetPayoutParamsVO.setPayoutParamsLoanQStatusVOs(payoutParamsLoanQStatusVOs);
                    }
                    // Runs after currentLoanParams is updated, so the bar colour reflects this
                    // reply, while the amounts come from the cached JSON written above.
                    setAnalyticProgress();
                }
                // Stored under a literal key rather than a Constants entry; the total is computed
                // by the host from the parsed value object.
                SharedData.setSharedPrefInteger(mActivity, "totalPaid", ((CoreActivity) mActivity).getTotalLoansPaid(mGetPayoutParamsVO));
            }
            // Unlike the loop above, which keeps the last active entry, this loop stops at the
            // first one and parses its percent string as an integer into the static field.
            for (GetPayoutParamsLoanQStatusVO mGetPayoutParamsLoanQStatusVO : mGetPayoutParamsVO.getPayoutParamsLoanQStatusVOs()) {
                if (mGetPayoutParamsLoanQStatusVO.getLoan_status().equalsIgnoreCase(Constants.STRING_ONE)) {
                    HomeActivity.GIVLING_PLAY_COUNTS = Integer.parseInt(mGetPayoutParamsLoanQStatusVO.getPer_cent());
                    break;
                }
            }
        }
    }

    /**
     * Writes the player's fields to shared preferences. setCoins, setQFactor, showQFactorDialog
     * and shouldFreePlayDialogDisplay read them later. Two separate keys hold the free-play count
     * and the free-play total count. Views filled from these values are refreshed only when their
     * setters run again; any failure is only printed.
     */
    public void saveUserProfile(PlayerInfoVO vo) {

        if (mActivity != null) {
            try {

                SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_RESPONSE, vo.getResponse());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_MESSAGE, vo.getMessage());
                SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_ID, vo.getUser_id());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_AVATAR_URL, vo.getAvatarURL());
                SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_CREDIT, vo.getCredit());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_EMAIL, vo.getUser_email());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_FULL_NAME, vo.getUser_fullname());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_ZIP_CODE, vo.getZipCode());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_PHONE, vo.getUser_phone());
                SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_NEWSLETTER, vo.getNewsletter());
                SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_FREE_PLAY_COUNT, vo.getGivling_free_play_counts());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_NICKNAME, vo.getNickname());
                SharedData.setSharedPrefInteger(mActivity, Constants.PREF_GIVLING_ID, vo.getGivling_id());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_FUND_AMOUNT, vo.getFund_amount());
                SharedData.setSharedPrefString(mActivity, Constants.PREF_Q_FACTOR_TOTAL, vo.getqFactorTotal());
                SharedData.setSharedPrefInteger(mActivity, Constants.PREF_FREE_PLAY_COUNT, vo.getGivling_freeplay_total_count());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no ad available but clicks left, shows a blank clock. Otherwise shows the TV icon with
     * the remaining count: 3 clicks show "3", and zero or a negative count shows "0", including
     * when an ad is flagged available.
     */
    public void setVideoAdButton() {

        if (!CoreActivity.isAdAvailable && CoreActivity.AdClicksLeft > 0) {
            txtAvailableAds.setText(Constants.BLANK_STRING);
            txtAvailableAds.setBackgroundResource(R.drawable.clock);

        } else {
            txtAvailableAds.setBackgroundResource(R.drawable.tv);
            txtAvailableAds.setText((CoreActivity.AdClicksLeft > 0) ? "" + CoreActivity.AdClicksLeft : "0");
        }

    }

    /**
     * Only refreshes the ad button through setVideoAdButton; no toast is shown here.
     */
    public void showVideoAvailableToast() {
        setVideoAdButton();
    }

    /**
     * Disables this screen's buttons and the host's header controls so a second launch cannot
     * start during the burst. It then fires three Leonids bursts of 50 particles, one per star
     * drawable, each living 2000 ms, from the tapped view. getActivity must be non-null here or
     * the casts fail.
     */
    private void startAnimation(TextView v) {
        imgBtnBuyCoins.setEnabled(false);
        imgBtnChallenge.setEnabled(false);
        imgBtnFreePlay.setEnabled(false);
        imgBtnIcon.setEnabled(false);
        imgBtnStartGame.setEnabled(false);
        rltAnalyticProgress.setEnabled(false);

        ((CoreActivity) getActivity()).rltNotification.setEnabled(false);
        ((CoreActivity) getActivity()).btnMenu.setEnabled(false);
        ((CoreActivity) getActivity()).btnUser.setEnabled(false);
        ((CoreActivity) getActivity()).imgBtnGivlingLogo.setEnabled(false);
        ((CoreActivity) getActivity()).btnAccountClose.setEnabled(false);
        int expTime = 2000;
        Utility.playSound(getActivity(), R.raw.fire_works_one);

        ParticleSystem ps = new ParticleSystem(mActivity, 50, R.drawable.star_a, expTime);
        ps.setSpeedRange(0.1f, 0.5f);
        ps.setScaleRange(1.f, 3.f);
        ps.oneShot(v, 50);

        ps = new ParticleSystem(mActivity, 50, R.drawable.star_b, expTime);
        ps.setSpeedRange(0.1f, 0.5f);
        ps.setScaleRange(1.f, 3.f);
        ps.oneShot(v, 50);

        ps = new ParticleSystem(mActivity, 50, R.drawable.star_c, expTime);
        ps.setSpeedRange(0.1f, 0.5f);
        ps.setScaleRange(1.f, 3.f);
        ps.oneShot(v, 50);
    }


    /**
     * Disables the same controls as startAnimation, then fires three waves at 0, 500 and 1000 ms
     * from the host's logo, menu and user buttons. Each wave has three 70-particle bursts with a
     * 3000 ms lifetime. Nothing here enables the controls again.
     */
    public void showEmission() {
        Utility.playSound(getActivity(), R.raw.fireworks_three);
        imgBtnBuyCoins.setEnabled(false);
        imgBtnChallenge.setEnabled(false);
        imgBtnFreePlay.setEnabled(false);
        imgBtnIcon.setEnabled(false);
        rltAnalyticProgress.setEnabled(false);
        imgBtnStartGame.setEnabled(false);

        ((CoreActivity) getActivity()).rltNotification.setEnabled(false);
        ((CoreActivity) getActivity()).btnMenu.setEnabled(false);
        ((CoreActivity) getActivity()).btnUser.setEnabled(false);
        ((CoreActivity) getActivity()).imgBtnGivlingLogo.setEnabled(false);
        ((CoreActivity) getActivity()).btnAccountClose.setEnabled(false);
        ParticleSystem ps = new ParticleSystem(mActivity, 100, R.drawable.ic_star, 3000);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.5f);
        ps.setScaleRange(1.f, 3.f);
        // The fade-out value is 30 here, 20 in the second wave and 10 in the third, so each wave
        // uses a smaller value than the one before.
        ps.setFadeOut(30, new AccelerateInterpolator());
        ps.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

        ParticleSystem ps2 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_one, 3000);
        ps2.setScaleRange(0.7f, 1.3f);
        ps2.setSpeedRange(0.1f, 0.5f);
        ps2.setScaleRange(1.f, 3.f);
        ps2.setFadeOut(30, new AccelerateInterpolator());
        ps2.oneShot(((CoreActivity) mActivity).btnMenu, 70);


        ParticleSystem ps3 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_three, 3000);
        ps3.setScaleRange(0.7f, 1.3f);
        ps3.setSpeedRange(0.1f, 0.5f);
        ps3.setScaleRange(1.f, 3.f);
        ps3.setFadeOut(30, new AccelerateInterpolator());
        ps3.oneShot(((CoreActivity) mActivity).btnUser, 70);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ParticleSystem ps = new ParticleSystem(mActivity, 100, R.drawable.ic_star, 3000);
                ps.setScaleRange(0.7f, 1.3f);
                ps.setSpeedRange(0.1f, 0.5f);
                ps.setScaleRange(1.f, 3.f);
                ps.setFadeOut(20, new AccelerateInterpolator());
                ps.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

                ParticleSystem ps2 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_one, 3000);
                ps2.setScaleRange(0.7f, 1.3f);
                ps2.setSpeedRange(0.1f, 0.5f);
                ps2.setScaleRange(1.f, 3.f);
                ps2.setFadeOut(20, new AccelerateInterpolator());
                ps2.oneShot(((CoreActivity) mActivity).btnMenu, 70);


                ParticleSystem ps3 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_three, 3000);
                ps3.setScaleRange(0.7f, 1.3f);
                ps3.setSpeedRange(0.1f, 0.5f);
                ps3.setScaleRange(1.f, 3.f);
                ps3.setFadeOut(20, new AccelerateInterpolator());
                ps3.oneShot(((CoreActivity) mActivity).btnUser, 70);


            }
        }, 500);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ParticleSystem ps = new ParticleSystem(mActivity, 100, R.drawable.ic_star, 3000);
                ps.setScaleRange(0.7f, 1.3f);
                ps.setSpeedRange(0.1f, 0.5f);
                ps.setScaleRange(1.f, 3.f);
                ps.setFadeOut(10, new AccelerateInterpolator());
                ps.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

                ParticleSystem ps2 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_one, 3000);
                ps2.setScaleRange(0.7f, 1.3f);
                ps2.setSpeedRange(0.1f, 0.5f);
                ps2.setScaleRange(1.f, 3.f);
                ps2.setFadeOut(10, new AccelerateInterpolator());
                ps2.oneShot(((CoreActivity) mActivity).btnMenu, 70);


                ParticleSystem ps3 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_three, 3000);
                ps3.setScaleRange(0.7f, 1.3f);
                ps3.setSpeedRange(0.1f, 0.5f);
                ps3.setScaleRange(1.f, 3.f);
                ps3.setFadeOut(10, new AccelerateInterpolator());
                ps3.oneShot(((CoreActivity) mActivity).btnUser, 70);


            }
        }, 1000);
    }

}
