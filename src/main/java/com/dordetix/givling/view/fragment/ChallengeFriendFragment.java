/*
 * Shows the signed-in player's profile and coin count next to the stored details of a friend to
 * challenge, and starts a coin-staked challenge game. On activity creation it binds the views,
 * applies fonts and asks the server for player info; the reply, routed through the shared
 * iResponseCallback, saves the profile and fills the header views. Tapping invite checks the typed
 * stake against the cached credit, then chains two server calls: a credit check, whose success
 * triggers the start-challenge request, whose success opens the challenge game screen. The fields
 * mActivity and coin, plus the three request flags, are shared across these steps.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.CircularImageView;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncCheckUserCredit;
import com.dordetix.givling.service.async.AsyncPlayerGameInfo;
import com.dordetix.givling.service.async.AsyncStartChallengeGame;
import com.dordetix.givling.vo.JsonReqCheckUserCreditVO;
import com.dordetix.givling.vo.JsonReqStartChallengeGame;
import com.dordetix.givling.vo.JsonResValidateUserEmail;
import com.dordetix.givling.vo.PlayerInfoVO;
import com.dordetix.givling.vo.RequestCheckUserCreditVO;
import com.dordetix.givling.vo.RequestStartChallengeGameVO;
import com.dordetix.givling.vo.ResponseCheckUserCreditVO;
import com.dordetix.givling.vo.ResponseStartChallengeGame;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ChallengeFriendFragment extends Fragment {
	/**
	 * Log tag, and also the caller name passed when opening the buy-coins or free-play screens.
	 */
	private String TAG = ChallengeFriendFragment.class.getSimpleName();
	private Activity mActivity;
	private TextView txtUserName, txtNoCoins, txtChallengeCoin, txtChallenge, txtFullName, txtUserEmail, txtCoin;
	private EditText edtCoin;
	private CircularImageView imgUser;
	private ImageButton imgBtnInvitenPlay, imgBtnBuyCoins;
	/**
	 * Holds the stake text last read from edtCoin; inviteUser, removeErrorFocus and
	 * executeValidateCoin each overwrite it before use.
	 */
	private String strUserName, coin = "0";
	private ToggleButton toggleBtnSound;
	/**
	 * Set to true just before the credit-check request and back to false when its reply is handled
	 * or any request fails.
	 */
	private boolean isValidateCoin = false;
	/**
	 * Set to true just before the start-challenge request and cleared the same way as
	 * isValidateCoin.
	 */
	private boolean isStartChallenge = false;
	private  String strUserId;
	/**
	 * Set to true when the player-info request is sent and cleared once a JSONObject reply
	 * arrives.
	 */
	private boolean isAuthentication = false;

	private View rootView;

	/**
	 * Keeps the given activity so that lifecycle methods can use it before onAttach; when the
	 * framework recreates the fragment through the default constructor, only onAttach sets
	 * mActivity.
	 */
	public static ChallengeFriendFragment newInstance(Activity mActivity) {
		ChallengeFriendFragment challengeFriendFragment = new ChallengeFriendFragment();
		challengeFriendFragment.mActivity = mActivity;
		return challengeFriendFragment;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates and keeps the root view; binding waits for onActivityCreated, which needs
		// mActivity to be set.
		rootView = inflater.inflate(R.layout.fragment_challenge_friend, container, false);
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Refreshes mActivity from the host each time the fragment is attached, so later callbacks
		// use the current activity.
		if (getActivity() != null) {
			mActivity = getActivity();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mActivity != null) {
			// Resize mode lets the layout shrink above the keyboard so the coin field and buttons
			// stay visible while typing.
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			try {
				// Order matters: views must be bound before fonts are set and before the
				// player-info reply tries to fill them.
				uiInitialize(rootView);
				setTypeface();
				setPlayerInfo();
				AnalyticsUtil analyticsInstance=AnalyticsUtil.getInstance(mActivity);
				analyticsInstance.startTrackingScreen("ChallengeFriend");
			} catch (Exception e) {
				DebugLog.e(TAG, "Error at onCreateView");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActivity != null) {
			try {
				// Syncs the toggle with the stored sound setting on every resume, with sound on
				// when nothing is stored, so a change made on another screen is shown here.
				if (SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true)) {
					toggleBtnSound.setChecked(true);
				} else {
					toggleBtnSound.setChecked(false);
				}
				((CoreActivity) mActivity).showLoadingView(false);
			} catch (Exception e) {
				DebugLog.e(TAG, "Error at onResume");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds every view used later and registers the single shared click listener on invite,
	 * buy-coins and the sound toggle; a failure is only logged, leaving the remaining fields null.
	 */
	private void uiInitialize(View rootView) {

		if (mActivity != null && rootView != null) {
			try {
				txtUserName = (TextView) rootView.findViewById(R.id.txtUserName);
				txtNoCoins = (TextView) rootView.findViewById(R.id.txtNoCoins);
				txtChallengeCoin = (TextView) rootView.findViewById(R.id.txtChallengeCoin);
				txtFullName = (TextView) rootView.findViewById(R.id.txtFullName);
				txtUserEmail = (TextView) rootView.findViewById(R.id.txt_user_email);
				txtChallenge = (TextView) rootView.findViewById(R.id.txt_challenge);
				txtCoin = (TextView) rootView.findViewById(R.id.txt_coins);
				imgBtnInvitenPlay = (ImageButton) rootView.findViewById(R.id.imgBtnInvitenPlay);
				imgBtnBuyCoins = (ImageButton) rootView.findViewById(R.id.imgBtnBuyCoins);
				toggleBtnSound = (ToggleButton) rootView.findViewById(R.id.toggleBtnSound);
				edtCoin = (EditText) rootView.findViewById(R.id.edtCoin);
				imgUser = (CircularImageView) rootView.findViewById(R.id.imgUser);
				imgBtnInvitenPlay.setOnClickListener(onClick);
				imgBtnBuyCoins.setOnClickListener(onClick);
				toggleBtnSound.setOnClickListener(onClick);
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.e(TAG, "error at uiInitialize");
			}
		}
	}

	private void setTypeface() {
		if (mActivity != null) {
			CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtNoCoins, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtChallengeCoin, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtFullName, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtUserEmail, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtChallenge, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtCoin, Constants.BRANDON_BLACK);
		}
	}

	/**
	 * One listener for all buttons; it closes the keyboard first so the coin field's keyboard
	 * never covers the next screen or a dialog.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mActivity != null) {
				((CoreActivity) mActivity).closeKeyboard(v);
				switch (v.getId()) {
				case R.id.imgBtnInvitenPlay:
					inviteUser();
					break;

				case R.id.imgBtnFreePlay:
					((CoreActivity) mActivity).setNewGameData(mActivity, true, TAG);
					break;

				case R.id.imgBtnBuyCoins:
					((CoreActivity) mActivity).fragmentHelper.loadBuyCoinsFormFragment(mActivity, ChallengeFriendFragment.class.getSimpleName());
					break;

				// The toggle has already flipped its own state when the click arrives, so
				// isChecked gives the new value to store.
				case R.id.toggleBtnSound:
					if (toggleBtnSound.isChecked()) {
						SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true);
					} else {
						SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, false);
					}
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Validate user.
	 */
	private void inviteUser() {
		// Local checks run before any network call: an empty or zero stake gives the fill-out
		// error, and a stake above the cached credit gives the low-credit error. Example: with
		// credit 50, typing 80 shows low credit, while typing 30 goes on to validateCoin.
		if (mActivity != null) {
			try {
				coin = edtCoin.getText().toString();
				// A missing credit value reads as -1, so every positive stake then fails the
				// credit check.
				int userCredit = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_CREDIT, -1);
				int selectedCoin = 0;
				if (coin != null && !coin.equalsIgnoreCase(Constants.BLANK_STRING)) {
					// Parsing happens before the trim checks, so text parseInt cannot read throws
					// here and ends in the catch, which only logs.
					selectedCoin = Integer.parseInt(coin);
				}

				if (coin.trim().length() == 0 || coin.trim().equals("0")) {
					edtCoin.requestFocus();
					edtCoin.setError(getResources().getString(R.string.err_fill_out_field));
					// It rereads the same text and credit that were just rejected, so in this call
					// its clearing condition is false and the error stays shown.
					removeErrorFocus();
				} else if (selectedCoin > userCredit) {
					edtCoin.requestFocus();
					edtCoin.setError(getResources().getString(R.string.err_low_credit));
					removeErrorFocus();
				} else {
					// Repeats the zero check on fresh text before sending the credit check.
					if (edtCoin.getText() != null && !edtCoin.getText().toString().equals("0")) {
						coin = edtCoin.getText().toString();
						validateCoin(coin);
					} else {
						Toast.makeText(mActivity, mActivity.getString(R.string.err_error_occurred), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.e(TAG, "error at inviteUser");
			}
		}
	}

	/**
	 * Hit API
	 */
	private void setPlayerInfo() {
		if (mActivity != null) {
			// With no network it only logs, so the header views keep their layout defaults.
			if (Utility.isNetworkAvailable(mActivity)) {
				isAuthentication = true;
				((CoreActivity) mActivity).showLoadingView(true);
				new AsyncPlayerGameInfo(mActivity, iResponseCallback).execute();
			} else {
				DebugLog.e(TAG, "Network is not available");
			}
		}
	}

	/**
	 * Compares dotted numeric versions part by part, returning -1, 0 or 1. Equal leading parts are
	 * skipped, the first differing pair decides numerically, and if one runs out first the longer
	 * one is greater. Example: 1.2.10 against 1.2.9 stops at index 2 and gives 1; 1.2 against
	 * 1.2.0 gives signum(2 - 3) = -1. A non-numeric part makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static int versionCompare(String str1, String str2) {
		String[] vals1 = str1.split("\\.");
		String[] vals2 = str2.split("\\.");
		int i = 0;
		while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
			i++;
		}
		if (i < vals1.length && i < vals2.length) {
			int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
			return Integer.signum(diff);
		} else {
			return Integer.signum(vals1.length - vals2.length);
		}
	}

	/**
	 * Sends a GET for the store listing page through a new Volley queue; the reply is handled by
	 * responseListener and failures by errorListener.
	 */
	public void checkVersion() {
		RequestQueue queue = Volley.newRequestQueue(mActivity);
		String url = "https://play.google.com/store/apps/details?id=YOUR_APP_ID&hl=en";
		StringRequest versionCheck = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
		queue.add(versionCheck);
	}

	/**
	 * Reads the first element marked with itemprop softwareVersion from the fetched page and
	 * compares its text with the version string written below.
	 */
	Response.Listener responseListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			System.out.println("Response: " + response);

			Document doc = Jsoup.parse(response.toString());
			Element date = doc.select("div[itemprop=softwareVersion]").first();
			String newVersion = date.ownText();
			// A newer store version shows a blocking error view tagged versionUpdate and disables
			// the bar; otherwise it goes on to the player-info request.
			if (versionCompare("1.8.9.0", newVersion) < 0) {
				((CoreActivity) mActivity).showLoadingView(false);
				((CoreActivity) mActivity).showErrorView("In order to play, you must have latest version of Givling.", "versionUpdate");
				((CoreActivity) mActivity).enableBar(false);
			} else {
				new AsyncPlayerGameInfo(mActivity, iResponseCallback).execute();
			}
			System.out.println("New Version: " + newVersion);
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed page fetch is only printed, so neither the version check nor the
			// player-info request follows it.
			System.out.println("Error: " + error.getLocalizedMessage());
		}
	};

	/**
	 * Single callback shared by the credit-check, start-challenge and player-info requests; it
	 * dispatches on the URL constant of the calling API.
	 */
	IResponseCallback iResponseCallback = new IResponseCallback() {

		@Override
		public void onResponseSuccess(String callingApi, String responseTag, Object json) {
			// Exceptions thrown inside the execute methods, such as a bad cast or a missing JSON
			// key, are caught here and turned into an error view instead of crashing.
			if (mActivity != null) {
				try {
					if (callingApi != null) {
						switch (callingApi) {
						case Constants.URL_CHECK_USER_CREDIT:
							executeValidateCoin(json);
							break;

						case Constants.URL_START_CHALLENGE_GAME:
							executeStartChallenge(json);
							break;

						case Constants.URL_PLAYER_GAME_INFO:
							executePlayerInfo(json);
							break;

						default:
							((CoreActivity) mActivity).showLoadingView(false);
							break;
						}
					} else {
						((CoreActivity) mActivity).showLoadingView(false);
						((CoreActivity) mActivity)
								.showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
					}
				} catch (JsonSyntaxException exception) {
					((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
					// Malformed JSON shows the server error view and records the API, tag and raw
					// reply through Utility.logJsonException.
					Utility.logJsonException(mActivity, callingApi, responseTag, json.toString(), exception.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					((CoreActivity) mActivity).showLoadingView(false);
					((CoreActivity) mActivity)
							.showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
				}
			}
		}

		@Override
		public void onResponseError(String callingApi, String responseTag, Object json) {
			if (mActivity != null) {
				try {
					// The error view and reset flags are used only while the fragment is attached;
					// otherwise a toast is shown instead.
					if (ChallengeFriendFragment.this.isAdded()) {
						((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
						((CoreActivity) mActivity).showLoadingView(false);
						isValidateCoin = false;
						isStartChallenge = false;
					} else {
						Toast.makeText(mActivity, getString(R.string.err_error_occurred), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * remove error indicator from coin edit box
	 */
	private void removeErrorFocus() {
		// Clears the coin field's error only when the current text is a non-zero stake within the
		// cached credit; otherwise the error stays.
		if (mActivity != null) {
			int userCredit = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_CREDIT, -1);
			coin = edtCoin.getText().toString();
			int selectedCoin = 0;
			if (coin != null && !coin.equalsIgnoreCase(Constants.BLANK_STRING)) {
				selectedCoin = Integer.parseInt(coin);
			}

			if (coin.length() != 0 && !coin.trim().equals("0") && selectedCoin <= userCredit) {
				edtCoin.setError(null);
				edtCoin.clearFocus();
			}
		}
	}

	/**
	 * remove error indicator of edittext
	 */
	public void removeErrorIndicator() {
		// Clears the error and focus unconditionally, unlike removeErrorFocus, which checks the
		// value first.
		edtCoin.setError(null);
		edtCoin.clearFocus();
	}

	/**
	 * Validate coin credit selected by user
	 */
	public void validateCoin(final String strCoin) {
		if (mActivity != null) {
			try {
				// The flag is raised before the network check, so it stays true when no network is
				// found.
				isValidateCoin = true;
				if (Utility.isNetworkAvailable(mActivity)) {
					((CoreActivity) mActivity).showLoadingView(true);
					// The stake was already checked by inviteUser, so this parse only throws if
					// validateCoin is called with other text; that case ends in the catch, which
					// hides the loading view.
					final int challengeCoin = Integer.parseInt(strCoin);
					final RequestCheckUserCreditVO requestChallengeCheckCoinVo = new RequestCheckUserCreditVO();
					final JsonReqCheckUserCreditVO jsonChallengeCheckCoinVo = new JsonReqCheckUserCreditVO();
					// A missing user id or token is sent as -1 or an empty string rather than
					// stopping the request.
					jsonChallengeCheckCoinVo.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
					jsonChallengeCheckCoinVo.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
					jsonChallengeCheckCoinVo.setCreditToCheck(challengeCoin);
					requestChallengeCheckCoinVo.setJson(jsonChallengeCheckCoinVo);
					// The reply comes back through iResponseCallback under URL_CHECK_USER_CREDIT
					// and is handled by executeValidateCoin.
					new AsyncCheckUserCredit(mActivity, requestChallengeCheckCoinVo, iResponseCallback).execute();
				} else {
					((CoreActivity) mActivity).showLoadingView(false);
					Utility.alertDialog(mActivity, R.string.err_internet, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				((CoreActivity) mActivity).showLoadingView(false);
			}
		}
	}

	/**
	 * Execute response
	 * 
	 * @param result
	 */
	private void executeValidateCoin(final Object result) {
		// Second step of the invite chain: a true response leads straight to startChallengeGame
		// with the stake read again from edtCoin, so an edit made while the check ran is what gets
		// staked.
		Gson gson = new Gson();
		isValidateCoin = false;
		// The reply is turned into text and mapped with Gson; a syntax error goes up to the
		// callback's JsonSyntaxException handler.
		ResponseCheckUserCreditVO responseVO = gson.fromJson(result.toString(), ResponseCheckUserCreditVO.class);
		if (responseVO != null) {
			if (responseVO.isResponse()) {
				if (responseVO.isResponse()) {
					if (edtCoin.getText().toString() != null && !edtCoin.getText().toString().equals("0")) {
						coin = edtCoin.getText().toString();
						startChallengeGame(coin);
					} else {
						((CoreActivity) mActivity).showLoadingView(false);
						Toast.makeText(mActivity, mActivity.getString(R.string.err_error_occurred), Toast.LENGTH_SHORT).show();
					}
				} else {
					((CoreActivity) mActivity).showLoadingView(false);
					Toast.makeText(mActivity, "Response false", Toast.LENGTH_SHORT).show();
				}
			} else {
				((CoreActivity) mActivity).showLoadingView(false);
				((CoreActivity) mActivity).showServerError(responseVO.getMessage());
			}
		} else {
			((CoreActivity) mActivity).showLoadingView(false);
			((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
		}
	}

	/**
	 * Execute response
	 * 
	 * @param result
	 */
	private void executeStartChallenge(final Object result) {
		// Last step of the invite chain, reached through URL_START_CHALLENGE_GAME. The reply is
		// cast to JSONObject, so any other type throws and is handled by the callback's generic
		// catch.
		Gson gson = new Gson();
		isStartChallenge = false;
		ResponseStartChallengeGame responseVO = gson.fromJson(((JSONObject) result).toString(), ResponseStartChallengeGame.class);
		// On success both branches open the challenge game with the returned data; only the
		// detached branch also hides the loading view.
		if (responseVO.isResponse()) {
			if (ChallengeFriendFragment.this.isAdded()) {
				((CoreActivity) mActivity).fragmentHelper.loadChallengePlayGameFragment(mActivity, responseVO.getJson());
			} else {
				((CoreActivity) mActivity).showLoadingView(false);
				((CoreActivity) mActivity).fragmentHelper.loadChallengePlayGameFragment(mActivity, responseVO.getJson());
			}
		}
		else if (responseVO.getJson() != null && responseVO.getJson().getErrorCode().equals("108")) {
			((CoreActivity) mActivity).showLoadingView(false);
			((CoreActivity) mActivity).showErrorView(responseVO.getMessage(), "versionUpdate");
			((CoreActivity) mActivity).enableBar(false);
		} else if (responseVO.getJson() != null && responseVO.getJson().getUserStatusCode() == 3) {
			((CoreActivity) mActivity).showLoadingView(false);
			String message = "Congratulations on winning First Place! First Place winners can win once every 30 days. Your account will now be put to sleep for 30 days.";
			((CoreActivity) mActivity).showErrorView(message, "outOfPlay");
		}
		else {
			((CoreActivity) mActivity).showLoadingView(false);
			((CoreActivity) mActivity).showServerError(responseVO.getMessage());
		}
	}

	/**
	 * Execute response
	 * 
	 * @param result
	 */
	private void executePlayerInfo(final Object result) throws JSONException {
		// Replies that are not a JSONObject only hide the loading view and leave isAuthentication
		// set.
		if (result instanceof JSONObject) {
			isAuthentication = false;
			Gson gson = new Gson();
			JSONObject jsonObj = (JSONObject) result;
			// getJSONObject throws JSONException if the inner object is missing; that error goes
			// up to the callback's generic catch.
			if (jsonObj.getString(Constants.JSON_RESPONSE).equalsIgnoreCase(Constants.JSON_TRUE)) {
				jsonObj = jsonObj.getJSONObject(Constants.JSON_OBJ);
				if (jsonObj != null) {
					PlayerInfoVO playerInfo = gson.fromJson(jsonObj.toString(), PlayerInfoVO.class);
					// Sets the shared static free-play flag on CoreActivity: true only when the
					// free-play count is 0, false for any other count.
					if(playerInfo.getGivling_free_play_counts()==0){
						CoreActivity.isFreePlayAvailable=true;
					}else {
						CoreActivity.isFreePlayAvailable=false;
					}

					CoreActivity.AdClicksLeft = playerInfo.getAdClicksLeft();

					((CoreActivity) mActivity).saveUserProfile(playerInfo);
					setUsername();
				}
			} else {
				DebugLog.e(TAG, "Json response is false");
			}
			((CoreActivity) mActivity).showLoadingView(false);
		} else {
			((CoreActivity) mActivity).showLoadingView(false);
		}
	}

	/**
	 * Builds the start-challenge request from the stored user id and token, the stake, and the
	 * challenged user's id taken from getUserInfo.
	 */
	public void startChallengeGame(String strCoin) {
		if (mActivity != null) {
			try {
				isStartChallenge = true;
				if (Utility.isNetworkAvailable(mActivity)) {
					((CoreActivity) mActivity).showLoadingView(true);
					// This local coin hides the field of the same name; the field itself is left
					// unchanged.
					final int coin = Integer.parseInt(strCoin);
					RequestStartChallengeGameVO requestStartChallengeGameVO = new RequestStartChallengeGameVO();
					JsonReqStartChallengeGame jsonReqStartChallengeGame = new JsonReqStartChallengeGame();
					final int initialWith = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_C_FROM, -1);
					JsonResValidateUserEmail jsonResValidateUserEmail = getUserInfo(mActivity);
					jsonReqStartChallengeGame.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
					jsonReqStartChallengeGame.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
					jsonReqStartChallengeGame.setChallengedCredit(coin);
					jsonReqStartChallengeGame.setChallengedId(jsonResValidateUserEmail.getUserId());
					// The initiated-with value is only sent when one was stored; the -1 default is
					// not sent, as long as it matches Constants.ERROR_INDICATOR.
					if (initialWith != Constants.ERROR_INDICATOR) {
						jsonReqStartChallengeGame.setInitiatedWith(initialWith);
					}
					requestStartChallengeGameVO.setJson(jsonReqStartChallengeGame);
					new AsyncStartChallengeGame(mActivity, requestStartChallengeGameVO, iResponseCallback).execute();
				} else {
					((CoreActivity) mActivity).showLoadingView(false);
					Utility.alertDialog(mActivity, R.string.err_internet, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				((CoreActivity) mActivity).showLoadingView(false);
			}
		}
	}

	/**
	 * This method will set from user name
	 */
	private void setUsername() {
		// Fills the header from shared preferences rather than from the reply, so it shows the
		// values saveUserProfile just stored.
		if (mActivity != null) {
			try {
				// Checks attachment because this runs from a network callback that can arrive
				// after the fragment was removed.
				if (isAdded()) {
					strUserName = SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_NICKNAME, Constants.BLANK_STRING);
					final int noCoins = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_CREDIT, -1);
					strUserId = String.valueOf( SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR));
					Utility.setUsername(mActivity, txtUserName);

					JsonResValidateUserEmail isSuccessVO = getUserInfo(mActivity);
					// Shows the challenged user's email when one is stored, else the phone number,
					// else a blank value.
					if (isSuccessVO.getUserEmail() != null && !isSuccessVO.getUserEmail().equalsIgnoreCase(Constants.BLANK_STRING)) {
						txtUserEmail.setText(isSuccessVO.getUserEmail());
					} else if (isSuccessVO.getUserPhone() == null || isSuccessVO.getUserPhone().equalsIgnoreCase(Constants.BLANK_STRING)) {
						txtUserEmail.setText(Constants.BLANK_STRING);
					} else {
						txtUserEmail.setText(isSuccessVO.getUserPhone());
					}

					txtFullName.setText(isSuccessVO.getUserFullname());

					// A missing credit value shows as x -1.
					txtNoCoins.setText("x " + noCoins + Constants.BLANK_STRING);

					// Any avatar value other than a blank string is given to Picasso, which shows
					// the launcher icon while loading and if loading fails.
					if (!isSuccessVO.getAvatarURL().equalsIgnoreCase(Constants.BLANK_STRING)) {
						Picasso.with(mActivity).load(isSuccessVO.getAvatarURL()).fit().error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher)
								.into(imgUser);
					} else {
						imgUser.setBackground(getResources().getDrawable(R.drawable.ic_launcher));
					}
				} else {
					DebugLog.e(TAG, "Activity not attached");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the challenged friend's details from the PREF_C_ preference keys rather than from
	 * the network. When mActivity is null it returns an empty object, and its getters may then
	 * give null, which setUsername's first check handles for the email only.
	 */
	public JsonResValidateUserEmail getUserInfo(Context context) {
		JsonResValidateUserEmail jsonResValidateUserEmail = new JsonResValidateUserEmail();
		if (mActivity != null) {
			try {
				jsonResValidateUserEmail.setUserId(SharedData.getSharedPrefInteger(context, Constants.PREF_C_USRE_ID, -1));
				jsonResValidateUserEmail.setAvatarURL(SharedData.getSharedPrefString(context, Constants.PREF_C_AVATAR_URL, Constants.ERROR_STRING));
				jsonResValidateUserEmail.setUserFullname(SharedData.getSharedPrefString(context, Constants.PREF_C_FULL_NAME, Constants.ERROR_STRING));
				jsonResValidateUserEmail.setUserNickname(SharedData.getSharedPrefString(context, Constants.PREF_C_NICKNAME, Constants.ERROR_STRING));
				jsonResValidateUserEmail.setUserEmail(SharedData.getSharedPrefString(context, Constants.PREF_C_EMAIL_CHALLENGED_USER, Constants.ERROR_STRING));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Always returns a new, non-null object, even if reading the preferences failed partway
		// through.
		return jsonResValidateUserEmail;
	}
}
