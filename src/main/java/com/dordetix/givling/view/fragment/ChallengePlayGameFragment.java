/*
 * Runs one true/false challenge round on screen: it shows the opening statement from the start
 * data, counts each question down with a one-second Timer, sends answer, next-statement and
 * game-over requests, and swaps between the question, loading, result and error panels. Each
 * request follows the same path: a call method sets a group of boolean flags,
 * invisibleViewAnimation slides the current panel out and posts the shared runnable one second
 * later, and the runnable builds whichever request the flags select. Server replies come back
 * through iResponseCallback, which routes them by URL to an execute method. That method updates
 * strikes, score and timers and slides the next panel in. The static strike count and the count
 * field are read and written by click handlers, timer ticks and response handlers alike.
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
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.plattysoft.leonids.ParticleSystem;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.CircularImageView;
import com.dordetix.givling.common.customcomponent.CustomTooltipPopup;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncAnswerChallengeQuestion;
import com.dordetix.givling.service.async.AsyncChallengeGameOver;
import com.dordetix.givling.service.async.AsyncGetChallengeQuestionStatement;
import com.dordetix.givling.vo.JsonReqAnswerChallengeVO;
import com.dordetix.givling.vo.JsonReqChallengeGameOverVO;
import com.dordetix.givling.vo.JsonReqQuestionStatementVO;
import com.dordetix.givling.vo.JsonResAnswerChallengeVO;
import com.dordetix.givling.vo.JsonResQuestionStatementVO;
import com.dordetix.givling.vo.JsonStartChallenge;
import com.dordetix.givling.vo.PlayerInfoVO;
import com.dordetix.givling.vo.RequestAnswerChallengeVO;
import com.dordetix.givling.vo.RequestChallengeGameOverVO;
import com.dordetix.givling.vo.RequestChallengeQuestionSTatementVO;
import com.dordetix.givling.vo.ResponseAnswerChallengeVO;
import com.dordetix.givling.vo.ResponseChallengeGameOverVO;
import com.dordetix.givling.vo.ResponseGetChallengeQuestionStatementVO;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a single challenge game. It is built through newInstance, which attaches the start
 * data and the hosting activity before the fragment is added.
 */
public class ChallengePlayGameFragment extends Fragment {

	/**
	 * Minimum horizontal travel, in pixels, between the down and up events of a fling before it
	 * counts as an answer swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 20;
	/**
	 * Minimum horizontal fling speed, in pixels per second as reported by GestureDetector, for a
	 * swipe to count.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 20;
	private Activity mActivity;
	private String TAG = ChallengePlayGameFragment.class.getSimpleName();
	private View rootView, incldWelcomeHeader, includeLoadingPlayGame,
			includeTrueFalseAnswer, includeError;
	private TextView txtUserName, txtQuestion, txtPlayGivlingNumber, txtTimer,
			txtBonusPoint, txtUserName1, txtUserName2, txtUserName3,
			txtMyScore, txtMyScoreValue, txtTeamScoreValue, txtStrikes,
			txtGivlingCoins, txtGivlingCoinsValue, txtCurrentlyPlaying,
			txtTrueFalseAmountRaised, txtTrueFalsePlayGivlingNumber,
			txtTrueFalseHappiness, txtTrueFalseStrikes, txtCorrectAnswer,
			txtPoints, txt25Percent, txt50Percent, txt75Percent, txt100Percent,
			txtAmountRaised, txtError;
	private ImageButton imgBtnBonusPoint, imgBtnCurrentlyPlayingInfo,
			imgBtnMyScoreInfo, imgBtnTeamScoreInfo;
	private ToggleButton toggleBtnSound;
	private Button btnFalse, btnTrue, btnNextQuestion, btnReloadGame;
	private CircularImageView imgUser1, imgUser2, imgUserYou, imgUserImageTop,
			imgUserImageMiddle, imgUserImageBottom;
	private ImageView imgStrikes1, imgStrikes2, imgStrikes3, imgGivlings,
			imgStrikesTrueFalse1, imgStrikesTrueFalse2, imgStrikesTrueFalse3,
			imgStarBottom, imgStarMiddle, imgStarTop;
	private RelativeLayout rltPlayGameQuestionArea, rltPlayGame;
	/**
	 * Static, so every instance shares it. The server's strike count is copied here after each
	 * answer, and the value 3 turns the next step into a game-over request. onActivityCreated and
	 * onDestroy reset it to 0.
	 */
	private static int strikes;
	private CustomTooltipPopup customTooltipPopup;
	private JsonStartChallenge jsonStartChallenge;
	private GestureDetector gesture;
	private ResponseAnswerChallengeVO responseAnswerChallengeVO;
	private LinearLayout lnrTrueFalseRoot;
	private Animation animation;
	private MediaPlayer mediaPlayerTimer;
	private ProgressBar progressBarTop, progressBarMiddle, progressBarBottom,
			progressBarPlayYou, progressBarPlayUser1, progressBarPlayUser2;
	private int progressTop = 0, progressMiddle = 0, progressBottom = 0;
	private float oldProgressMiddle = 0;
	private FrameLayout frmUserTop, frmUserMiddle, frmUserBottom;

	private ScrollView scrollView;
	private ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs;

	private Timer mTimer1;
	private TimerTask mTt1;
	private int unitDistanceTop, unitDistanceMiddle, unitDistanceBottom;
	/**
	 * isAnswerQuestion, isGameOver and isQuestionStatement choose the request that the delayed
	 * runnable sends, checked in that order. isTimeUp makes that request report no answer.
	 * isAnswerButtonClicked blocks a second answer until visibleView or a failed send clears it.
	 * isAnswerClicked switches the timer tick from the question countdown to the result panel's
	 * countdown. isNextQuestionClicked makes the next slide-out move the result panel instead of
	 * the question area.
	 */
	private boolean isLastTimeup = false, isConnectionLost = false,
			isAnswerQuestion = false, isQuestionStatement = false,
			isGameOver = false, isAnswerButtonClicked = false,
			clickedAnswer = false, isTimeUp = false,
			isNextQuestionClicked = false, isAnswerClicked = false;
	private String strUserName, strUserId;
	int widthTop, widthMiddle, widthBottom;
	/**
	 * Seconds left in the running countdown. startTimer sets it, and each timer tick reads it and
	 * then lowers it by one.
	 */
	private int count = 7;
	/**
	 * Bound to the thread that creates the fragment. TimerTask runs on the Timer's own thread, so
	 * each tick posts its view updates through this handler.
	 */
	private Handler mTimerHandler = new Handler();
	/**
	 * numberOfAnsweredCorrectly is replaced by the server's count after every answer and drives
	 * both the points label and the timer sound. currentUserScore likewise holds the server's
	 * score.
	 */
	private int numberOfAnsweredCorrectly = 0, totalQuestion = 1,
			highestScore = 0, teamScore = 0, userTopScore = 0,
			userBottomScore = 0, currentUserScore = 0;
	/**
	 * answer is the side chosen for the current question: true for the True button or swipe, false
	 * for False or a time-up. The slide animations also read it to pick their direction.
	 */
	private boolean isDestroyed = false, answer = false;
	/**
	 * Holds the most recently created instance; newInstance overwrites it on every call.
	 */
	private static ChallengePlayGameFragment playGameFragment = null;
	private int noOfCoins = 0;
	private boolean isUserInfo = false;
	private PlayerInfoVO playerInfoVO = null;

	/**
	 * Sets the start data and the activity straight on the new instance instead of using an
	 * argument Bundle. A fragment that the system re-creates on its own therefore has neither
	 * value, and the mActivity checks below skip all their work for it.
	 */
	public static ChallengePlayGameFragment newInstance(Activity activity,
			JsonStartChallenge challenge) {
		playGameFragment = new ChallengePlayGameFragment();
		playGameFragment.jsonStartChallenge = challenge;
		playGameFragment.mActivity = activity;
		return playGameFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_challenge_play_game,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			if (mActivity != null) {
				// Works through the activity passed to newInstance, then swaps in the currently
				// attached one so that later calls use the live host.
				mActivity.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				mActivity = getActivity();
				// Resets the shared static count so a new round does not inherit strikes from a
				// previous one.
				strikes = 0;
				uiInitialize(rootView);
				setTypeface();
				visibleView();
				((CoreActivity) mActivity).enableBar(false);
				// Records in preferences that a challenge game is in progress and which challenge
				// it is, before any question is shown.
				SharedData.setSharedPrefString(mActivity,
						Constants.PREF_GAME, Constants.GAME_CHALLENGE);
				SharedData.setSharedPrefInteger(mActivity,
						Constants.PREF_CHALLENGE_ID,
						jsonStartChallenge.getChallengeId());
				SharedData.setSharedPrefInteger(mActivity,
						Constants.PREF_C_FROM, -1);

				// isDestroyed is set by onPause and onDestroyView, so a view re-created on the
				// same instance skips re-showing the opening statement from the start data.
				if (!isDestroyed) {
					displayResultData();

				}
				AnalyticsUtil.getInstance(mActivity).startTrackingScreen(
						"ChallengePlayGame");
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopTimer();
			if (mActivity != null) {
				((CoreActivity) mActivity).showErrorView(getResources()
						.getString(R.string.err_error_occurred),
						Constants.MESSAGE_UNKNOWN_ERROR);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// getActivity already returns the host once super.onAttach has run. This keeps mActivity
		// current when the fragment is attached again.
		if (getActivity() != null) {
			mActivity = getActivity();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActivity != null) {

			try {
				// Re-syncs both strike rows from the static count, because the views may have been
				// rebuilt while the fragment was paused.
				setTruefalseStrikes(strikes);
				setStrikes(strikes);
				((CoreActivity) mActivity).showLoadingView(false);
				// The sound preference defaults to on when it has never been stored. The toggle is
				// still hidden right after it is synced.
				if (SharedData.getSharedPrefBoolean(mActivity,
						Constants.PREF_IS_SOUND_ON, true)) {
					toggleBtnSound.setChecked(true);

				} else {
					toggleBtnSound.setChecked(false);
				}
				toggleBtnSound.setVisibility(View.GONE);

				((CoreActivity) mActivity).showLoadingView(false);
				// This resets the panels to the question area and clears isAnswerButtonClicked on
				// every resume, even if the result panel had been showing.
				visibleView();

			} catch (Exception e) {
				DebugLog.e(TAG, "Error at onResume");
				((CoreActivity) mActivity).showLoadingView(false);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDestroyed = true;

	}

	/**
	 * Binds every view, attaches the shared click listener and starts the opening countdown with
	 * Constants.START_TIMER. mActivity must already be set, or nothing is bound and every later
	 * view access fails.
	 */
	private void uiInitialize(View view) {
		if (mActivity != null && view != null) {
			try {
				txtUserName = (TextView) view.findViewById(R.id.txtUserName);
				txtPlayGivlingNumber = (TextView) view
						.findViewById(R.id.txtPlayGivlingNumber);
				txtQuestion = (TextView) view.findViewById(R.id.txtQuestion);
				txtTimer = (TextView) view.findViewById(R.id.txtTimer);
				txtBonusPoint = (TextView) view.findViewById(R.id.txtBonusPoint);
				txtUserName1 = (TextView) view.findViewById(R.id.txtUserName1);
				txtUserName2 = (TextView) view.findViewById(R.id.txtUserName2);
				txtUserName3 = (TextView) view.findViewById(R.id.txtUserName3);
				txtMyScore = (TextView) view.findViewById(R.id.txtMyScore);
				txtPoints = (TextView) view.findViewById(R.id.txtPoints);
				toggleBtnSound = (ToggleButton) view
						.findViewById(R.id.toggleBtnSound);
				txtMyScoreValue = (TextView) view
						.findViewById(R.id.txtMyScoreValue);
				txtTeamScoreValue = (TextView) view
						.findViewById(R.id.txtTeamScoreValue);
				txtStrikes = (TextView) view.findViewById(R.id.txtStrikes);
				txtGivlingCoins = (TextView) view
						.findViewById(R.id.txtGivlingCoins);
				txtGivlingCoinsValue = (TextView) view
						.findViewById(R.id.txtGivlingCoinsValue);
				txtCurrentlyPlaying = (TextView) view
						.findViewById(R.id.txtCurrentlyPlaying);
				txtTrueFalseAmountRaised = (TextView) view
						.findViewById(R.id.txtTrueFalseAmountRaised);
				txtTrueFalsePlayGivlingNumber = (TextView) view
						.findViewById(R.id.txtTrueFalsePlayGivlingNumber);
				imgBtnBonusPoint = (ImageButton) view
						.findViewById(R.id.imgBtnBonusPoint);
				imgBtnCurrentlyPlayingInfo = (ImageButton) view
						.findViewById(R.id.imgBtnCurrentlyPlayingInfo);
				imgBtnMyScoreInfo = (ImageButton) view
						.findViewById(R.id.imgBtnMyScoreInfo);
				imgBtnTeamScoreInfo = (ImageButton) view
						.findViewById(R.id.imgBtnTeamScoreInfo);
				btnFalse = (Button) view.findViewById(R.id.btnFalse);
				btnTrue = (Button) view.findViewById(R.id.btnTrue);
				imgUser1 = (CircularImageView) view.findViewById(R.id.imgUser1);
				imgUser2 = (CircularImageView) view.findViewById(R.id.imgUser2);
				imgUserYou = (CircularImageView) view
						.findViewById(R.id.imgUserYou);
				imgStrikes1 = (ImageView) view.findViewById(R.id.imgStrikes1);
				imgStrikes2 = (ImageView) view.findViewById(R.id.imgStrikes2);
				imgStrikes3 = (ImageView) view.findViewById(R.id.imgStrikes3);
				imgGivlings = (ImageView) view.findViewById(R.id.imgGivlings);
				rltPlayGameQuestionArea = (RelativeLayout) view
						.findViewById(R.id.rltPlayGameQuestionArea);
				incldWelcomeHeader = (View) view
						.findViewById(R.id.incldWelcomeHeader);
				includeLoadingPlayGame = (View) view
						.findViewById(R.id.includeLoadingPlayGame);
				includeTrueFalseAnswer = (View) view
						.findViewById(R.id.includeTrueFalseAnswer);
				imgStrikesTrueFalse1 = (ImageView) view
						.findViewById(R.id.imgStrikesTrueFalse1);
				imgStrikesTrueFalse2 = (ImageView) view
						.findViewById(R.id.imgStrikesTrueFalse2);
				imgStrikesTrueFalse3 = (ImageView) view
						.findViewById(R.id.imgStrikesTrueFalse3);
				includeError = (View) view.findViewById(R.id.includeError);
				txtError = (TextView) includeError.findViewById(R.id.txtError);
				btnReloadGame = (Button) includeError
						.findViewById(R.id.btnReloadGame);
				btnNextQuestion = (Button) view
						.findViewById(R.id.btnNextQuestion);
				rltPlayGame = (RelativeLayout) view
						.findViewById(R.id.rltPlayGame);
				lnrTrueFalseRoot = (LinearLayout) view
						.findViewById(R.id.lnrTrueFalseRoot);
				txtTrueFalseHappiness = (TextView) view
						.findViewById(R.id.txtTrueFalseHappiness);
				txtTrueFalseStrikes = (TextView) view
						.findViewById(R.id.txtTrueFalseStrikes);
				txtCorrectAnswer = (TextView) view
						.findViewById(R.id.txtCorrectAnswer);
				imgStarTop = (ImageView) view.findViewById(R.id.imgStarTop);
				frmUserTop = (FrameLayout) view.findViewById(R.id.frmUserTop);
				imgStarMiddle = (ImageView) view.findViewById(R.id.imgStarMiddle);
				frmUserMiddle = (FrameLayout) view.findViewById(R.id.frmUserMiddle);
				imgStarBottom = (ImageView) view.findViewById(R.id.imgStarBottom);
				frmUserBottom = (FrameLayout) view.findViewById(R.id.frmUserBottom);
				txt25Percent = (TextView) view.findViewById(R.id.txt25Percent);
				txt50Percent = (TextView) view.findViewById(R.id.txt50Percent);
				txt75Percent = (TextView) view.findViewById(R.id.txt75Percent);
				txt100Percent = (TextView) view.findViewById(R.id.txt100Percent);
				imgUserImageTop = (CircularImageView) view
						.findViewById(R.id.imgUserImageTop);
				imgUserImageMiddle = (CircularImageView) view
						.findViewById(R.id.imgUserImageMiddle);
				imgUserImageBottom = (CircularImageView) view
						.findViewById(R.id.imgUserImageBottom);
				progressBarMiddle = (ProgressBar) view
						.findViewById(R.id.progressBarMiddle);
				progressBarTop = (ProgressBar) view
						.findViewById(R.id.progressBarTop);
				progressBarBottom = (ProgressBar) view
						.findViewById(R.id.progressBarBottom);
				progressBarPlayYou = (ProgressBar) view
						.findViewById(R.id.progressBarPlayYou);
				progressBarPlayUser1 = (ProgressBar) view
						.findViewById(R.id.progressBarPlayUser1);
				progressBarPlayUser2 = (ProgressBar) view
						.findViewById(R.id.progressBarPlayUser2);
				scrollView = (ScrollView) view.findViewById(R.id.scrollView);

				// The result panel stays hidden until an answer reply arrives.
				includeTrueFalseAnswer.setVisibility(View.GONE);
				imgBtnBonusPoint.setOnClickListener(onClick);
				imgBtnMyScoreInfo.setOnClickListener(onClick);
				btnTrue.setOnClickListener(onClick);
				btnFalse.setOnClickListener(onClick);
				btnNextQuestion.setOnClickListener(onClick);
				btnReloadGame.setOnClickListener(onClick);
				// Starts the countdown for the opening statement. isAnswerClicked is still false
				// here, so when the count runs out a "not given" answer is sent.
				startTimer(Constants.START_TIMER);

				Utility.setUsername(mActivity, txtUserName);

				setNoOfQuestionsAndPoints();

			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.e(TAG, "Error at uiInitialize");
			}
		}
	}

	/**
	 * Shows the first statement, which comes inside the start data rather than from a request. It
	 * also shows the credit, pushes that credit to the host, and fills in the score and strike
	 * views. Failures are only printed, so a bad start payload leaves the question text empty
	 * without an error view.
	 */
	private void displayResultData() {
		if (mActivity != null) {
			try {
				DecimalFormat decimalFormat = new DecimalFormat(
						Constants.STRING_DECIMAL_FORMAT);
				String statement = jsonStartChallenge.getGameData();
				// The game data is a JSON string; only its statement field is read here.
				JSONObject jsonObj = new JSONObject(statement);
				setQuestion(jsonObj.getString(Constants.JSON_STATEMENT));

				int credit = jsonStartChallenge.getCredit();
				txtGivlingCoinsValue.setText(Constants.BLANK_STRING + credit);
				((CoreActivity) mActivity).updateUserCredit(mActivity, credit);
				setScore();
				setStrikes(strikes);
				// setQuestion has already played the timer sound, so the sound is started twice on
				// the opening question.
				playTimerSound();
				((CoreActivity) mActivity).showLoadingView(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shows one strike image per strike, filled from the left. Values outside 0 to 3 leave the
	 * images as they were.
	 */
	private void setStrikes(int strike) {
		if (mActivity != null) {
			if (strike == 0) {
				imgStrikes1.setVisibility(View.INVISIBLE);
				imgStrikes2.setVisibility(View.INVISIBLE);
				imgStrikes3.setVisibility(View.INVISIBLE);
			} else if (strike == 1) {
				imgStrikes1.setVisibility(View.VISIBLE);
				imgStrikes2.setVisibility(View.INVISIBLE);
				imgStrikes3.setVisibility(View.INVISIBLE);
			} else if (strike == 2) {
				imgStrikes1.setVisibility(View.VISIBLE);
				imgStrikes2.setVisibility(View.VISIBLE);
				imgStrikes3.setVisibility(View.INVISIBLE);
			} else if (strike == 3) {
				imgStrikes1.setVisibility(View.VISIBLE);
				imgStrikes2.setVisibility(View.VISIBLE);
				imgStrikes3.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Same 0 to 3 mapping as setStrikes, but for the result panel. It marks strike images through
	 * their pressed state instead of their visibility.
	 */
	private void setTruefalseStrikes(int strike) {
		if (mActivity != null) {
			if (strike == 0) {
				imgStrikesTrueFalse1.setPressed(false);
				imgStrikesTrueFalse2.setPressed(false);
				imgStrikesTrueFalse3.setPressed(false);
			} else if (strike == 1) {
				imgStrikesTrueFalse1.setPressed(true);
				imgStrikesTrueFalse2.setPressed(false);
				imgStrikesTrueFalse3.setPressed(false);
			} else if (strike == 2) {
				imgStrikesTrueFalse1.setPressed(true);
				imgStrikesTrueFalse2.setPressed(true);
				imgStrikesTrueFalse3.setPressed(false);
			} else if (strike == 3) {
				imgStrikesTrueFalse1.setPressed(true);
				imgStrikesTrueFalse2.setPressed(true);
				imgStrikesTrueFalse3.setPressed(true);
			}
		}
	}

	/**
	 * Shows the server's score; the team score simply mirrors the player's own score.
	 */
	private void setScore() {
		if (mActivity != null) {
			txtMyScoreValue.setText(Constants.BLANK_STRING + currentUserScore);
			teamScore = currentUserScore;
		}

	}

	/**
	 * Clears isTimeUp so that the next request carries the real answer again.
	 */
	private void setQuestion(String question) {
		isTimeUp = false;
		playTimerSound();
		txtQuestion.setText(Constants.BLANK_STRING + question);
		// The label is ten points per correct answer so far plus one more step. For example, with
		// 2 correct answers it shows (2 + 1) * 10 = "30 Points".
		txtPoints.setText(((numberOfAnsweredCorrectly + 1) * 10) + " Points");
	}

	/**
	 * Applies the two custom font weights to every labelled view and button, including the error
	 * text inside the error include.
	 */
	private void setTypeface() {
		if (mActivity != null) {
			CustomFont.overrideFonts(mActivity, txtUserName,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtPlayGivlingNumber,
					Constants.BRANDON_REGULAR);
			CustomFont.overrideFonts(mActivity, txtQuestion,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtTimer,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtPoints,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtBonusPoint,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtUserName1,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtUserName2,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtUserName3,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtMyScore,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtMyScoreValue,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtTeamScoreValue,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtStrikes,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtGivlingCoins,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtGivlingCoinsValue,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtCurrentlyPlaying,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtTrueFalseAmountRaised,
					Constants.BRANDON_REGULAR);
			CustomFont.overrideFonts(mActivity, txtTrueFalsePlayGivlingNumber,
					Constants.BRANDON_REGULAR);

			CustomFont.overrideFonts(mActivity, btnFalse,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, btnTrue,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtTrueFalseHappiness,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtTrueFalseStrikes,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtCorrectAnswer,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, btnNextQuestion,
					Constants.BRANDON_BLACK);

			CustomFont.overrideFonts(mActivity, txt25Percent,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txt50Percent,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txt75Percent,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txt100Percent,
					Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtError, Constants.BRANDON_BLACK);
		}
	}

	private void setNoOfQuestionsAndPoints() {
		try {
			if (numberOfAnsweredCorrectly <= 0) {
			} else {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Click Listener of buttons
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (mActivity != null) {
					switch (v.getId()) {
					case R.id.imgBtnBonusPoint:
						customTooltipPopup = new CustomTooltipPopup(mActivity,
								getResources().getString(
										R.string.txt_tooltip_bonus_board_info));
						customTooltipPopup.show(v);
						break;

					// Asks the host to reload the player's game info; the fragment does no other
					// work for the reload button.
					case R.id.btnReloadGame:
						((CoreActivity) mActivity).setPlayerGameInfo();
						break;

					// Both answer buttons are disabled before the guard, so a quick second tap
					// cannot send another answer. They are enabled again after the next
					// question arrives, or when the answer cannot be sent.
					case R.id.btnTrue:
						btnTrue.setEnabled(false);
						btnFalse.setEnabled(false);
						if (!isAnswerButtonClicked) {
							isAnswerButtonClicked = true;
							scrollView.scrollTo(0, 0);
							stopTimer();
							answer = true;
							isNextQuestionClicked = false;
							clickedAnswer = false;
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
							clickedAnswer = false;
							callAnswerQuestion();
						}

						break;

					case R.id.imgBtnMyScoreInfo:

						customTooltipPopup = new CustomTooltipPopup(mActivity,
								getResources().getString(
										R.string.txt_tooltip_my_score_info));

						customTooltipPopup.show(v);
						break;

					// Disabled on the first tap so it cannot queue a second request. A reply to a
					// new statement enables it again.
					case R.id.btnNextQuestion:
						btnNextQuestion.setEnabled(false);
						isNextQuestionClicked = true;
						stopTimer();
						// Three strikes end the round, so the same button then asks for the final
						// result instead of another statement.
						if (strikes == 3) {
							callGameOver();
						} else {
							callNextQuestion();
						}
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Selects the next-statement request and starts the slide-out; the runnable sends the request
	 * one second later. With no network it shows a retry dialog instead, and the flags stay as
	 * they were.
	 */
	private void callNextQuestion() {
		if (mActivity != null) {
			try {
				if (customTooltipPopup != null) {
					customTooltipPopup.dismiss();
				}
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
	 * Method will show dialog on no internet error
	 */
	public void showTryAgainDialog() {
		// Retry simply runs callNextQuestion again, which can open this dialog again while the
		// network stays down. Leave returns to the start fragment.
		if (mActivity != null) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setPositiveButton(Constants.MESSAGE_TRY_AGAIN,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								callNextQuestion();
							}
						});

				builder.setNegativeButton(Constants.MESSAGE_LEAVE_GAME,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((CoreActivity) mActivity).fragmentHelper
										.loadStartFragment(mActivity);

							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.setMessage(getResources().getString(
						R.string.err_try_again));
				alertDialog.show();
				// Keeps the Try Again button from holding focus right after the dialog opens.
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
						.setFocusable(false);
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}

	/**
	 * Shown when the server has no more statements. isGameOver is set at once, and the round ends
	 * only when the player taps accept, which sends the game-over request.
	 */
	public void showMaximumQuestionsDialog() {
		if (mActivity != null) {
			isGameOver = true;
			Utility.playSound(getActivity(), R.raw.fire_works_one);

			showEmission();

			final Dialog dialog = new Dialog(mActivity,
					R.style.SignInDialog);
			// setting no title for current activity
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_invite_user);
			// The dialog cannot be dismissed by back or an outside tap, so accept is the only way
			// forward.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
			ImageButton btnAccept = (ImageButton) dialog
					.findViewById(R.id.btnAccept);

			txtDetail.setText(getActivity().getResources().getString(
					R.string.err_game_no_more_questions));
			CustomFont.overrideFonts(mActivity, txtDetail,
					Constants.BRANDON_REGULAR);

			btnAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Game-over is requested before the dialog is dismissed; callGameOver needs a
					// network and otherwise only shows an alert.
					callGameOver();
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Fires a one-shot burst of 70 star particles from each of three host views. Each system can
	 * hold up to 100 particles, each living 3000 ms and fading out over the last 200 ms. The
	 * second setScaleRange call replaces the first, so particles scale between 1 and 3.
	 */
	public void showEmission() {
		ParticleSystem ps = new ParticleSystem(mActivity, 100,
				R.drawable.ic_star, 3000);
		ps.setScaleRange(0.7f, 1.3f);
		ps.setSpeedRange(0.1f, 0.25f);
		ps.setScaleRange(1f, 3f);
		ps.setFadeOut(200, new AccelerateInterpolator());
		ps.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

		ParticleSystem ps2 = new ParticleSystem(mActivity, 100,
				R.drawable.ic_star_one, 3000);
		ps2.setScaleRange(0.7f, 1.3f);
		ps2.setSpeedRange(0.1f, 0.25f);
		ps2.setScaleRange(1f, 3f);
		ps2.setFadeOut(200, new AccelerateInterpolator());
		ps2.oneShot(((CoreActivity) mActivity).btnMenu, 70);

		ParticleSystem ps3 = new ParticleSystem(mActivity, 100,
				R.drawable.ic_star_three, 3000);
		ps3.setScaleRange(0.7f, 1.3f);
		ps3.setSpeedRange(0.1f, 0.25f);
		ps3.setScaleRange(1f, 3f);
		ps3.setFadeOut(200, new AccelerateInterpolator());
		ps3.oneShot(((CoreActivity) mActivity).btnUser, 70);
	}

	/**
	 * Selects the answer request and starts the slide-out that leads to the delayed send. Without
	 * a network it shows an alert, enables both answer buttons again and clears the answer state,
	 * so the player can answer again.
	 */
	private void callAnswerQuestion() {
		if (mActivity != null) {
			try {
				if (customTooltipPopup != null) {
					customTooltipPopup.dismiss();
				}
				if (Utility.isNetworkAvailable(mActivity)) {

					// When the previous attempt failed for lack of network, this attempt is sent
					// as a time-up. The answer therefore reaches the server as "not given",
					// whatever the player tapped.
					if (isConnectionLost) {
						isTimeUp = true;
						isLastTimeup = true;
						clickedAnswer = false;
						answer = false;
						isAnswerClicked = false;
						isConnectionLost = false;
						isAnswerButtonClicked = false;
					}
					isAnswerQuestion = true;
					isQuestionStatement = false;
					isGameOver = false;
					invisibleViewAnimation();

				} else {
					Utility.alertDialog(mActivity, R.string.err_internet, false);
					// Remembered so that the next successful attempt is turned into a "not given"
					// answer.
					isConnectionLost = true;
					btnTrue.setEnabled(true);
					btnFalse.setEnabled(true);
					isTimeUp = false;
					isLastTimeup = false;
					clickedAnswer = false;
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
	 * Passes touches on the game area to the swipe gesture detector
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return gesture.onTouchEvent(event);
		}
	};

	/**
	 * Sends the pending request (answer, game over or next question) once the
	 * one second delay has passed.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The flags are checked in this order, so if isAnswerQuestion and isGameOver were both
			// set, only the answer request would go out. Each call method sets exactly one of the
			// three to true.
			if (isAnswerQuestion) {
				RequestAnswerChallengeVO requestAnswerChallengeVO = new RequestAnswerChallengeVO();
				JsonReqAnswerChallengeVO jsonReqAnswerChallengeVO = new JsonReqAnswerChallengeVO();

				jsonReqAnswerChallengeVO
						.setChallengeId(jsonStartChallenge.getChallengeId());
				// The user id and token are read from preferences on every send. When they are
				// missing, the defaults -1 and "" are sent.
				jsonReqAnswerChallengeVO.setUserId(SharedData
						.getSharedPrefInteger(mActivity,
								Constants.PREF_USER_ID, -1));
				jsonReqAnswerChallengeVO.setUserToken(SharedData
						.getSharedPrefString(mActivity,
								Constants.JSON_USER_TOKEN, ""));

				// A time-up overrides the chosen side: the server gets ANSWER_NOT_GIVEN whenever
				// isTimeUp is set.
				if (!isTimeUp) {
					if (answer)
						jsonReqAnswerChallengeVO
								.setLastAnswer((Constants.ANSWER_TRUE));
					else
						jsonReqAnswerChallengeVO
								.setLastAnswer((Constants.ANSWER_FALSE));
				} else
					jsonReqAnswerChallengeVO
							.setLastAnswer((Constants.ANSWER_NOT_GIVEN));

				requestAnswerChallengeVO.setJson(jsonReqAnswerChallengeVO);
				AsyncAnswerChallengeQuestion asyncAnswerChallengeQuestion;
				asyncAnswerChallengeQuestion = new AsyncAnswerChallengeQuestion(
						mActivity, requestAnswerChallengeVO, iResponseCallback);
				asyncAnswerChallengeQuestion.execute();

			} else if (isGameOver) {
				RequestChallengeGameOverVO requestChallengeGameOverVO = new RequestChallengeGameOverVO();
				JsonReqChallengeGameOverVO jsonReqChallengeGameOverVO = new JsonReqChallengeGameOverVO();

				// Reports clickedAnswer rather than answer. Only the leftward swipe sets
				// clickedAnswer to true; the buttons, the timer and failed sends all set it to
				// false.
				if (!isTimeUp) {
					if (clickedAnswer)
						jsonReqChallengeGameOverVO
								.setLastAnswer(Constants.ANSWER_TRUE);
					else
						jsonReqChallengeGameOverVO
								.setLastAnswer(Constants.ANSWER_FALSE);
				} else
					jsonReqChallengeGameOverVO
							.setLastAnswer((Constants.ANSWER_NOT_GIVEN));

				jsonReqChallengeGameOverVO.setUserId(SharedData
						.getSharedPrefInteger(mActivity,
								Constants.PREF_USER_ID, -1));
				jsonReqChallengeGameOverVO.setUserToken(SharedData
						.getSharedPrefString(mActivity,
								Constants.JSON_USER_TOKEN, ""));
				jsonReqChallengeGameOverVO.setChallengeId(jsonStartChallenge
						.getChallengeId());
				// Sends the score from the last answer reply, so the server receives the player's
				// latest known total.
				jsonReqChallengeGameOverVO.setCurrentScore(currentUserScore);

				requestChallengeGameOverVO.setJson(jsonReqChallengeGameOverVO);

				AsyncChallengeGameOver asyncChallengeGameOver = new AsyncChallengeGameOver(
						mActivity, requestChallengeGameOverVO, iResponseCallback);
				asyncChallengeGameOver.execute();

			} else if (isQuestionStatement) {
				RequestChallengeQuestionSTatementVO requestChallengeQuestionSTatementVO = new RequestChallengeQuestionSTatementVO();
				JsonReqQuestionStatementVO jsonReqQuestionStatementVO = new JsonReqQuestionStatementVO();

				jsonReqQuestionStatementVO
						.setChallengeId(jsonStartChallenge.getChallengeId());
				jsonReqQuestionStatementVO.setUserId(SharedData
						.getSharedPrefInteger(mActivity,
								Constants.PREF_USER_ID, -1));
				jsonReqQuestionStatementVO.setUserToken(SharedData
						.getSharedPrefString(mActivity,
								Constants.JSON_USER_TOKEN, ""));
				// The statement request carries no last answer; the answer was already sent on its
				// own.
				jsonReqQuestionStatementVO.setLastAnswer(null);
				requestChallengeQuestionSTatementVO
						.setJson(jsonReqQuestionStatementVO);

				AsyncGetChallengeQuestionStatement asyncGetChallengeQuestionStatement = new AsyncGetChallengeQuestionStatement(
						mActivity, requestChallengeQuestionSTatementVO,
						iResponseCallback);
				asyncGetChallengeQuestionStatement.execute();

			}
		}
	};

	/**
	 * Async request callbacks
	 */
	private IResponseCallback iResponseCallback = new IResponseCallback() {

		@Override
		public void onResponseSuccess(String URL, String response, Object data) {
			// isAdded filters out replies that arrive after the fragment has left its activity, so
			// getResources is not called on a detached fragment.
			if (mActivity != null && isAdded()) {
				try {
					if (URL != null) {
						// Routes by request URL, so one callback object serves all three request
						// types.
						switch (URL) {
						case Constants.URL_GET_CHALLENGE_QUESTION_STATEMENT:
							executeQuestionStatement(data);
							break;

						case Constants.URL_ANSWER_CHALLENGE_QUESTION:
							executeAnswerChallenge(data);
							break;

						case Constants.URL_CHALLENGE_GAME_OVER:
							executeGameOver(data);
							break;

						default:
							((CoreActivity) mActivity).showLoadingView(false);
							((CoreActivity) mActivity).showErrorView(
									getResources().getString(
											R.string.err_error_occurred),
									Constants.MESSAGE_UNKNOWN_ERROR);
							break;
						}
					} else {
						((CoreActivity) mActivity).showLoadingView(false);
						((CoreActivity) mActivity).showErrorView(getResources()
								.getString(R.string.err_error_occurred),
								Constants.MESSAGE_UNKNOWN_ERROR);
					}
				} catch (JSONException e) {
					Utility.logJsonException(mActivity, URL, response,
							data.toString(), e.getMessage());
					((CoreActivity) mActivity).showErrorView(getResources()
							.getString(R.string.err_server),
							Constants.JSON_ERROR_SERVER);
				} catch (JsonSyntaxException e) {
					Utility.logJsonException(mActivity, URL, response,
							data.toString(), e.getMessage());
					((CoreActivity) mActivity).showErrorView(getResources()
							.getString(R.string.err_server),
							Constants.JSON_ERROR_SERVER);
				} catch (Exception e) {
					e.printStackTrace();
					((CoreActivity) mActivity).showLoadingView(false);
					((CoreActivity) mActivity).showErrorView(getResources()
							.getString(R.string.err_error_occurred),
							Constants.MESSAGE_UNKNOWN_ERROR);
				}
			}
		}

		@Override
		public void onResponseError(String URL, String error, Object data) {
			if (mActivity != null && isAdded()) {
				((CoreActivity) mActivity).showLoadingView(false);
				((CoreActivity) mActivity).showErrorView(
						getResources().getString(R.string.err_error_occurred),
						Constants.MESSAGE_TIMEOUT_ERROR);
				// A failed request clears every pending-request and answer flag, so no stale
				// selection survives into the next call. It also records in preferences that a bad
				// game is available.
				isAnswerQuestion = false;
				isQuestionStatement = false;
				isGameOver = false;
				isConnectionLost = false;
				isTimeUp = false;
				isAnswerButtonClicked = false;
				isLastTimeup = false;
				isNextQuestionClicked = false;
				SharedData.setSharedPrefBoolean(mActivity,
						Constants.PREF_BAD_GAME_AVAILABLE, true);

			}
		}
	};

	/**
	 * Method called after successful callback from server for next question
	 * 
	 * @throws JSONException
	 */
	private void executeQuestionStatement(Object strData) throws JSONException {
		// Assumes strData is an org.json JSONObject; the cast below fails for any other type. Gson
		// parses the same data again into the typed response.
		Gson gson = new Gson();
		isLastTimeup = false;
		ResponseGetChallengeQuestionStatementVO responseGetChallengeQuestionStatementVO = gson
				.fromJson(strData.toString(),
						ResponseGetChallengeQuestionStatementVO.class);
		String strResponse, strMessage;
		JSONObject jsonObject = (JSONObject) strData;
		strResponse = jsonObject.getString(Constants.JSON_RESPONSE);
		strMessage = jsonObject.getString(Constants.JSON_MESSAGE);
		// Three outcomes: response true with an OK message shows the new statement; response false
		// with the no-more-questions message ends the round through the dialog; anything else
		// shows the generic error view.
		if (strResponse.equalsIgnoreCase(Constants.JSON_TRUE)
				&& strMessage.equalsIgnoreCase(Constants.JSON_OK)) {

			JsonResQuestionStatementVO jsonResQuestionStatementVO = responseGetChallengeQuestionStatementVO
					.getJson();
			if (responseGetChallengeQuestionStatementVO.isResponse()) {
				if (jsonResQuestionStatementVO != null) {
					// Ends any countdown still running before a fresh one starts with
					// QUESTION_TIMER, so that two timers do not lower count at the same time.
					stopTimer();
					startTimer(Constants.QUESTION_TIMER);

					// Counts statements shown in this round, starting at 1 for the opening one.
					totalQuestion++;
					String result = jsonResQuestionStatementVO.getGameData();
					JSONObject jsonObj = new JSONObject(result);
					setQuestion(jsonObj.getString(Constants.JSON_STATEMENT));

					visibleViewAnimation();
					setNoOfQuestionsAndPoints();
					// Clearing isAnswerClicked puts the timer tick back into question-countdown
					// mode. The answer and next buttons are enabled again only now.
					isAnswerClicked = false;
					btnTrue.setEnabled(true);
					btnFalse.setEnabled(true);
					btnNextQuestion.setEnabled(true);

				} else {
					((CoreActivity) mActivity).showLoadingView(false);
					((CoreActivity) mActivity).showErrorView(getResources()
							.getString(R.string.err_error_occurred),
							Constants.MESSAGE_UNKNOWN_ERROR);
				}

			} else {
				((CoreActivity) mActivity).showLoadingView(false);
				((CoreActivity) mActivity)
						.showServerError(responseGetChallengeQuestionStatementVO
								.getMessage());

			}
		}

		else if (strResponse.equalsIgnoreCase(Constants.JSON_FALSE)
				&& strMessage
						.equalsIgnoreCase(Constants.JSON_NO_MORE_QUESTIONS)) {
			// no more questions
			showMaximumQuestionsDialog();
		} else {
			((CoreActivity) mActivity).showErrorView(
					getResources().getString(R.string.err_error_occurred),
					Constants.MESSAGE_UNKNOWN_ERROR);
		}
	}

	/**
	 * Method after successful response of answer
	 */
	private void executeAnswerChallenge(Object strData) {
		Gson gson = new Gson();
		// Stored in a field as well as used here. A reply with response false goes to the host's
		// server error view with the server's message.
		responseAnswerChallengeVO = gson.fromJson(strData.toString(),
				ResponseAnswerChallengeVO.class);
		if (responseAnswerChallengeVO.isResponse()) {
			if (responseAnswerChallengeVO.getJson() != null) {
				JsonResAnswerChallengeVO jsonResAnswerChallengeVO = responseAnswerChallengeVO
						.getJson();

				// A tilt value of 1 shows the in-game error panel in place of any result.
				if (jsonResAnswerChallengeVO.getTilt() == 1) {
					// error
					errorViewVisible();
				} else {

					// The server's strike count replaces the local one, so strikes are never
					// counted on the device.
					strikes = jsonResAnswerChallengeVO.getStrikes();
					if (jsonResAnswerChallengeVO.isCorrect()) {
						// This local increment is overwritten a few lines below by the server's
						// correct-answer count.
						numberOfAnsweredCorrectly++;
						Utility.playSound(mActivity, R.raw.trueanswer);
						trueViewVisibleAnimation();
					} else {
						Utility.playSound(mActivity, R.raw.falseanswer);
						falseViewVisibleAnimation();
					}
					txtCorrectAnswer.setText(Constants.BLANK_STRING
							+ jsonResAnswerChallengeVO.getCorrectNarrative());
					setTruefalseStrikes(strikes);
					setStrikes(strikes);
					// At three strikes the result panel shows the strikes message, and its button
					// changes to "see result". trueViewVisible and falseViewVisible leave that
					// text in place.
					if (strikes == 3) {
						txtTrueFalseStrikes.setText(Constants.BLANK_STRING
								+ Constants.MESSAGE_3_STRIKES);
						btnNextQuestion.setText(getResources().getString(
								R.string.txt_see_result));

					}

					currentUserScore = jsonResAnswerChallengeVO.getScore();
					setScore();
					numberOfAnsweredCorrectly = jsonResAnswerChallengeVO
							.getCorrectAnswers();
				}
			} else {
				errorViewVisible();
			}
		} else {
			((CoreActivity) mActivity).showLoadingView(false);
			((CoreActivity) mActivity)
					.showServerError(responseAnswerChallengeVO.getMessage());

		}

	}

	/**
	 * Called when game over
	 */
	private void executeGameOver(Object strData) {
		Gson gson = new Gson();
		// Gson parses the reply into the typed game-over response; the data must be a JSONObject.
		ResponseChallengeGameOverVO responseChallengeGameOverVO = gson
				.fromJson(((JSONObject) strData).toString(),
						ResponseChallengeGameOverVO.class);
		if (responseChallengeGameOverVO.isResponse()) {
			// winnerFlag values 0 and 3 open the pending game-over screen; every other value opens
			// the final game-over screen. Both receive the parsed payload.
			if (responseChallengeGameOverVO.getJson().getWinnerFlag() != 0
					&& responseChallengeGameOverVO.getJson().getWinnerFlag() != 3) {
			
				((CoreActivity) mActivity).fragmentHelper
						.loadChallengeGameOverFragment(
								mActivity,
								responseChallengeGameOverVO.getJson());
			} else {
			
				((CoreActivity) mActivity).fragmentHelper
						.loadChallengePendingGameOverFragment(
								mActivity,
								responseChallengeGameOverVO.getJson());
			}
		} else {
			((CoreActivity) mActivity).showLoadingView(false);
			((CoreActivity) mActivity)
					.showServerError(responseChallengeGameOverVO.getMessage());

		}
		// Cleared whatever the outcome, so a later runnable run no longer picks the game-over
		// request.
		isGameOver = false;

	}

	/**
	 * Cancelling also drops the scheduled task. mTimer1 keeps the cancelled Timer, so calling this
	 * twice is harmless.
	 */
	private void stopTimer() {
		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1.purge();
		}
	}

	/**
	 * Starts a fresh Timer that ticks once a second after a 1 ms delay. Each tick is posted to
	 * mTimerHandler, so the views change on the handler's thread. The tick shows the count and
	 * then lowers it; the action runs on the first tick that sees a count below 1. Example with a
	 * count of 3: the ticks at about 0, 1 and 2 seconds show 3, 2 and 1, and the tick at about 3
	 * seconds clears the text and fires.
	 */
	private void startTimer(final int count) {
		if (mActivity != null) {
			try {
				// Writes the shared field; the parameter has the same name, so the task below
				// reads the field through ChallengePlayGameFragment.this.count.
				this.count = count;
				mTimer1 = new Timer();
				mTt1 = new TimerTask() {
					@Override
					public void run() {
						mTimerHandler.post(new Runnable() {
							public void run() {
								// Question mode: the number is shown in txtTimer, and when it runs
								// out the current question is sent as a time-up answer.
								if (!isAnswerClicked) {
									{
										if (ChallengePlayGameFragment.this.count >= 1) {
											txtTimer.setText(Constants.BLANK_STRING
													+ ChallengePlayGameFragment.this.count);
										} else {
											txtTimer.setText(Constants.BLANK_STRING);
										}
										if (ChallengePlayGameFragment.this.count < 1) {
											stopTimer();
											// A time-up sends answer false with isTimeUp set, so
											// the request reports "not given".
											isTimeUp = true;
											isLastTimeup = true;
											clickedAnswer = false;
											answer = false;
											callAnswerQuestion();
										}
									}
								} else {
									// Result-panel mode: ticks with a count above START_TIMER
									// change nothing but still lower the count. Only the last
									// START_TIMER seconds show on the next button before the game
									// moves on by itself.
									if (ChallengePlayGameFragment.this.count <= Constants.START_TIMER) {
										if (ChallengePlayGameFragment.this.count >= 1) {
											btnNextQuestion
													.setText(Constants.BLANK_STRING
															+ ChallengePlayGameFragment.this.count);
										} else {
											btnNextQuestion
													.setText(Constants.BLANK_STRING);
										}
										if (ChallengePlayGameFragment.this.count < 1) {
											stopTimer();
											
											// Marks the step as coming from the result panel, so
											// the slide-out moves that panel, exactly as a tap on
											// the next button would.
											isNextQuestionClicked = true;
											if (strikes == 3) {
												callGameOver();
											} else {
												callNextQuestion();
											}

										}
									}
								}
								// Lowered after every tick, including the one that stopped the
								// timer.
								ChallengePlayGameFragment.this.count--;
							}
						});
					}
				};
				// Period of 1000 ms, so count is measured in whole seconds.
				mTimer1.schedule(mTt1, 1, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a fling detector over the whole game layout. A fling answers the current question: a
	 * leftward one (negative dX) calls handleSwipeLeftToRight, a rightward one calls
	 * handleSwipeRightToLeft. Flings shorter than SWIPE_MIN_DISTANCE or slower than
	 * SWIPE_THRESHOLD_VELOCITY horizontally are ignored.
	 */
	private void setSwipeGesture() {
		gesture = new GestureDetector(mActivity,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float v, float v2) {
						// Only horizontal travel and speed are checked; vertical movement does not
						// matter.
						float dX = e2.getX() - e1.getX();
						if (Math.abs(dX) < SWIPE_MIN_DISTANCE
								|| Math.abs(v) < SWIPE_THRESHOLD_VELOCITY) {
							return false;
						} else {
							if (dX < 0)
								handleSwipeLeftToRight();
							else
								handleSwipeRightToLeft();
							return true;
						}
					}

					// Claiming the down event keeps the touch stream coming to the detector;
					// without it onFling would never be called.
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}
				});

		rltPlayGame.setOnTouchListener(onTouchListener);
	}

	/**
	 * Answers true, but only while the question area is showing and no answer is pending. Unlike
	 * the True button, it sets clickedAnswer to true and leaves the buttons enabled.
	 */
	private void handleSwipeLeftToRight() {
		if (rltPlayGameQuestionArea.getVisibility() == View.VISIBLE) {

			if (!isAnswerButtonClicked) {
				isAnswerButtonClicked = true;
				clickedAnswer = true;
				isNextQuestionClicked = false;
				stopTimer();
				answer = true;
				callAnswerQuestion();
			}
		}
	}

	/**
	 * Answers false under the same conditions as the leftward swipe.
	 */
	private void handleSwipeRightToLeft() {
		if (rltPlayGameQuestionArea.getVisibility() == View.VISIBLE) {

			if (!isAnswerButtonClicked) {
				isAnswerButtonClicked = true;
				clickedAnswer = false;
				isNextQuestionClicked = false;
				stopTimer();
				answer = false;
				callAnswerQuestion();
			}
		}
	}

	/**
	 * Plays the alternate timer sound on every fifth correct answer: at 5 and 10 it plays timer_b,
	 * at 0 or 7 the normal timer.
	 */
	private void playTimerSound() {
		if (numberOfAnsweredCorrectly > 0
				&& numberOfAnsweredCorrectly % 5 == 0) {
			Utility.playSound(mActivity, R.raw.timer_b);
		} else
			Utility.playSound(mActivity, R.raw.timer);

	}

	/**
	 * Call Gameover
	 */
	private void callGameOver() {

		// Selects the game-over request and starts the slide-out; the runnable sends it one second
		// later. Without a network it only shows an alert and marks the connection as lost.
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
	 * Leaves only the loading panel visible.
	 */
	private void invivibleView() {
		rltPlayGameQuestionArea.setVisibility(View.GONE);
		incldWelcomeHeader.setVisibility(View.GONE);
		includeLoadingPlayGame.setVisibility(View.VISIBLE);
		includeTrueFalseAnswer.setVisibility(View.GONE);
	}

	/**
	 * Animation for loading of new question
	 */
	private void invisibleViewAnimation() {
		// answer sets the slide direction: slide_left after a true answer, slide_right otherwise.
		// The loading panel then enters from the matching side.
		if (answer) {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_left);
			// After the result panel's next button or auto-advance, that panel slides out, and the
			// flag is cleared so the following slide-out moves the question area again.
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

				// The loading panel is swapped in only when the slide-out ends, so the outgoing
				// panel stays visible while it moves.
				@Override
				public void onAnimationEnd(Animation animation) {
					invivibleView();
					Animation animation1 = AnimationUtils.loadAnimation(
							mActivity, R.anim.slide_right_to_left);
					includeLoadingPlayGame.startAnimation(animation1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_right);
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
					Animation animation1 = AnimationUtils.loadAnimation(
							mActivity, R.anim.slide_left_to_right);
					includeLoadingPlayGame.startAnimation(animation1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}

		// The request is posted on a fixed one-second delay, independent of when the animation
		// ends.
		final Handler handler = new Handler();
		handler.removeCallbacks(runnable);

		handler.postDelayed(runnable, 1000);

	}

	/**
	 * Slides the loading panel out in the direction of the last answer. visibleView then shows the
	 * question area, which slides in.
	 */
	private void visibleViewAnimation() {
		if (answer) {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_left);
			includeLoadingPlayGame.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					visibleView();
					Animation animation1 = AnimationUtils.loadAnimation(
							mActivity, R.anim.slide_right_to_left);
					rltPlayGameQuestionArea.startAnimation(animation1);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_right);
			includeLoadingPlayGame.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					visibleView();
					Animation animation1 = AnimationUtils.loadAnimation(
							mActivity, R.anim.slide_left_to_right);
					rltPlayGameQuestionArea.startAnimation(animation1);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}

	}

	/**
	 * Clearing isAnswerButtonClicked here is what allows the next answer through the click and
	 * swipe guards.
	 */
	private void visibleView() {
		isAnswerButtonClicked = false;
		rltPlayGameQuestionArea.setVisibility(View.VISIBLE);
		incldWelcomeHeader.setVisibility(View.GONE);
		includeLoadingPlayGame.setVisibility(View.GONE);
		includeTrueFalseAnswer.setVisibility(View.GONE);
		includeError.setVisibility(View.GONE);
	}

	/**
	 * Animation for true view after the answer of the question
	 */
	private void trueViewVisibleAnimation() {
		((CoreActivity) mActivity).enableBar(false);
		// For a true answer, the result panel is shown and its slide-in starts when the loading
		// panel's slide-out ends. For a false answer, the next-question countdown starts only when
		// the result panel's slide-in ends.
		if (answer) {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_left);
			includeLoadingPlayGame.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation animation1 = AnimationUtils.loadAnimation(
							mActivity, R.anim.slide_right_to_left);
					includeTrueFalseAnswer.startAnimation(animation1);
					trueViewVisible();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_right);
			includeLoadingPlayGame.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					trueViewVisible();
					Animation animation1 = AnimationUtils.loadAnimation(
							mActivity, R.anim.slide_left_to_right);
					animation1
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {

									// With isAnswerClicked now true, this countdown runs in
									// result-panel mode and moves on to the next statement or to
									// game over.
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
	 * Orange result panel with the happiness text. Setting isAnswerClicked switches any running
	 * timer tick to result-panel mode.
	 */
	private void trueViewVisible() {
		((CoreActivity) mActivity).enableBar(false);
		rltPlayGameQuestionArea.setVisibility(View.GONE);
		incldWelcomeHeader.setVisibility(View.GONE);
		includeTrueFalseAnswer.setVisibility(View.VISIBLE);
		includeLoadingPlayGame.setVisibility(View.GONE);
		txtTrueFalseHappiness.setVisibility(View.VISIBLE);
		txtTrueFalseStrikes.setVisibility(View.GONE);
		includeError.setVisibility(View.GONE);
		// At three strikes the "see result" text set by executeAnswerChallenge is kept.
		if (strikes != 3)
			btnNextQuestion.setText(getResources().getString(
					R.string.txt_play));
		lnrTrueFalseRoot.setBackground(getResources().getDrawable(
				R.drawable.orange_rectangle_selector));
		btnNextQuestion.setBackground(getResources().getDrawable(
				R.drawable.btn_true_false));
		isAnswerClicked = true;

	}

	/**
	 * Animation for false view after the answer of the question
	 */
	private void falseViewVisibleAnimation() {
		((CoreActivity) mActivity).enableBar(false);
		// Same sequence as trueViewVisibleAnimation, ending in the red result panel.
		if (answer) {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_left);
			includeLoadingPlayGame.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation animation1 = AnimationUtils.loadAnimation(
							mActivity, R.anim.slide_right_to_left);
					includeTrueFalseAnswer.startAnimation(animation1);
					falseViewVisible();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_right);
			includeLoadingPlayGame.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					falseViewVisible();
					Animation animation1 = AnimationUtils.loadAnimation(
							mActivity, R.anim.slide_left_to_right);
					animation1
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {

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
	 * Red result panel that shows the strikes text instead of the happiness text; it also switches
	 * the timer to result-panel mode.
	 */
	private void falseViewVisible() {
		((CoreActivity) mActivity).enableBar(false);
		rltPlayGameQuestionArea.setVisibility(View.GONE);
		incldWelcomeHeader.setVisibility(View.GONE);
		includeLoadingPlayGame.setVisibility(View.GONE);
		includeTrueFalseAnswer.setVisibility(View.VISIBLE);
		txtTrueFalseHappiness.setVisibility(View.GONE);
		txtTrueFalseStrikes.setVisibility(View.VISIBLE);
		includeError.setVisibility(View.GONE);
		if (strikes != 3)
			btnNextQuestion.setText(getResources().getString(
					R.string.txt_play));
		lnrTrueFalseRoot.setBackground(getResources().getDrawable(
				R.drawable.red_rectangle_selector));
		btnNextQuestion.setBackground(getResources().getDrawable(
				R.drawable.bg_question));
		isAnswerClicked = true;
	}

	/**
	 * Shows only the error include and fades it in. The error text changes only while the
	 * statement flag is set; otherwise the text already in the view stays.
	 */
	private void errorViewVisible() {
		((CoreActivity) mActivity).enableBar(false);
		rltPlayGameQuestionArea.setVisibility(View.GONE);
		incldWelcomeHeader.setVisibility(View.GONE);
		includeLoadingPlayGame.setVisibility(View.GONE);
		includeTrueFalseAnswer.setVisibility(View.GONE);
		txtTrueFalseHappiness.setVisibility(View.GONE);
		txtTrueFalseStrikes.setVisibility(View.GONE);
		includeError.setVisibility(View.VISIBLE);
		if (isQuestionStatement)
			txtError.setText(getResources().getString(R.string.txt_error_text));
		loadAnimation();
	}

	/**
	 * Uses a local animation, so the shared animation field is not replaced.
	 */
	private void loadAnimation() {
		Animation animation;
		animation = AnimationUtils.loadAnimation(mActivity,
				R.anim.face_in_animation);
		includeError.startAnimation(animation);
		((CoreActivity) mActivity).enableBar(false);
	}

	/**
	 * Marks the instance so a later onActivityCreated skips the opening statement. It also stops
	 * the countdown, so a time-up cannot fire in the background.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isDestroyed = true;
		stopTimer();
		Utility.playSound(mActivity, 0);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utility.playSound(mActivity, 0);
	}

	/**
	 * Re-enables the host bar that this fragment disabled, and resets the shared strike count for
	 * the next game.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimer();
		((CoreActivity) mActivity).enableBar(true);
		strikes = 0;

	}

}
