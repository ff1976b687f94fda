/*
 * Runs one true/false trivia game on screen. It shows a question with a countdown and sends the
 * player's answer to the server, whether from a button or a time-out. It then shows a correct or
 * wrong result panel, and after that either fetches the next question or, at three strikes, asks
 * for the game result. Every request goes through invisibleViewAnimation, which slides the current
 * panel out and posts runnable one second later; runnable reads three mode flags to start the
 * matching async task, and iResponseCallback routes each reply by command to an execute method
 * that redraws the views. One Timer drives both the question countdown and the result panel's
 * auto-advance, told apart by isAnswerClicked, while scores from each answer reply feed setScore
 * to move three star markers and trigger one-time celebrations. After the game-over reply an
 * advertisement check may run before the hosting CoreActivity shows the game over screen.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.plattysoft.leonids.ParticleSystem;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.CustomTooltipPopup;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncAnswerQuestion;
import com.dordetix.givling.service.async.AsyncGameOver;
import com.dordetix.givling.service.async.AsyncGetInHouseAdvertisement;
import com.dordetix.givling.service.async.AsyncGetQuestionStatement;
import com.dordetix.givling.vo.GameOverVO;
import com.dordetix.givling.vo.GetAnswerQuestionVO;
import com.dordetix.givling.vo.GetLeaderBoardTopTwentyfourVO;
import com.dordetix.givling.vo.GetNewGameVO;
import com.dordetix.givling.vo.InHouseAdvertising.Advertisement;
import com.dordetix.givling.vo.PlayerInfoVO;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;
import com.dordetix.givling.vo.ScoreVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlayGameFragment screen to play game.
 */
public class PlayGameFragment extends Fragment {
    /**
     * The widgets below are bound once by uiInitialize from rootView and stay null until
     * onActivityCreated has run, so every method that touches them relies on that call having
     * happened first.
     */
    private Button btnFalse, btnTrue, btnReloadGame, btnNextQuestion;
    private ImageButton imgBtnMyScoreInfo, imgBtnTeamScoreInfo;
    private ToggleButton toggleBtnSound;
    private ImageView imgStrikes1, imgStrikes2, imgStrikes3, imgStrikesTrueFalse1,
            imgStrikesTrueFalse2, imgStrikesTrueFalse3, imgStarTop, imgStarMiddle, imgStarBottom;
    private FrameLayout frmUserTop, frmUserMiddle, frmUserBottom, frmUserScores;
    private CustomTooltipPopup customTooltipPopup;
    private View includeTrueFalseAnswer, includeError, includeLoadingPlayGame, incldWelcomeHeader;
    private TextView txtUserName, txtQuestion, txtPoints, txtTimer, txtUserName1, txtUserName2, txtUserName3, txtMyScore, txtMyScoreValue, txtTeamScore, txtTeamScoreValue, txtStrikes, txtGivlingCoins, txtGivlingCoinsValue, txtTrueFalseAmountRaised, txtTrueFalsePlayGivlingNumber, txtTrueFalseHappiness, txtTrueFalseStrikes, txtCorrectAnswer, txtError;
    private RelativeLayout rltPlayGame, rltPlayGameQuestionArea;
    private Activity mActivity;
    private String TAG = PlayGameFragment.class.getSimpleName();
    /**
     * Static, so the count belongs to the class rather than to one fragment object; uiInitialize
     * resets it to 0 and each answer reply overwrites it with the server's count. Only 0 through 3
     * are drawn, and 3 makes the Next button and the auto-advance request the game result instead
     * of another question.
     */
    private static int strikes;
    private GetAnswerQuestionVO getAnswerQuestionVO;
    private Animation animation;
    /**
     * Set when the countdown runs out or when an answer is resent after a lost connection, then
     * passed to AsyncGetQuestionStatement with the next question request; a successful question
     * reply clears it again.
     */
    private boolean isLastTimeup = false;
    /**
     * Set when an answer or game-over request could not go out for lack of network; the next
     * callAnswerQuestion with network sends that answer as a time-out with answer false and clears
     * the flag.
     */
    private boolean isConnectionLost = false;
    private int progressTop = 0, progressMiddle = 0, progressBottom = 0;
    /**
     * Mode flags read by runnable to pick the request to send. Each caller sets all three, so
     * normally only one is true, and runnable checks them in the order answer, game over,
     * question.
     */
    private boolean isAnswerQuestion = false, isQuestionStatement = false, isGameOver = false;
    /**
     * Lets only the first tap on True or False send an answer for the current question.
     * visibleView clears it when a new question is shown, and the connection-error paths clear it
     * so the player can answer again.
     */
    private boolean isAnswerButtonClicked = false;
    /**
     * Sent to AsyncAnswerQuestion to mark an answer produced by the countdown running out;
     * setQuestion clears it for each new question.
     */
    private boolean isTimeUp = false;
    /**
     * Tells invisibleViewAnimation which panel to slide out: the result panel when leaving it for
     * the next step, otherwise the question area. It is cleared once used.
     */
    private boolean isNextQuestionClicked = false;
    /**
     * False while a question is being answered and true while the result panel is up; the timer
     * tick uses it to choose between the question countdown and the auto-advance countdown.
     */
    private boolean isAnswerClicked = false;
    private GestureDetector gesture;
    private static final int SWIPE_MIN_DISTANCE = 20;
    private static final int SWIPE_THRESHOLD_VELOCITY = 20;
    /**
     * Holds the instance most recently created by newInstance; each call replaces it.
     */
    private static PlayGameFragment playGameFragment;
    private GetNewGameVO getNewGameVO;
    /**
     * Current timer value, shown and then decremented on every one-second tick.
     */
    private int count = 7;
    private Timer mTimer1;
    private TimerTask mTt1;
    /**
     * Created by the thread that constructs the fragment. Timer ticks arrive on the Timer's own
     * background thread and are posted through this Handler, so the view changes run on the
     * Handler's looper instead.
     */
    private Handler mTimerHandler = new Handler();
    /**
     * Pixel widths of the three score bars, read when layout completes and used to turn a
     * percentage into a star offset.
     */
    int widthMiddle, widthTop, widthBottom;
    /**
     * Pixel offsets of the three star markers; starVisibility hides all stars while all three are
     * zero.
     */
    private int unitDistanceTop, unitDistanceBottom, unitDistanceMiddle;
    /**
     * Drives the points label in setQuestion and the choice of timer sound. Each answer reply ends
     * by replacing it with the server's count.
     */
    private int numberOfAnsweredCorrectly = 0;
    /**
     * One-time celebration flags set by showCheckers when the player first passes the higher or
     * the lower partner score; uiInitialize resets both for each game.
     */
    private boolean isAheadOfFirstPerson, isAheadOfSecondPerson;
    /**
     * highestScore is the scale used to turn scores above 100 into bar percentages; teamScore is
     * the sum of all three scores and is passed on to the game over and advertisement screens.
     */
    private int highestScore = 0, teamScore = 0;
    /**
     * The two partner scores sorted by uiInitialize so that userTopScore is never below
     * userBottomScore; currentUserScore follows the server's score for the player.
     */
    private int userTopScore = 0, userBottomScore = 0, currentUserScore = 0;
    /**
     * Set by onDestroyView and onPause; onActivityCreated only loads the game data while it is
     * still false.
     */
    private boolean isDestroyed = false;
    /**
     * The player's answer, also reused as the slide direction of every panel transition: true
     * slides panels to the left, false to the right.
     */
    private boolean answer = false;
    /**
     * Filled by executeGameOver with three labelled rows per score entry and handed to the next
     * screen.
     */
    private ArrayList<ScoreVO> scoreVOs;
    private ScrollView scrollView;
    private View rootView;
    private MediaPlayer timerMediaPlayer;
    /**
     * Read after the game-over reply to decide whether an advertisement check comes before the
     * game over screen.
     */
    private PlayerInfoVO playerInfoVO = null;
    /**
     * Built from the game-over reply and passed on with the advertisement or game over screen.
     */
    private GameOverVO gameOverVO;

    /**
     * to get instance for PlayGameFragment.
     *
     * @param mActivity    object of Current Activity.
     * @param getNewGameVO object of GetNewGameVO as a parameter.
     * @return playGameFragment object.
     */
    public static PlayGameFragment newInstance(Activity mActivity, GetNewGameVO getNewGameVO) {
        // Callers must create the fragment through this method, since uiInitialize and
        // displayResultData read getNewGameVO and throw without it. The game data and activity are
        // assigned straight to fields.
        playGameFragment = new PlayGameFragment();
        playGameFragment.getNewGameVO = getNewGameVO;
        playGameFragment.mActivity = mActivity;
        return playGameFragment;
    }

    /**
     * Called only once when this fragment is associated with an activity.
     *
     * @param context to get access to application-specific resources and classes.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefers the activity the fragment is actually attached to over the one passed to
        // newInstance, so later casts to CoreActivity use the live host.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    /**
     * Called when the fragment's activity has been created.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing runs without an activity. uiInitialize must come first because setTypeface,
        // visibleView and displayResultData all use the views it binds, and any exception aborts
        // the remaining steps and is only printed.
        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                setTypeface();
                visibleView();
                ((CoreActivity) mActivity).enableBar(false);
                // Records in shared preferences that the current game type is trivia.
                SharedData.setSharedPrefString(mActivity, Constants.PREF_GAME, Constants.GAME_TRIVIA);
                // Skips filling the screen when the view was already torn down or paused before
                // the activity finished creating.
                if (!isDestroyed) {
                    displayResultData();
                }
                //Analytics
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("PlayGame");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           Inflater used to inflate views.
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated layout so onActivityCreated can bind the widgets from it once the
        // activity exists.
        rootView = inflater.inflate(R.layout.fragment_play_game, container, false);
        return rootView;
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            try {
                // Redraws both strike rows from the static count on each return to the screen and
                // keeps the sound toggle hidden throughout play.
                setTruefalseStrikes(strikes);
                setStrikes(strikes);
                ((CoreActivity) mActivity).showLoadingView(false);
                toggleBtnSound.setVisibility(View.GONE);
                DebugLog.i(TAG, "onResume");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the view previously created by onCreateView has been detached  from the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks that the view is gone so a later onActivityCreated for this object does not load
        // game data into it.
        isDestroyed = true;
    }

    /**
     * Initialize all of UI components.
     *
     * @param rootview object of View.
     */
    private void uiInitialize(View rootview) {
        // Clears the celebration flags and strikes for a fresh game before binding views, wiring
        // click handlers, sorting the partner scores and starting the first countdown.
        isAheadOfFirstPerson = false;
        isAheadOfSecondPerson = false;
        if (mActivity != null && rootview != null) {
            try {
                strikes = 0;
                txtUserName = (TextView) rootview.findViewById(R.id.txtUserName);
                txtQuestion = (TextView) rootview.findViewById(R.id.txtQuestion);
                txtPoints = (TextView) rootview.findViewById(R.id.txtPoints);
                txtTimer = (TextView) rootview.findViewById(R.id.txtTimer);
                toggleBtnSound = (ToggleButton) rootview.findViewById(R.id.toggleBtnSound);
                txtUserName1 = (TextView) rootview.findViewById(R.id.txtUserName1);
                txtUserName2 = (TextView) rootview.findViewById(R.id.txtUserName2);
                txtUserName3 = (TextView) rootview.findViewById(R.id.txtUserName3);
                txtMyScore = (TextView) rootview.findViewById(R.id.txtMyScore);
                txtMyScoreValue = (TextView) rootview.findViewById(R.id.txtMyScoreValue);
                txtTeamScore = (TextView) rootview.findViewById(R.id.txtTeamScore);
                txtTeamScoreValue = (TextView) rootview.findViewById(R.id.txtTeamScoreValue);
                txtStrikes = (TextView) rootview.findViewById(R.id.txtStrikes);
                txtGivlingCoins = (TextView) rootview.findViewById(R.id.txtGivlingCoins);
                txtGivlingCoinsValue = (TextView) rootview.findViewById(R.id.txtGivlingCoinsValue);
                txtTrueFalseAmountRaised = (TextView) rootview.findViewById(R.id.txtTrueFalseAmountRaised);
                txtTrueFalsePlayGivlingNumber = (TextView) rootview.findViewById(R.id.txtTrueFalsePlayGivlingNumber);
                imgBtnMyScoreInfo = (ImageButton) rootview.findViewById(R.id.imgBtnMyScoreInfo);
                imgBtnTeamScoreInfo = (ImageButton) rootview.findViewById(R.id.imgBtnTeamScoreInfo);
                btnFalse = (Button) rootview.findViewById(R.id.btnFalse);
                btnTrue = (Button) rootview.findViewById(R.id.btnTrue);
                imgStrikes1 = (ImageView) rootview.findViewById(R.id.imgStrikes1);
                imgStrikes2 = (ImageView) rootview.findViewById(R.id.imgStrikes2);
                imgStrikes3 = (ImageView) rootview.findViewById(R.id.imgStrikes3);
                rltPlayGameQuestionArea = (RelativeLayout) rootview.findViewById(R.id.rltPlayGameQuestionArea);
                incldWelcomeHeader = rootview.findViewById(R.id.incldWelcomeHeader);
                includeLoadingPlayGame = rootview.findViewById(R.id.includeLoadingPlayGame);
                frmUserScores = (FrameLayout) rootview.findViewById(R.id.frmUserScores);
                includeTrueFalseAnswer = rootview.findViewById(R.id.includeTrueFalseAnswer);
                imgStrikesTrueFalse1 = (ImageView) rootview.findViewById(R.id.imgStrikesTrueFalse1);
                imgStrikesTrueFalse2 = (ImageView) rootview.findViewById(R.id.imgStrikesTrueFalse2);
                imgStrikesTrueFalse3 = (ImageView) rootview.findViewById(R.id.imgStrikesTrueFalse3);
                includeError = rootview.findViewById(R.id.includeError);
                // The error text and reload button live inside the included error layout, so they
                // are found through includeError rather than the root view.
                txtError = (TextView) includeError.findViewById(R.id.txtError);
                btnReloadGame = (Button) includeError.findViewById(R.id.btnReloadGame);
                btnNextQuestion = (Button) rootview.findViewById(R.id.btnNextQuestion);
                rltPlayGame = (RelativeLayout) rootview.findViewById(R.id.rltPlayGame);
                lnrTrueFalseRoot = (LinearLayout) rootview.findViewById(R.id.lnrTrueFalseRoot);
                txtTrueFalseHappiness = (TextView) rootview.findViewById(R.id.txtTrueFalseHappiness);
                txtTrueFalseStrikes = (TextView) rootview.findViewById(R.id.txtTrueFalseStrikes);
                txtCorrectAnswer = (TextView) rootview.findViewById(R.id.txtCorrectAnswer);
                imgStarTop = (ImageView) rootview.findViewById(R.id.imgStarTop);
                frmUserTop = (FrameLayout) rootview.findViewById(R.id.frmUserTop);
                imgStarMiddle = (ImageView) rootview.findViewById(R.id.imgStarMiddle);
                frmUserMiddle = (FrameLayout) rootview.findViewById(R.id.frmUserMiddle);
                imgStarBottom = (ImageView) rootview.findViewById(R.id.imgStarBottom);
                frmUserBottom = (FrameLayout) rootview.findViewById(R.id.frmUserBottom);
                scrollView = (ScrollView) rootview.findViewById(R.id.scrollView);
                // The result panel starts hidden; only the answer replies make it visible.
                includeTrueFalseAnswer.setVisibility(View.GONE);
                imgBtnMyScoreInfo.setOnClickListener(onClick);
                imgBtnTeamScoreInfo.setOnClickListener(onClick);
                btnTrue.setOnClickListener(onClick);
                btnFalse.setOnClickListener(onClick);
                btnNextQuestion.setOnClickListener(onClick);
                btnReloadGame.setOnClickListener(onClick);
                // Needs at least two partner entries. With fewer, get throws, the exception is
                // printed, and the countdown and username setup after it do not run.
                int topScore = getNewGameVO.getResultLeaderBoardPartnersVOs().get(0).getGame_score();
                int bottomScore = getNewGameVO.getResultLeaderBoardPartnersVOs().get(1).getGame_score();
                // Sorts the two partner scores. For example, 40 and 70 give userTopScore 70 and
                // userBottomScore 40, while a tie of 50 and 50 sets both to 50.
                if (topScore > bottomScore) {
                    userTopScore = topScore;
                    userBottomScore = bottomScore;
                } else if (bottomScore > topScore) {
                    userTopScore = bottomScore;
                    userBottomScore = topScore;
                } else {
                    userTopScore = topScore;
                    userBottomScore = topScore;
                }
                // Starts the question countdown with isAnswerClicked false, so when it reaches
                // zero the timer sends a timed-out answer.
                startTimer(Constants.START_TIMER);
                Utility.setUsername(mActivity, txtUserName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Display all of game data.
     */
    private void displayResultData() {
        // Fills the first question from the data given to newInstance, then the credit, scores and
        // strikes, and finally hides the activity's loading view.
        if (mActivity != null) {
            try {
                DecimalFormat decimalFormat = new DecimalFormat(Constants.STRING_DECIMAL_FORMAT);
                // Formats the fund amount with the shared decimal pattern for the result panel's
                // header line.
                String worth = decimalFormat.format(getNewGameVO.getFund_amount());
                txtTrueFalsePlayGivlingNumber.setText(Constants.MESSAGE_GIVLING_NO + getNewGameVO.getGivling_id() + Constants.MESSAGE_WORTH + worth);
                setQuestion(getNewGameVO.getGameData());
                int credit = getNewGameVO.getCredit();
                if (txtGivlingCoinsValue != null) {
                    // Adding the number to BLANK_STRING turns it into text; a bare int passed to
                    // setText would be read as a string resource id.
                    txtGivlingCoinsValue.setText(Constants.BLANK_STRING + Constants.MESSAGE_MULTIPLICATION + credit);
                }
                ((CoreActivity) mActivity).updateUserCredit(mActivity, credit);
                setScore();
                setStrikes(strikes);
                playTimerSound();
                ((CoreActivity) mActivity).showLoadingView(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set Strikes of user.
     *
     * @param strikes number of strikes of a user.
     */
    private void setStrikes(int strikes) {
        // Shows the first N of three strike images and uses INVISIBLE so the hidden ones keep
        // their space. For 2, images one and two show and three is hidden; values outside 0 to 3
        // leave the images as they were.
        if (mActivity != null) {
            try {
                if (strikes == 0) {
                    imgStrikes1.setVisibility(View.INVISIBLE);
                    imgStrikes2.setVisibility(View.INVISIBLE);
                    imgStrikes3.setVisibility(View.INVISIBLE);
                } else if (strikes == 1) {
                    imgStrikes1.setVisibility(View.VISIBLE);
                    imgStrikes2.setVisibility(View.INVISIBLE);
                    imgStrikes3.setVisibility(View.INVISIBLE);
                } else if (strikes == 2) {
                    imgStrikes1.setVisibility(View.VISIBLE);
                    imgStrikes2.setVisibility(View.VISIBLE);
                    imgStrikes3.setVisibility(View.INVISIBLE);
                } else if (strikes == 3) {
                    imgStrikes1.setVisibility(View.VISIBLE);
                    imgStrikes2.setVisibility(View.VISIBLE);
                    imgStrikes3.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set strike of user during game play.
     *
     * @param strikes number of strikes of a user.
     */
    private void setTruefalseStrikes(int strikes) {
        // Marks strikes on the result panel by pressed state instead of visibility, so all three
        // images stay on screen and their drawable state sets their look. For 1, only the first is
        // pressed.
        if (mActivity != null) {
            try {
                if (strikes == 0) {
                    imgStrikesTrueFalse1.setPressed(false);
                    imgStrikesTrueFalse2.setPressed(false);
                    imgStrikesTrueFalse3.setPressed(false);
                } else if (strikes == 1) {
                    imgStrikesTrueFalse1.setPressed(true);
                    imgStrikesTrueFalse2.setPressed(false);
                    imgStrikesTrueFalse3.setPressed(false);
                } else if (strikes == 2) {
                    imgStrikesTrueFalse1.setPressed(true);
                    imgStrikesTrueFalse2.setPressed(true);
                    imgStrikesTrueFalse3.setPressed(false);
                } else if (strikes == 3) {
                    imgStrikesTrueFalse1.setPressed(true);
                    imgStrikesTrueFalse2.setPressed(true);
                    imgStrikesTrueFalse3.setPressed(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set & display User score.
     */
    private void setScore() {
        if (mActivity != null) {
            try {
                // highestScore is the larger partner score. The player's own score only counts
                // when the partners tie, so with partners 300 and 150 a player score of 500 still
                // scales against 300.
                if (userTopScore > userBottomScore) {
                    highestScore = userTopScore;
                } else if (userTopScore < userBottomScore) {
                    highestScore = userBottomScore;
                } else {
                    highestScore = userTopScore;
                    if (currentUserScore > highestScore) {
                        highestScore = currentUserScore;
                    }
                }

                // Scores above 100 become a percentage of highestScore; scores of 100 or less are
                // used as the percentage directly. With partners 300 and 150 and player 120, the
                // bars get 100, 50 and 40, while a player score of 80 gives 80.
                if (userTopScore > 100) {
                    progressTop = userTopScore * 100 / highestScore;
                } else {
                    progressTop = userTopScore;
                }

                if (userBottomScore > 100) {
                    progressBottom = userBottomScore * 100 / highestScore;
                } else {
                    progressBottom = userBottomScore;
                }

                if (currentUserScore > 100) {
                    // A player score above a differing pair of partner scores can exceed 100
                    // percent: 500 against a highest of 300 gives 166, which setTreeObservers
                    // treats as a full bar.
                    progressMiddle = currentUserScore * 100 / highestScore;
                } else {
                    progressMiddle = currentUserScore;
                }
                // The star offsets need the bars' measured widths, so they are applied on the next
                // layout pass rather than here.
                setTreeObservers();

                // BLANK_STRING makes the int text; a bare int would be taken as a resource id by
                // setText.
                txtMyScoreValue.setText(Constants.BLANK_STRING + currentUserScore);
                // The team score is the sum of both partner scores and the player's score, for
                // example 300 + 150 + 120 = 465.
                teamScore = userTopScore + userBottomScore + currentUserScore;
                txtTeamScoreValue.setText(Constants.BLANK_STRING + teamScore);
                // Run after every score update so that a pass over either partner is caught on the
                // reply that causes it.
                showCheckers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Celebrates once when the user passes the first or the second place score.
     */
    private void showCheckers() {
        // Celebrates passing first place only once per game: the flag is set before the delayed
        // effects. After 700 ms it plays fireworks and shows the star bursts, adds applause one
        // second later, and shows the first-place dialog if the fragment is still added.
        if (!isAheadOfFirstPerson) {
            if (currentUserScore > userTopScore) {
                isAheadOfFirstPerson = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utility.playSound(getActivity(), R.raw.fire_works_one);
                        showEmission();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.playSound(getActivity(), R.raw.applause);
                            }
                        }, 1000L);
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // getResources needs the fragment to be attached to an
                                    // activity, so the dialog is skipped if the player has left
                                    // the screen during the delay.
                                    if (isAdded()) {
                                        showDialog(getResources().getString(R.string.first_place));
                                    }
                                }
                            });
                        }
                    }
                }, 700L);
            }
        }

        // Passing the lower partner always sets its flag, but its celebration only plays when
        // first place has not been passed. With partners 70 and 40, a jump from 30 to 80 sets both
        // flags and shows only the first-place celebration.
        if (!isAheadOfSecondPerson) {
            if (currentUserScore > userBottomScore) {
                isAheadOfSecondPerson = true;
                if (!isAheadOfFirstPerson) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utility.playSound(getActivity(), R.raw.fire_works_two);
                            showEmission();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            showDialog(getResources().getString(R.string.second_place));
                                        }
                                    }
                                });
                            }
                        }
                    }, 700L);
                }
            }
        }
    }

    /**
     * to display dialog for checker.
     *
     * @param message text message for display.
     */
    public void showDialog(String message) {
        // The dialog cannot be cancelled by back or an outside touch; only its accept button
        // closes it.
        if (mActivity != null) {
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_invite_user);
            dialog.setCanceledOnTouchOutside(false); // Set the flag
            dialog.setCancelable(false);
            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);
            txtDetail.setText(message);
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * to display dialog for maximum questions.
     */
    public void showMaximumQuestionsDialog() {
        if (mActivity != null) {
            // Switches to game-over mode and celebrates before showing the dialog; the game result
            // is requested only when the player taps accept.
            isGameOver = true;
            Utility.playSound(getActivity(), R.raw.fire_works_one);
            showEmission();
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_invite_user);
            dialog.setCanceledOnTouchOutside(false); // Set the flag
            dialog.setCancelable(false);
            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);
            txtDetail.setText(getActivity().getResources().getString(R.string.err_game_no_more_questions));
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the game-over request directly instead of going through runnable,
                    // then closes the dialog; the reply is handled by executeGameOver.
                    new AsyncGameOver(mActivity, getNewGameVO.getGivling_id(), iResponseCallback).execute();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * to show animated stars from the logo,
     * menu
     * & user buttons.
     */
    public void showEmission() {
        // Fires one burst of star particles from each of three views on the hosting CoreActivity:
        // the logo, the menu button and the user button. Each system holds up to 100 particles
        // with a 3000 ms lifetime and emits 70 in one shot.
        ParticleSystem starSystem = new ParticleSystem(mActivity, 100, R.drawable.ic_star, 3000L);
        starSystem.setScaleRange(0.7f, 1.3f);
        starSystem.setSpeedRange(0.1f, 0.25f);
        starSystem.setScaleRange(1.0f, 3.0f);
        starSystem.setFadeOut(200, new AccelerateInterpolator());
        starSystem.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

        ParticleSystem menuStarSystem = new ParticleSystem(mActivity, 100, R.drawable.ic_star_one, 3000L);
        menuStarSystem.setScaleRange(0.7f, 1.3f);
        menuStarSystem.setSpeedRange(0.1f, 0.25f);
        menuStarSystem.setScaleRange(1.0f, 3.0f);
        menuStarSystem.setFadeOut(200, new AccelerateInterpolator());
        menuStarSystem.oneShot(((CoreActivity) mActivity).btnMenu, 70);

        ParticleSystem userStarSystem = new ParticleSystem(mActivity, 100, R.drawable.ic_star_three, 3000L);
        userStarSystem.setScaleRange(0.7f, 1.3f);
        userStarSystem.setSpeedRange(0.1f, 0.25f);
        userStarSystem.setScaleRange(1.0f, 3.0f);
        userStarSystem.setFadeOut(200, new AccelerateInterpolator());
        userStarSystem.oneShot(((CoreActivity) mActivity).btnUser, 70);
    }

    /**
     * To set question & display that on view.
     *
     * @param questiondata JSON string of question data.
     */
    private void setQuestion(String questiondata) {
        if (mActivity != null) {
            try {
                // A new question starts as not timed out, so a later button answer is sent as a
                // normal answer.
                isTimeUp = false;
                playTimerSound();
                // The question data is a JSON string. A missing statement field shows ERROR_STRING
                // instead, and unparsable data throws JSONException, which is printed and leaves
                // the old question text on screen.
                JSONObject jsonObject = new JSONObject(questiondata);
                String strQuestion = jsonObject.optString(Constants.JSON_STATEMENT, Constants.ERROR_STRING);
                txtQuestion.setText(Constants.BLANK_STRING + strQuestion);
                // The points label grows by 10 per correct answer so far: with 3 correct answers
                // it reads 40 Points.
                txtPoints.setText((numberOfAnsweredCorrectly + 1) * 10 + " Points");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To set Typeface of all the Text fields,
     * buttons
     * & other fields.
     */
    private void setTypeface() {
        // Applies one of two shared typefaces to each text view and button; an exception stops the
        // rest of the list and is only printed.
        if (mActivity != null) {
            try {
                CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtQuestion, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtPoints, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTimer, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUserName1, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUserName2, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUserName3, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtMyScore, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtMyScoreValue, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTeamScore, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTeamScoreValue, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtStrikes, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGivlingCoins, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGivlingCoinsValue, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTrueFalseAmountRaised, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtTrueFalsePlayGivlingNumber, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, btnFalse, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, btnTrue, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTrueFalseHappiness, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTrueFalseStrikes, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCorrectAnswer, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, btnNextQuestion, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtError, Constants.BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * to request the next question on Play click,
     * or offer a retry when there is no connection.
     */
    private void callNextQuestion() {
        if (mActivity != null) {
            try {
                // Closes any open score tooltip so it does not stay over the loading transition.
                if (customTooltipPopup != null) {
                    customTooltipPopup.dismiss();
                }
                // With network the question mode is set and the transition posts runnable to fetch
                // it; without network the retry dialog is shown, and its Try again button calls
                // back into this method.
                if (Utility.isNetworkAvailable(mActivity)) {
                    isAnswerQuestion = false;
                    isQuestionStatement = true;
                    isGameOver = false;
                    invisibleViewAnimation();
                } else {
                    showTryAgainDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * to display dialog for next question -
     * if connection lost.
     */
    public void showTryAgainDialog() {
        if (mActivity != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setPositiveButton(Constants.MESSAGE_TRY_AGAIN, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Retries with a fresh network check, so the dialog comes back for as long
                        // as the connection stays down.
                        callNextQuestion();
                    }
                });
                builder.setNegativeButton(Constants.MESSAGE_LEAVE_GAME, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((CoreActivity) mActivity).fragmentHelper.loadStartFragment(mActivity);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setMessage(getResources().getString(R.string.err_try_again));
                alertDialog.show();
                // getButton only returns the button once the dialog has been shown, which is why
                // this comes after show.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * to send the answer on True/ False button click,
     * or show a connection alert when there is no connection.
     */
    private void callAnswerQuestion() {
        if (mActivity != null) {
            try {
                // Closes any open score tooltip before the answer transition starts.
                if (customTooltipPopup != null) {
                    customTooltipPopup.dismiss();
                }

                if (Utility.isNetworkAvailable(mActivity)) {
                    // If the previous attempt failed for lack of network, this send is recorded as
                    // a time-out with answer false, whatever the player chose, and the connection
                    // flag is cleared.
                    if (isConnectionLost) {
                        isTimeUp = true;
                        isLastTimeup = true;
                        answer = false;
                        isAnswerClicked = false;
                        isConnectionLost = false;
                        isAnswerButtonClicked = false;
                    }
                    // Answer mode is set before the transition, which posts runnable to send the
                    // answer one second later.
                    isAnswerQuestion = true;
                    isQuestionStatement = false;
                    isGameOver = false;
                    invisibleViewAnimation();
                } else {
                    // With no network the answer state is reset and the True and False buttons
                    // are enabled again, so the player can retry after the alert.
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                    isConnectionLost = true;
                    btnTrue.setEnabled(true);
                    btnFalse.setEnabled(true);
                    isTimeUp = false;
                    isLastTimeup = false;
                    answer = false;
                    isAnswerClicked = false;
                    isAnswerButtonClicked = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the pending server request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads the mode flags and the answer state when it runs, one second after it was
            // posted, so values set in between are the ones sent. Only the first true flag, in the
            // order answer, game over, question, starts a request.
            if (mActivity != null) {
                try {
                    //To call asyncanswerquestion.
                    if (isAnswerQuestion) {
                        new AsyncAnswerQuestion(mActivity, answer, getNewGameVO.getGivling_id(), isTimeUp, iResponseCallback).execute();
                    }
                    //To call asyncgameover.
                    else if (isGameOver) {
                        new AsyncGameOver(mActivity, getNewGameVO.getGivling_id(), iResponseCallback).execute();
                    }
                    //To call asyncgetquestionstatement.
                    else if (isQuestionStatement) {
                        new AsyncGetQuestionStatement(mActivity, answer, isLastTimeup, getNewGameVO.getGivling_id(), iResponseCallback).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * On click
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        // All buttons share this listener and are told apart by view id; any exception is printed
        // and the tap has no further effect.
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    switch (view.getId()) {
                        case R.id.imgBtnMyScoreInfo:
                            // Each tooltip replaces the previous reference, so the answer and
                            // next-question paths can dismiss the latest one.
                            customTooltipPopup = new CustomTooltipPopup(mActivity, getResources().getString(R.string.txt_tooltip_my_score_info));
                            customTooltipPopup.show(view);
                            break;

                        case R.id.imgBtnTeamScoreInfo:
                            customTooltipPopup = new CustomTooltipPopup(mActivity, getResources().getString(R.string.txt_tooltip_team_score_info));
                            customTooltipPopup.show(view);
                            break;

                        case R.id.btnReloadGame:
                            ((CoreActivity) mActivity).setNewGameData(mActivity, false, TAG);
                            break;

                        case R.id.btnTrue:
                            // Both answer buttons are disabled at once, and the flag check below
                            // lets only the first tap send an answer for this question.
                            btnTrue.setEnabled(false);
                            btnFalse.setEnabled(false);
                            if (!isAnswerButtonClicked) {
                                isAnswerButtonClicked = true;
                                // Scrolls back to the top, stops the countdown and records the
                                // answer before sending. isNextQuestionClicked false makes the
                                // transition slide the question area out.
                                scrollView.scrollTo(0, 0);
                                stopTimer();
                                answer = true;
                                isNextQuestionClicked = false;
                                callAnswerQuestion();
                            }
                            break;

                        case R.id.btnFalse:
                            btnTrue.setEnabled(false);
                            btnFalse.setEnabled(false);
                            if (!isAnswerButtonClicked) {
                                isAnswerButtonClicked = true;
                                scrollView.scrollTo(0, 0);
                                stopTimer();
                                answer = false;
                                isNextQuestionClicked = false;
                                callAnswerQuestion();
                            }
                            break;

                        case R.id.btnNextQuestion:
                            // Disabled until executeQuestionStatement enables it with the next
                            // question, so repeated taps do not send duplicate requests. At three
                            // strikes the game result is requested instead.
                            btnNextQuestion.setEnabled(false);
                            isNextQuestionClicked = true;
                            stopTimer();
                            if (strikes == 3) {
                                callGameOver();
                            } else {
                                callNextQuestion();
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * to stop the countdown timer.
     */
    private void stopTimer() {
        // A cancelled Timer cannot be scheduled again, so startTimer always builds a new one.
        // purge drops the cancelled task from its queue.
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1.purge();
        }
    }

    /**
     * to start a countdown that ticks once a second.
     *
     * @param timerCount number of count
     */
    private void startTimer(int timerCount) {
        // Does not cancel an earlier Timer itself, so a caller that may have one running stops it
        // first, as executeQuestionStatement does.
        this.count = timerCount;
        mTimer1 = new Timer();
        mTt1 = new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Question mode: the number is shown while count is at least 1 and cleared
                        // at 0. At 0 the buttons are disabled and the answer is sent as a time-out
                        // with answer false; starting from 7 the ticks show 7 down to 1 and then
                        // act.
                        if (!isAnswerClicked) {
                            if (count >= 1) {
                                txtTimer.setText(Constants.BLANK_STRING + count);
                            } else {
                                txtTimer.setText(Constants.BLANK_STRING);
                            }
                            if (count < 1) {
                                btnTrue.setEnabled(false);
                                btnFalse.setEnabled(false);
                                stopTimer();
                                isTimeUp = true;
                                isLastTimeup = true;
                                answer = false;
                                callAnswerQuestion();
                            }
                        } else {
                            // Result-panel mode: ticks above START_TIMER only count down without
                            // changing the screen. From START_TIMER down, the number is shown on
                            // the Next button, and at 0 the game moves on by itself, to the result
                            // at three strikes or else to the next question.
                            if (count <= Constants.START_TIMER) {
                                if (count >= 1) {
                                    btnNextQuestion.setText(Constants.BLANK_STRING + count);
                                } else {
                                    btnNextQuestion.setText(Constants.BLANK_STRING);
                                }
                                if (count < 1) {
                                    stopTimer();
                                    isNextQuestionClicked = true;
                                    if (strikes == 3) {
                                        callGameOver();
                                    } else {
                                        callNextQuestion();
                                    }
                                }
                            }
                        }
                        // Decrements on every tick, including the one that stops the timer; since
                        // that timer is cancelled no further tick reads the value.
                        count--;
                    }
                });
            }
        };
        // The first tick runs after 1 ms so the starting number appears at once, and later ticks
        // follow every 1000 ms.
        mTimer1.schedule(mTt1, 1, 1000);
    }

    /**
     * To set Gesture.
     */
    private void setSwipeGesture() {
        gesture = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                final float distance = e2.getX() - e1.getX();
                if (Math.abs(distance) < SWIPE_MIN_DISTANCE
                        || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
                    return false;
                } else if (distance < 0) {
                    handleSwipeLeftToRight();
                } else {
                    handleSwipeRightToLeft();
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        rltPlayGame.setOnTouchListener(onTouchListener);
    }

    /**
     * Set OnTouchListener.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return gesture.onTouchEvent(event);
        }
    };

    /**
     * Handles right to left swipe for answer true.
     */
    private void handleSwipeLeftToRight() {
        if (rltPlayGameQuestionArea.getVisibility() == View.VISIBLE) {
            if (!isAnswerButtonClicked) {
                isAnswerButtonClicked = true;
                isNextQuestionClicked = false;
                stopTimer();
                answer = true;
                callAnswerQuestion();
            }
        }
    }

    /**
     * Handles left to Right swipe for answer false.
     */
    private void handleSwipeRightToLeft() {
        if (rltPlayGameQuestionArea.getVisibility() == View.VISIBLE) {
            if (!isAnswerButtonClicked) {
                isAnswerButtonClicked = true;
                isNextQuestionClicked = false;
                stopTimer();
                answer = false;
                callAnswerQuestion();
            }
        }
    }

    //For Timer; every fifth correct answer plays a different sound.
    private void playTimerSound() {
        // Every fifth correct answer uses the other timer sound: with 5 or 10 correct answers
        // timer_b plays, while 0 or 4 play the usual one. The player is kept so callGameOver and
        // onPause can stop it.
        if (numberOfAnsweredCorrectly > 0 && numberOfAnsweredCorrectly % 5 == 0) {
            timerMediaPlayer = Utility.playSound(mActivity, R.raw.timer_b);
        } else {
            timerMediaPlayer = Utility.playSound(mActivity, R.raw.timer);
        }
    }

    /**
     * to request the game result,
     * or show a connection alert when there is no connection.
     */
    private void callGameOver() {
        // The timer sound is stopped before the result is requested, whether or not the request
        // can go out.
        Utility.stopSound(timerMediaPlayer);
        timerMediaPlayer = null;
        // With network only game-over mode is set and the transition posts runnable to send it;
        // without network an alert is shown and the lost connection is recorded.
        if (Utility.isNetworkAvailable(mActivity)) {
            isAnswerQuestion = false;
            isQuestionStatement = false;
            isGameOver = true;
            if (customTooltipPopup != null) {
                customTooltipPopup.dismiss();
            }
            invisibleViewAnimation();
        } else {
            Utility.alertDialog(mActivity, R.string.err_internet, false);
            isConnectionLost = true;
        }
    }

    /**
     * Invisible view.
     */
    private void invivibleView() {
        // Loading state between request and reply: the question, header and result panels are
        // hidden, and the loading view and score bars are shown.
        rltPlayGameQuestionArea.setVisibility(View.GONE);
        incldWelcomeHeader.setVisibility(View.GONE);
        includeLoadingPlayGame.setVisibility(View.VISIBLE);
        frmUserScores.setVisibility(View.VISIBLE);
        includeTrueFalseAnswer.setVisibility(View.GONE);
    }

    /**
     * Slides the current view out, shows the loading view
     * and starts the pending request after a second.
     */
    private void invisibleViewAnimation() {
        // The answer picks the slide direction: true slides the current panel left and brings the
        // loading view in right to left, and false mirrors both. isNextQuestionClicked decides
        // whether the result panel or the question area slides out, and is cleared once used.
        if (answer) {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left);
            if (isNextQuestionClicked) {
                includeTrueFalseAnswer.startAnimation(animation);
                isNextQuestionClicked = false;
            } else {
                rltPlayGameQuestionArea.startAnimation(animation);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The loading state is applied only when the slide-out ends, so the outgoing
                    // panel stays visible for the whole animation.
                    invivibleView();
                    Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_to_left);
                    includeLoadingPlayGame.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right);
            if (isNextQuestionClicked) {
                includeTrueFalseAnswer.startAnimation(animation);
                isNextQuestionClicked = false;
            } else {
                rltPlayGameQuestionArea.startAnimation(animation);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    invivibleView();
                    Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left_to_right);
                    includeLoadingPlayGame.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // The request starts one second after this call, independent of when the animations end,
        // and runs with the mode flags set just before.
        Handler handler = new Handler();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000L);
    }

    /**
     * Apply visibility animation to views.
     */
    private void visibleViewAnimation() {
        // Reverse of the outgoing transition: the loading view slides out in the answer's
        // direction, then the question area is shown and slides in.
        if (answer) {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left);
            includeLoadingPlayGame.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    visibleView();
                    Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_to_left);
                    rltPlayGameQuestionArea.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right);
            includeLoadingPlayGame.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    visibleView();
                    Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left_to_right);
                    rltPlayGameQuestionArea.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Display the question area.
     */
    private void visibleView() {
        ((CoreActivity) mActivity).enableBar(false);
        // Clearing the flag here is what allows the next True or False tap to send an answer.
        isAnswerButtonClicked = false;
        rltPlayGameQuestionArea.setVisibility(View.VISIBLE);
        incldWelcomeHeader.setVisibility(View.GONE);
        includeLoadingPlayGame.setVisibility(View.GONE);
        includeTrueFalseAnswer.setVisibility(View.GONE);
        includeError.setVisibility(View.GONE);
        frmUserScores.setVisibility(View.VISIBLE);
    }

    /**
     * Animate in the view for a correct answer.
     */
    private void trueViewVisibleAnimation() {
        ((CoreActivity) mActivity).enableBar(false);
        // Slides the loading view out in the answer's direction and, when that ends, brings in the
        // correct-answer panel.
        if (answer) {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left);
            includeLoadingPlayGame.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_to_left);
                    includeTrueFalseAnswer.startAnimation(animation1);
                    trueViewVisible();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right);
            includeLoadingPlayGame.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    trueViewVisible();
                    Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left_to_right);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The auto-advance countdown starts only once the result panel has
                            // finished sliding in.
                            startTimer(Constants.NEXT_QUESTION_TIMER);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    includeTrueFalseAnswer.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Root of the result panel, whose background shows whether the answer was right or wrong.
     */
    private LinearLayout lnrTrueFalseRoot;

    /**
     * Display visibility if true.
     */
    private void trueViewVisible() {
        ((CoreActivity) mActivity).enableBar(false);
        rltPlayGameQuestionArea.setVisibility(View.GONE);
        incldWelcomeHeader.setVisibility(View.GONE);
        includeTrueFalseAnswer.setVisibility(View.VISIBLE);
        includeLoadingPlayGame.setVisibility(View.GONE);
        frmUserScores.setVisibility(View.VISIBLE);
        txtTrueFalseHappiness.setVisibility(View.VISIBLE);
        txtTrueFalseStrikes.setVisibility(View.GONE);
        includeError.setVisibility(View.GONE);
        // At three strikes executeAnswerQuestion has already set the see-result text. This runs
        // later, at the end of the animation, so the check keeps that text from being replaced.
        if (strikes != 3) {
            btnNextQuestion.setText(getResources().getString(R.string.txt_play));
        }
        // The orange panel and button backgrounds mark a correct answer.
        lnrTrueFalseRoot.setBackground(getResources().getDrawable(R.drawable.orange_rectangle_selector));
        btnNextQuestion.setBackground(getResources().getDrawable(R.drawable.btn_true_false));
        // From now on timer ticks count down the result panel instead of the question.
        isAnswerClicked = true;
    }

    /**
     * Animate in the view for a wrong answer.
     */
    private void falseViewVisibleAnimation() {
        // Slides the loading view out in the answer's direction and, when that ends, brings in the
        // wrong-answer panel.
        if (answer) {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left);
            includeLoadingPlayGame.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_to_left);
                    includeTrueFalseAnswer.startAnimation(animation1);
                    falseViewVisible();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_right);
            includeLoadingPlayGame.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    falseViewVisible();
                    Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.slide_left_to_right);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The auto-advance countdown starts only once the wrong-answer panel
                            // has finished sliding in.
                            startTimer(Constants.NEXT_QUESTION_TIMER);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    includeTrueFalseAnswer.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Display visibility if false.
     */
    private void falseViewVisible() {
        ((CoreActivity) mActivity).enableBar(false);
        rltPlayGameQuestionArea.setVisibility(View.GONE);
        incldWelcomeHeader.setVisibility(View.GONE);
        includeLoadingPlayGame.setVisibility(View.GONE);
        includeTrueFalseAnswer.setVisibility(View.VISIBLE);
        frmUserScores.setVisibility(View.VISIBLE);
        // A wrong answer shows the strikes text in place of the happiness text, on a red panel.
        txtTrueFalseHappiness.setVisibility(View.GONE);
        txtTrueFalseStrikes.setVisibility(View.VISIBLE);
        includeError.setVisibility(View.GONE);
        if (strikes != 3) {
            btnNextQuestion.setText(getResources().getString(R.string.txt_play));
        }
        // The red panel and the other button background mark a wrong answer.
        lnrTrueFalseRoot.setBackground(getResources().getDrawable(R.drawable.red_rectangle_selector));
        btnNextQuestion.setBackground(getResources().getDrawable(R.drawable.bg_question));
        // From now on timer ticks count down the result panel instead of the question.
        isAnswerClicked = true;
    }

    /**
     * Display visibility  if error occur.
     */
    private void errorViewVisible() {
        ((CoreActivity) mActivity).enableBar(false);
        // Hides every game panel, including the score bars, and shows only the error panel, which
        // fades in. Its text is only replaced while in question mode.
        rltPlayGameQuestionArea.setVisibility(View.GONE);
        incldWelcomeHeader.setVisibility(View.GONE);
        includeLoadingPlayGame.setVisibility(View.GONE);
        includeTrueFalseAnswer.setVisibility(View.GONE);
        frmUserScores.setVisibility(View.GONE);
        txtTrueFalseHappiness.setVisibility(View.GONE);
        txtTrueFalseStrikes.setVisibility(View.GONE);
        includeError.setVisibility(View.VISIBLE);
        if (isQuestionStatement) {
            txtError.setText(getResources().getString(R.string.txt_error_text));
        }
        loadAnimation();
    }

    /**
     * To fade in the error view.
     */
    private void loadAnimation() {
        // Fades the error panel in and keeps the activity's bar disabled.
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.face_in_animation);
        includeError.startAnimation(animation);
        ((CoreActivity) mActivity).enableBar(false);
    }

    /**
     * Called when a response is returned from server if a user selects an answer from trueFalse button.
     *
     * @param response JSONObject of server response.
     * @throws JSONException
     */
    private void executeAnswerQuestion(Object response) throws JSONException {
        // Only a JSONObject is handled. Missing response or message keys throw JSONException,
        // which the callback turns into the server error view, and success needs both true and ok.
        if (response instanceof JSONObject) {
            Gson gson = Utility.getGson();
            JSONObject jsonObject = (JSONObject) response;
            String strResponse = jsonObject.getString(Constants.JSON_RESPONSE);
            String strMessage = jsonObject.getString(Constants.JSON_MESSAGE);
            if (strResponse.equalsIgnoreCase(Constants.JSON_TRUE) && strMessage.equalsIgnoreCase(Constants.JSON_OK)) {
                JSONObject jsonObjectTemp = jsonObject.getJSONObject(Constants.JSON_OBJ);
                if (jsonObjectTemp != null) {
                    // A tilt value of 1 shows the error panel instead of the result; any other
                    // value is handled as a normal answer reply.
                    int n = jsonObjectTemp.getInt(Constants.JSON_TILT);
                    if (n != 1) {
                        getAnswerQuestionVO = gson.fromJson(jsonObjectTemp.toString(), GetAnswerQuestionVO.class);
                        // The server's strike count replaces the local one and decides whether the
                        // game continues.
                        strikes = getAnswerQuestionVO.getStrikes();

                        // The sound and slide-in animation start here. The panel's text and strike
                        // images are filled below, before the animation ends and makes the panel
                        // visible.
                        if (getAnswerQuestionVO.isCorrect()) {
                            Utility.playSound(mActivity, R.raw.trueanswer);
                            trueViewVisibleAnimation();
                            numberOfAnsweredCorrectly++;
                        }
                        else {
                            Utility.playSound(mActivity, R.raw.falseanswer);
                            falseViewVisibleAnimation();
                        }

                        txtCorrectAnswer.setText(Constants.BLANK_STRING + getAnswerQuestionVO.getCorrectNarrative());
                        setTruefalseStrikes(strikes);
                        setStrikes(strikes);
                        // At three strikes the panel shows the three-strikes message, and the Next
                        // button text becomes see result, so the next step requests the game
                        // result.
                        if (strikes == 3) {
                            txtTrueFalseStrikes.setText(Constants.BLANK_STRING + Constants.MESSAGE_3_STRIKES);
                            btnNextQuestion.setText(getResources().getString(R.string.txt_see_result));
                        }

                        // The server's score drives the bars, the team score and any celebration
                        // for passing a partner.
                        currentUserScore = getAnswerQuestionVO.getScore();
                        setScore();
                        // The server's count replaces the local increment above, so the next
                        // points label and timer sound follow it: a count of 4 gives a label of 50
                        // Points.
                        numberOfAnsweredCorrectly = getAnswerQuestionVO.getCorrectAnswers();
                    } else {
                        errorViewVisible();
                    }
                } else {
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
                }
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_NOT_LOGGED_IN)) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_NOT_LOGGED_IN);
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_GAME_RECORD_NOT_VALID) && isGameOver) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_GAME_RECORD_NOT_VALID);
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_GAME_RECORD_NOT_VALID) && isQuestionStatement) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_GAME_RECORD_NOT_VALID);
            } else {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
            }
        } else {
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
        }
    }

    /**
     * Called when a response is returned from server to set Question dynamically.
     *
     * @param response JSONObject of server response.
     * @throws JSONException
     */
    private void executeQuestionStatement(Object response) throws JSONException {
        // Only a JSONObject is handled. Missing response or message keys throw JSONException,
        // which the callback turns into the server error view.
        if (response instanceof JSONObject) {
            Utility.getGson();
            JSONObject jsonObject = (JSONObject) response;
            String strResponse = jsonObject.getString(Constants.JSON_RESPONSE);
            String strMessage = jsonObject.getString(Constants.JSON_MESSAGE);
            if (strResponse.equalsIgnoreCase(Constants.JSON_TRUE) && strMessage.equalsIgnoreCase(Constants.JSON_OK)) {
                JSONObject jsonObjectTemp = jsonObject.getJSONObject(Constants.JSON_OBJ);
                if (jsonObjectTemp != null) {
                    // A new question clears the time-out marker carried into this request.
                    isLastTimeup = false;
                    String questiondata = jsonObjectTemp.getString(Constants.JSON_GAME_DATA);
                    // The running timer is stopped before a new one is made with the question
                    // time, and isAnswerClicked is cleared below so the new ticks count down the
                    // question rather than the result panel.
                    stopTimer();
                    startTimer(Constants.QUESTION_TIMER);
                    setQuestion(questiondata);
                    visibleViewAnimation();
                    isAnswerClicked = false;
                    // The answer buttons and the Next button were disabled by the previous steps
                    // and are enabled again only here.
                    btnTrue.setEnabled(true);
                    btnFalse.setEnabled(true);
                    btnNextQuestion.setEnabled(true);
                } else {
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
                }
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_NO_MORE_QUESTIONS)) {
                // No more questions ends the game through a dialog whose accept button requests
                // the result.
                showMaximumQuestionsDialog();
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_NOT_LOGGED_IN)) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_NOT_LOGGED_IN);
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_GAME_RECORD_NOT_VALID) && isGameOver) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_GAME_RECORD_NOT_VALID);
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_GAME_RECORD_NOT_VALID) && isQuestionStatement) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_GAME_RECORD_NOT_VALID);
            } else {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
            }
        } else {
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
        }
    }

    /**
     * Called when the game over response is returned from server.
     *
     * @param response JSONObject of server response.
     * @throws JSONException
     */
    private void executeGameOver(Object response) throws JSONException {
        // Only a JSONObject is handled. A missing key anywhere in the parse below throws
        // JSONException, which the callback turns into the server error view, so no partial result
        // is shown.
        if (response instanceof JSONObject) {
            Gson gson = Utility.getGson();
            JSONObject jsonObject = (JSONObject) response;
            String strResponse = jsonObject.getString(Constants.JSON_RESPONSE);
            String strMessage = jsonObject.getString(Constants.JSON_MESSAGE);
            if (strResponse.equalsIgnoreCase(Constants.JSON_TRUE) && strMessage.equalsIgnoreCase(Constants.JSON_OK)) {
                JSONObject jsonObjectTemp = jsonObject.getJSONObject(Constants.JSON_OBJ);
                if (jsonObjectTemp != null) {
                    // The game-over object is filled from the whole reply; the givling id and
                    // leaderboard below are read from the inner object and set on it.
                    gameOverVO = gson.fromJson(jsonObject.toString(), GameOverVO.class);
                    ArrayList<GetLeaderBoardTopTwentyfourVO> getLeaderBoardTopTwentyfourVOs = new ArrayList<>();
                    JSONArray jsonArrayTopTwentyFour = jsonObjectTemp.getJSONArray(Constants.JSON_TOP_TWENTY_FOUR);
                    // An empty top-24 array leaves the list empty rather than null.
                    if (jsonArrayTopTwentyFour.length() > 0) {
                        getLeaderBoardTopTwentyfourVOs = new ArrayList<>();
                        for (int i = 0; i < jsonArrayTopTwentyFour.length(); i++) {
                            JSONObject jsonObjectTopTwentyFour = jsonArrayTopTwentyFour.getJSONObject(i);
                            GetLeaderBoardTopTwentyfourVO getLeaderBoardTopTwentyfourVO = gson.fromJson(jsonObjectTopTwentyFour.toString(), GetLeaderBoardTopTwentyfourVO.class);
                            // Each leaderboard entry carries its partners as a JSON string, which
                            // is parsed again into an array of partner objects.
                            String partnersJsonString = jsonObjectTopTwentyFour.getString(Constants.JSON_PARTNERS);
                            JSONArray jsonArrayPartners = new JSONArray(partnersJsonString);
                            ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs = new ArrayList<>();
                            for (int index = 0; index < jsonArrayPartners.length(); index++) {
                                JSONObject jsonObjectPartners = jsonArrayPartners.getJSONObject(index);
                                ResultLeaderBoardPartnersVO resultLeaderBoardPartnersVO = gson.fromJson(jsonObjectPartners.toString(), ResultLeaderBoardPartnersVO.class);
                                resultLeaderBoardPartnersVOs.add(resultLeaderBoardPartnersVO);
                            }
                            getLeaderBoardTopTwentyfourVO.setResultLeaderBoardPartnersVOs(resultLeaderBoardPartnersVOs);
                            getLeaderBoardTopTwentyfourVOs.add(getLeaderBoardTopTwentyfourVO);
                        }
                    }
                    gameOverVO.setGivlingID(jsonObjectTemp.getInt(Constants.JSON_GIVLINGID));
                    gameOverVO.setGetLeaderBoardTopTwentyfourVOs(getLeaderBoardTopTwentyfourVOs);

                    // Each element of thisScore adds three labelled rows: the player's score, then
                    // first place, then second place. One element yields three rows.
                    JSONArray jsonArrayScore = jsonObjectTemp.getJSONArray("thisScore");
                    scoreVOs = new ArrayList<ScoreVO>();
                    for (int i = 0; i < jsonArrayScore.length(); i++) {
                        JSONObject jsonObjectScore = jsonArrayScore.getJSONObject(i);
                        int userScore = jsonObjectScore.getInt("game_score");
                        // These locals shadow the fields of the same name; the fields keep the
                        // partner scores sorted at the start of the game.
                        int userTopScore = jsonObjectScore.getInt("first_place");
                        int userBottomScore = jsonObjectScore.getInt("second_place");
                        scoreVOs.add(new ScoreVO(getString(R.string.txt_currentuser), userScore));
                        scoreVOs.add(new ScoreVO(getString(R.string.txt_usertopscore), userTopScore));
                        scoreVOs.add(new ScoreVO(getString(R.string.txt_userbottomscore), userBottomScore));
                    }
                    playerInfoVO = ((CoreActivity) mActivity).getUserInfo(mActivity);

                    // A player with 0 or 1 free plays gets an advertisement check first, and its
                    // reply leads on to the game over screen; 2 or more go straight to the game
                    // over screen.
                    if (mActivity != null && playerInfoVO.getGivling_free_play_counts() < 2) {
                        new AsyncGetInHouseAdvertisement(mActivity, iResponseCallback).execute();

                    } else {
                        ((CoreActivity) mActivity).fragmentHelper.loadGameOverFragment(mActivity, teamScore, scoreVOs, getNewGameVO.getResultLeaderBoardPartnersVOs(), gameOverVO, true);

                    }
                    // Game-over mode is cleared once the reply has been handled.
                    isGameOver = false;

                } else {
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
                }
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_NOT_LOGGED_IN)) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_NOT_LOGGED_IN);
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_GAME_RECORD_NOT_VALID) && isGameOver) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_GAME_RECORD_NOT_VALID);
            } else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE) && strMessage.equalsIgnoreCase(Constants.JSON_GAME_RECORD_NOT_VALID) && isQuestionStatement) {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_user_not_logged_in), Constants.JSON_GAME_RECORD_NOT_VALID);
            } else {
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
            }
        } else {
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
        }
    }

    /**
     * Shows the advertisement if one is available, otherwise the game over screen.
     *
     * @param response JSONObject of server response.
     * @throws JSONException
     */
    private void executeGetInHouseAdvertisement(Object response) throws JSONException {
        // An advertisement is shown only for a success reply whose display flag is true and whose
        // advertisement has both an image URL and a video URL. Every other reply falls through to
        // the game over screen, except a missing key, which throws JSONException first and ends in
        // the callback's server error view.
        boolean advertisementShown = false;
        if (response instanceof JSONObject) {
            Gson gson = Utility.getGson();
            JSONObject jsonObject = (JSONObject) response;
            String strResponse = jsonObject.getString(Constants.JSON_RESPONSE);
            String strMessage = jsonObject.getString(Constants.JSON_MESSAGE);
            // This reply expects the success message rather than the ok used by the game replies.
            if (strResponse.equalsIgnoreCase(Constants.JSON_TRUE) && strMessage.equalsIgnoreCase(Constants.JSON_SUCCESS)) {
                JSONObject jsonObjectTemp = jsonObject.getJSONObject(Constants.JSON_OBJ);
                if (jsonObjectTemp != null) {
                    boolean displayAdvertisement = jsonObjectTemp.getBoolean("display_advertisement");
                    if (displayAdvertisement) {
                        JSONObject jsonObjectAdvertisement = jsonObjectTemp.getJSONObject("advertisement");
                        Advertisement advertisement = gson.fromJson(jsonObjectAdvertisement.toString(), Advertisement.class);
                        if (advertisement != null) {
                            if (advertisement.getAdvertiserImageUrl() != null && advertisement.getVideoUrl() != null) {
                                //Log Answer custom event to Fabric.
                                Answers.getInstance()
                                        .logCustom(new CustomEvent("InHouseAdvertising: Ad Available")
                                                .putCustomAttribute("userId", String.valueOf(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)))
                                                .putCustomAttribute("advertiser", advertisement.getAdvertiserName()));
                                ((CoreActivity) mActivity).fragmentHelper.loadInHouseAdvertisingFragment(mActivity, teamScore, scoreVOs, getNewGameVO.getResultLeaderBoardPartnersVOs(), gameOverVO, advertisement);
                                // Marks the advertisement as shown so the fallback below does not
                                // also load the game over screen.
                                advertisementShown = true;
                            }
                        }
                    }
                }
            }
        }

        // Logs an Answers custom event for the missing advertisement and opens the game over
        // screen with the same score data.
        if (!advertisementShown) {
            Answers.getInstance()
                    .logCustom(new CustomEvent("InHouseAdvertising: No Ad Available")
                            .putCustomAttribute("userId", String.valueOf(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR))));

            ((CoreActivity) mActivity).fragmentHelper.loadGameOverFragment(mActivity, teamScore, scoreVOs, getNewGameVO.getResultLeaderBoardPartnersVOs(), gameOverVO, true);
        }
    }

    /**
     * Callback method(s) for getting notified of events by subscribing.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {
        // Dispatches each reply by its command to the matching handler. An unknown or null command
        // hides the loading view and shows a generic error.
        @Override
        public void onResponseSuccess(String ajaxCommand, String requestCode, Object response) {
            try {
                if (ajaxCommand != null) {
                    switch (ajaxCommand) {
                        case Constants.URL_ANSWER_QUESTION:
                            executeAnswerQuestion(response);
                            break;

                        case Constants.URL_GAME_OVER:
                            executeGameOver(response);
                            break;

                        case Constants.URL_GET_QUESTION_STATEMENT:
                            executeQuestionStatement(response);
                            break;

                        case Constants.URL_GET_IN_HOUSE_ADVERTISEMENT:
                            executeGetInHouseAdvertisement(response);
                            break;

                        default:
                            ((CoreActivity) mActivity).showLoadingView(false);
                            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                            break;
                    }
                } else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is logged with the command, request code and raw response text
                // before the server error view is shown.
                Utility.logJsonException(mActivity, ajaxCommand, requestCode, response.toString(), e.getMessage());
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure shows the unknown-error view, but only while the fragment is
                // attached, since getResources needs an activity.
                if (isAdded()) {
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
                }
            }
        }

        @Override
        public void onResponseError(String ajaxCommand, String requestCode, Object response) {
            // After a timeout all mode and answer flags are cleared so the next action starts from
            // a clean state. A preference flag marking a bad game is also set.
            if (mActivity != null && isAdded()) {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                isAnswerQuestion = false;
                isQuestionStatement = false;
                isGameOver = false;
                isConnectionLost = false;
                isTimeUp = false;
                isAnswerButtonClicked = false;
                isLastTimeup = false;
                isNextQuestionClicked = false;
                SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_BAD_GAME_AVAILABLE, true);
            }
        }
    };

    /**
     * Set Tree Observers.
     */
    private void setTreeObservers() {
        // Each listener runs once on the next layout pass and then removes itself. It reads the
        // bar's width and offsets the star by width times progress over 100: a 600 px bar at 40
        // percent gives a left margin of 240.
        ViewTreeObserver viewTreeObserverTop = frmUserTop.getViewTreeObserver();
        if (viewTreeObserverTop.isAlive()) {
            viewTreeObserverTop.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    frmUserTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    widthTop = frmUserTop.getWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgStarTop.getLayoutParams();
                    unitDistanceTop = (int) ((widthTop * progressTop) / 100.0);
                    // At 100 percent or more the star is pinned to the right edge instead of given
                    // a margin, so scores above the highest, such as 166 percent, stay on the bar.
                    if (progressTop >= 100) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    } else {
                        layoutParams.leftMargin = unitDistanceTop;
                    }
                    imgStarTop.setLayoutParams(layoutParams);
                    starVisibility();
                }
            });
        }

        // Same placement for the player's own bar, using progressMiddle from setScore.
        ViewTreeObserver viewTreeObserverMiddle = frmUserMiddle.getViewTreeObserver();
        if (viewTreeObserverMiddle.isAlive()) {
            viewTreeObserverMiddle.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    frmUserMiddle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    widthMiddle = frmUserMiddle.getWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgStarMiddle.getLayoutParams();
                    unitDistanceMiddle = (int) ((widthMiddle * progressMiddle) / 100.0);
                    if (progressMiddle >= 100) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        layoutParams.leftMargin = unitDistanceMiddle;
                    }
                    imgStarMiddle.setLayoutParams(layoutParams);
                    starVisibility();
                }
            });
        }

        // Same placement for the lower partner's bar, using progressBottom.
        ViewTreeObserver viewTreeObserverBottom = frmUserBottom.getViewTreeObserver();
        if (viewTreeObserverBottom.isAlive()) {
            viewTreeObserverBottom.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    frmUserBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    widthBottom = frmUserBottom.getWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgStarBottom.getLayoutParams();
                    unitDistanceBottom = (int) ((widthBottom * progressBottom) / 100.0);
                    if (progressBottom >= 100) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        layoutParams.leftMargin = unitDistanceBottom;
                    }
                    imgStarBottom.setLayoutParams(layoutParams);
                    starVisibility();
                }
            });
        }
    }

    /**
     * Visibility of stars.
     */
    private void starVisibility() {
        // Called after each bar is placed. All stars are hidden while all three offsets are zero,
        // as at the start of a game with every score at 0, and a tiny percentage on a narrow bar
        // can also round to 0.
        if (unitDistanceTop == 0 && unitDistanceMiddle == 0 && unitDistanceBottom == 0) {
            imgStarTop.setVisibility(View.GONE);
            imgStarMiddle.setVisibility(View.GONE);
            imgStarBottom.setVisibility(View.GONE);
        } else {
            imgStarTop.setVisibility(View.VISIBLE);
            imgStarMiddle.setVisibility(View.VISIBLE);
            imgStarBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the timer and the timer sound when the fragment pauses.
     */
    @Override
    public void onPause() {
        // Marks the fragment as not in front, stops the countdown and stops and drops the timer
        // sound.
        super.onPause();
        DebugLog.e(TAG, "onPause");
        isDestroyed = true;
        stopTimer();
        Utility.stopSound(timerMediaPlayer);
        timerMediaPlayer = null;
    }

    /**
     * Called when the fragment is no longer started.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Perform any final cleanup before an fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // Stops any countdown and enables the activity's bar again, since the game screen kept it
        // disabled.
        super.onDestroy();
        stopTimer();
        ((CoreActivity) mActivity).enableBar(true);
    }
}
