package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncValidateUserEmail;
import com.dordetix.givling.vo.JsonReqValidateUserEmailVO;
import com.dordetix.givling.vo.JsonResChallengeGameOverVO;
import com.dordetix.givling.vo.JsonResValidateUserEmail;
import com.dordetix.givling.vo.RequestValidateUserEmailVO;
import com.dordetix.givling.vo.ResponseValidateUserEmail;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeGameOverFragment extends Fragment{

	private String TAG = ChallengeGameOverFragment.class.getSimpleName();
	private Activity mActivity;
	private ImageButton imgChallengeAgain;
	private TextView txtUserName, txtWonText, txtWonTextDetails, txtUser1Name, txtUser2Name,
	txtUser1Score, txtUser2Score;
	private ToggleButton toggleBtnSound;
	private View view, rootView;
	private JsonResChallengeGameOverVO jsonResChallengeGameOverVO;
	private boolean isDestroyed = false;
	private boolean isUserInfo = false;
	private static final String ARG_GAME_OVER = "challenge_game_over";

	//================= Initialize Fragment===============================

	public static ChallengeGameOverFragment newInstance(Activity mActivity, JsonResChallengeGameOverVO jsonResChallengeGameOverVO) {
		// Both values are set as plain fields; the game data is also kept in the arguments bundle
		// so it can be read back when the system recreates the fragment.
		ChallengeGameOverFragment fragment = new ChallengeGameOverFragment();
		fragment.mActivity = mActivity;
		fragment.jsonResChallengeGameOverVO = jsonResChallengeGameOverVO;
		Bundle args = new Bundle();
		args.putString(ARG_GAME_OVER, new Gson().toJson(jsonResChallengeGameOverVO));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The activity passed to newInstance is replaced by the one actually attached, so later
		// calls use the current host.
		if(getActivity() != null){
			mActivity = getActivity(); 
		}
	}

	//===========================Create View==================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_challenge_game_over, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(jsonResChallengeGameOverVO == null && getArguments() != null)
			jsonResChallengeGameOverVO = new Gson().fromJson(getArguments().getString(ARG_GAME_OVER), JsonResChallengeGameOverVO.class);
		if(mActivity != null){
			// Resize lets the layout shrink when the soft keyboard opens instead of being covered
			// by it.
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			try {
				// Views must be bound before anything else here, since setData and the sound
				// toggle in onResume read these fields.
				uiInitialize(rootView);
				//reset the game pref to the error string
				SharedData.setSharedPrefString(mActivity, Constants.PREF_GAME, Constants.ERROR_STRING);
				// onPause sets isDestroyed, so the game-over sound plays only on the first
				// creation, not after the fragment has been paused and its view rebuilt.
				if(!isDestroyed)
					Utility.playSound(mActivity, R.raw.gameover);
				AnalyticsUtil.getInstance(mActivity).startTrackingScreen("ChallengeGameOver");
			} catch (Exception e) {
				DebugLog.e(TAG,"Error at onCreateView");
				e.printStackTrace();
			}
		}
	}

	//====================Fragment life cycle methods===============================

	@Override
	public void onPause() {
		super.onPause();
		// Blocks the game-over sound from replaying when the view is created again after a pause.
		isDestroyed = true;
		Utility.playSound(mActivity, 0);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utility.playSound(mActivity, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mActivity != null){
			try {
				//set toggle button from shared pref
				if(SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true)){
					toggleBtnSound.setChecked(true);
				}else{
					toggleBtnSound.setChecked(false);
				}
				//hide loading view
				((CoreActivity)mActivity).showLoadingView(false);
			} catch (Exception e) {
				DebugLog.e(TAG, "Error at onResume");
				//hide loading view
				((CoreActivity)mActivity).showLoadingView(false);
				e.printStackTrace();
			}
		}
	}

	//=======================UI Initialization===========================================

	private void uiInitialize(View rootView){
		if(mActivity != null && rootView != null){
			txtUserName = (TextView) rootView.findViewById(R.id.txtUserName);
			txtWonText = (TextView) rootView.findViewById(R.id.txtWonText);
			txtWonTextDetails = (TextView) rootView.findViewById(R.id.txtWonTextDetails);
			txtUser1Name = (TextView) rootView.findViewById(R.id.txtUser1Name);
			txtUser2Name = (TextView) rootView.findViewById(R.id.txtUser2Name);
			txtUser1Score = (TextView) rootView.findViewById(R.id.txtUser1Score);
			txtUser2Score = (TextView) rootView.findViewById(R.id.txtUser2Score);
			imgChallengeAgain = (ImageButton) rootView.findViewById(R.id.imgBtnChallangeAgain);
			toggleBtnSound = (ToggleButton) rootView.findViewById(R.id.toggleBtnSound);
			view = (View) rootView.findViewById(R.id.divider);

			//=================== set listeners ==========================================

			//challenge again listener
			imgChallengeAgain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//validating the user for challenging the friend
					validateUser(jsonResChallengeGameOverVO.getOtheruserInfo().getUserEmail());
				}
			});

			//=======================================================================================
			//set user name
			Utility.setUsername(mActivity, txtUserName);
			//set typeface
			setTypeface();
			//set data
			setData();
		}
	}

	//====================Validate user=====================================

	/**
	 * this method will validate the player.
	 * @param email e-mail of the user to challenge
	 */
	public void validateUser(String email){
		if(mActivity != null){
			try {
				// A null email is only logged; no request is sent and no message is shown.
				if(email != null)
					getChallengedUserInfo(email);
				else
					DebugLog.e(TAG,"Email is null at validateUser");
			} catch (Exception e) {
				DebugLog.e(TAG, "exception at validateUser");
				e.printStackTrace();
			}
		}
	}

	//====================Get Challenged User Info===========================================

	/**
	 * this method will get the challenged user's info from the web service.
	 * @param emailID e-mail of the challenged user
	 */
	public void getChallengedUserInfo(String emailID){
		if(mActivity != null){
			try {
				// Marked true before the network check, and cleared only when a response or error
				// arrives.
				isUserInfo = true;
				if(Utility.isNetworkAvailable(mActivity)){
					((CoreActivity)mActivity).showLoadingView(true);
					RequestValidateUserEmailVO request = new RequestValidateUserEmailVO();
					JsonReqValidateUserEmailVO jsonRequest = new JsonReqValidateUserEmailVO();
					jsonRequest.setChallengedEmail(emailID);
					// The user id falls back to -1 when no id has been stored.
					jsonRequest.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
					jsonRequest.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
					request.setJson(jsonRequest);
					// The result arrives asynchronously through iResponseCallback, which routes it
					// to executeUserInfo.
					new AsyncValidateUserEmail(mActivity, request, iResponseCallback).execute();
				}else{
					((CoreActivity)mActivity).showLoadingView(false);
					Utility.alertDialog(mActivity, R.string.err_internet, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				((CoreActivity)mActivity).showLoadingView(false);
			}
		}
	}

	//====================Execute user info===========================================

	private void executeUserInfo(Object object) throws JSONException{
		// Only a JSONObject payload is parsed; any other type shows the generic error.
		if(object instanceof JSONObject){
			isUserInfo = false;
			//parse json string to object by google gson dependency and get user info
			Gson gson = new Gson();
			// A malformed body makes Gson throw JsonSyntaxException, which reaches the callback's
			// dedicated catch.
			ResponseValidateUserEmail mResponse = gson.fromJson(object.toString(), ResponseValidateUserEmail.class);
			if(mResponse != null){
				//if the response is true
				if(mResponse.isResponse()){
					//the validated user json
					JsonResValidateUserEmail jsonValidateUser = mResponse.getJson();
					//save challenged user info
					((CoreActivity)mActivity).saveChallengedUserInfo(mActivity, jsonValidateUser);
					//load add friend fragment in mode 3
					((CoreActivity)mActivity).fragmentHelper.loadAddFriendFragment(mActivity, 3);
				}else{
					//hide loading view
					((CoreActivity)mActivity).showLoadingView(false);
					//show server error
					((CoreActivity)mActivity).showServerError(mResponse.getMessage());
				}
			}else{
				//hide loading view
				((CoreActivity)mActivity).showLoadingView(false);
				((CoreActivity)mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
			}
		}else{
			//hide loading view
			((CoreActivity)mActivity).showLoadingView(false);
			((CoreActivity)mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
		}
	}

	//====================Response callback===========================================

	IResponseCallback iResponseCallback = new IResponseCallback() {

		@Override
		public void onResponseSuccess(String url, String methodType, Object object) {
			if(mActivity != null){
				try {
					if(url != null){
						// The response is matched on the exact request URL; any other URL falls
						// through to the generic error.
						switch (url) {
						case Constants.URL_VALIDATE_USER_EMAIL:
							executeUserInfo(object);
							break;
						default:
							//hide loading view
							((CoreActivity)mActivity).showLoadingView(false);
							((CoreActivity)mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
							break;
						}
					}else{
						//hide loading view
						((CoreActivity)mActivity).showLoadingView(false);
						((CoreActivity)mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
					}
				} catch (JsonSyntaxException e) {
					// Parse failures are logged with the URL, method and raw payload before the
					// server error view is shown.
					Utility.logJsonException(mActivity, url, methodType, object.toString(), e.getMessage());
					//in case of json syntax or parser error
					((CoreActivity)mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
				}catch (Exception e) {
					e.printStackTrace();
					//hide loading view
					((CoreActivity)mActivity).showLoadingView(false);
					((CoreActivity)mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
				}
			}
		}

		@Override
		public void onResponseError(String url, String methodType, Object object) {
			if(mActivity != null){
				try {
					// getResources needs the fragment to be attached, so a detached fragment falls
					// back to a toast on the activity.
					if(isAdded()){
						//show error view
						((CoreActivity)mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
						//hide loading view
						((CoreActivity)mActivity).showLoadingView(false);
						// The flag is cleared only in the attached branch.
						isUserInfo = false;
					}else
						Toast.makeText(mActivity, getString(R.string.err_error_occurred), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	//====================Setting values to views===========================================

	/**
	 * this method will render all values to respective views
	 */
	public void setData(){
		if(mActivity != null){
			try {
				//if winner flag is 0 - it is considered as Pending Challenge
				//if winner flag is 1 - it is considered as Current user
				//if winner flag is 2 - it is considered as other user
				//if winner flag is 3 - it is considered as Rejected Challenge
				//if winner flag is 4 - it is considered as Draw
				switch (jsonResChallengeGameOverVO.getWinnerFlag()) {
				case 0:
					//set text
					txtWonText.setText("Pending");
					txtWonTextDetails.setText("Your challenge is pending right now");
					// The pending case hides the divider and leaves the names and scores unset, so
					// those views keep their layout defaults.
					view.setVisibility(View.GONE
							);
					break;
				case 1:
					//set text
					txtWonText.setText("Congratulations");
					// The credit value is placed straight into the sentence; for example, a credit
					// of 5 shows "You won 5 x coins...".
					txtWonTextDetails.setText("You won " + jsonResChallengeGameOverVO.getCredit() + " x coins in the challenge a friend game!");
					//user1 data
					txtUser1Name.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getUserNickname());
					// The score is concatenated with BLANK_STRING so setText receives a String
					// rather than a number.
					txtUser1Score.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getGameScore() + Constants.BLANK_STRING);
					//other user data
					txtUser2Name.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getUserNickname());
					txtUser2Score.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getGameScore() + Constants.BLANK_STRING);
					break;
				case 2:
					//set text
					txtWonText.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getUserNickname() + " Won!");
					txtWonTextDetails.setText("Better luck next time!\nWhy not challenge again?");
					//user1 data
					txtUser1Name.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getUserNickname());
					txtUser1Score.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getGameScore() + Constants.BLANK_STRING);
					//other user data
					txtUser2Name.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getUserNickname());
					txtUser2Score.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getGameScore() + Constants.BLANK_STRING);
					break;
				case 3:
					//set text
					txtWonText.setText("Rejected challenge!");
					txtWonTextDetails.setText("Your challenge is rejected!");
					//user1 data
					txtUser1Name.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getUserNickname());
					txtUser1Score.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getGameScore() + Constants.BLANK_STRING);
					//other user data
					txtUser2Name.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getUserNickname());
					txtUser2Score.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getGameScore() + Constants.BLANK_STRING);
					break;
				case 4:
					//set text
					txtWonText.setText("It's a Tie!");
					// The draw case hides the details view; the text below is still set, so it
					// shows if the view is made visible again.
					txtWonTextDetails.setVisibility(View.GONE
							);
					txtWonTextDetails.setText("Oopes,It's a tie!\nWhy not challenge again?");
					//user1 data
					txtUser1Name.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getUserNickname());
					txtUser1Score.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getGameScore() + Constants.BLANK_STRING);
					//other user data
					txtUser2Name.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getUserNickname());
					txtUser2Score.setText(jsonResChallengeGameOverVO.getOtheruserInfo().getGameScore() + Constants.BLANK_STRING);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Missing user info or an unknown view makes setData stop at the failing line;
				// fields filled before it keep their values.
				e.printStackTrace();
				DebugLog.e(TAG,"error at setDat()");
			}
		}
	}

	//=====================Set Font======================================================

	/**
	 * this method will set typeface for fragment.
	 */

	private void setTypeface(){
		if(mActivity != null){
			// Headlines and names use the black weight and details and scores the regular one; the
			// views must already be bound.
			CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtWonText, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtWonTextDetails, Constants.BRANDON_REGULAR);
			CustomFont.overrideFonts(mActivity, txtUser1Name, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtUser2Name, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtUser1Score, Constants.BRANDON_REGULAR);
			CustomFont.overrideFonts(mActivity, txtUser2Score, Constants.BRANDON_REGULAR);
		}
	}
}
