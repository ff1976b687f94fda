/*
 * Lists the current user's challenges. On each resume it checks the network; when online, it shows
 * the loading view and runs AsyncGetUserChallenge with the stored user id and token. The callback
 * routes the URL_GET_USER_CHALLENGE response to executeGetUserChallenges, which parses it with
 * Gson, updates the host's notification and unread counts, and switches between the list and the
 * empty message. When offline, it shows an alert and tries to display the static
 * responseGetUserChallengeVo instead. Views are found in onActivityCreated, which runs before
 * onResume, so the fetch can use them.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.ChallengesAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncGetUserChallenge;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.JsonResGetUserChallengeVO;
import com.dordetix.givling.vo.RequestVO;
import com.dordetix.givling.vo.ResponseGetUserChallengeVo;

import java.util.ArrayList;

public class ChallengesFragment extends Fragment {

	private Activity mActivity;	
	private TextView txtChallenges,txtNoChallenges; 
	private ListView mListView;
	/**
	 * Public and static, so it is shared by every instance; the offline branch passes it to
	 * loadData.
	 */
	public static ResponseGetUserChallengeVo responseGetUserChallengeVo;
	private View rootView;
	private String TAG = ChallengesFragment.class.getSimpleName();
	/**
	 * Set to true when a fetch starts and back to false when a success or attached-error response
	 * arrives.
	 */
	private boolean isNotificationCount=false;

	public ChallengesFragment() {
	}

	/**
	 * 
	 * this method will bind the values to the fragment
	 */
	public static ChallengesFragment newInstance(Activity mActivity) {
		ChallengesFragment fragment = new ChallengesFragment();

		// This assignment is lost if the system recreates the fragment; onAttach supplies the
		// activity again.
		fragment.mActivity = mActivity;
		return fragment;

	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		if (getActivity() != null) {
			mActivity = getActivity();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try { 
			if (mActivity != null) {			

				mActivity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// uiInitialize already calls setTypeface, so the next line applies the same fonts
				// a second time.
				uiInitialize(rootView);		
				setTypeface();		
				AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Challenges");				
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "Error at onCreateView");
			e.printStackTrace();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_challenges, container,
				false);

		return rootView;
	}

	private void getPendingChallengeCount() {
		if (mActivity != null) {
			try {
				isNotificationCount=true;
				if(Utility.isNetworkAvailable(mActivity)){						
					((CoreActivity) mActivity).showLoadingView(true);				
					RequestVO requestVO = new RequestVO();
					JsonReqVO jsonReqVO = new JsonReqVO();
					// Sends -1 as the user id and an empty token when nothing is stored.
					jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity,	Constants.PREF_USER_ID, -1));
					jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity,Constants.JSON_USER_TOKEN, ""));
					requestVO.setJson(jsonReqVO);	
					AsyncGetUserChallenge asyncGetUserChallenge =new AsyncGetUserChallenge(mActivity, requestVO,iResponseCallback);
					// The result arrives through iResponseCallback.
					asyncGetUserChallenge.execute();	
				}else{
					((CoreActivity) mActivity).showLoadingView(false);
					Utility.alertDialog(mActivity, R.string.err_internet, false);
					// Falls back to the static cached response; if it is null, loadData throws
					// inside its own try and only logs.
					loadData(responseGetUserChallengeVo);
				}
			} catch (Exception e) {			
				e.printStackTrace();
				((CoreActivity) mActivity).showLoadingView(false);
			}
		}
	}

	public void loadData(ResponseGetUserChallengeVo responseGetUserChallengeVo) {
		if (mActivity != null) {
			try {
				// The cast assumes getGetUserChallengeVOs returns an ArrayList; any other list
				// type throws and is caught below.
				ArrayList<JsonResGetUserChallengeVO> arrJson = (ArrayList<JsonResGetUserChallengeVO>) responseGetUserChallengeVo.getJson().getGetUserChallengeVOs();

				// A null or empty list leaves the current adapter untouched;
				// executeGetUserChallenges already shows the empty-state views for that case.
				if(arrJson!=null && arrJson.size()>0){				
					ChallengesAdapter mAdapter = new ChallengesAdapter(mActivity, R.layout.adapter_challenges,arrJson,txtNoChallenges,txtChallenges,mListView);
					mListView.setAdapter(mAdapter);		
					// Adds an empty View as a selectable header row with no data object.
					mListView.addHeaderView(new View(mActivity), null, true);
				}
			} catch (Exception e) {		
				e.printStackTrace();
				DebugLog.e(TAG, "Error at loadData");
			}
		}
	}

	/**
	 * On success, the request URL picks the handler; a null or unknown URL hides the loader and
	 * shows the generic error.
	 */
	IResponseCallback iResponseCallback = new IResponseCallback() {

		@Override
		public void onResponseSuccess(String url, String result, Object response) {
			if (mActivity != null) {
				try {
					if (url != null) {
						// A switch on a null String would throw, which is why url is checked
						// first.
						switch (url) {
						case Constants.URL_GET_USER_CHALLENGE:
							executeGetUserChallenges(response);
							break;

						default:
							((CoreActivity) mActivity).showLoadingView(false);
							((CoreActivity) mActivity).showErrorView(getResources()
									.getString(R.string.err_error_occurred),
									getString(R.string.err_error_occurred));
							break;

						}
					} else {
						((CoreActivity) mActivity).showLoadingView(false);
						((CoreActivity) mActivity).showErrorView(getResources()
								.getString(R.string.err_error_occurred),
								getString(R.string.err_error_occurred));
					}
				} catch (JsonSyntaxException e) {					
					// A JsonSyntaxException from the Gson parse in executeGetUserChallenges is
					// logged with the url, raw result and response text, and then a server error
					// view is shown.
					Utility.logJsonException(mActivity,url,result,response.toString(),e.getMessage());
					((CoreActivity) mActivity).showErrorView(mActivity.getResources()
							.getString(R.string.err_server),
							Constants.JSON_ERROR_SERVER);
				} catch (Exception e) {					
					e.printStackTrace();
					((CoreActivity) mActivity).showLoadingView(false);
					((CoreActivity) mActivity).showErrorView(mActivity.getResources()
							.getString(R.string.err_error_occurred),
							mActivity.getString(R.string.err_error_occurred));
				}

			}
		}

		@Override
		public void onResponseError(String url, String result, Object response) {
			if (mActivity != null) {
				try {
					// When attached, the host shows the timeout error and hides the loader;
					// otherwise only a short toast is shown.
					if (ChallengesFragment.this.isAdded()) {

						((CoreActivity) mActivity).showErrorView(
								getResources().getString(
										R.string.err_error_occurred),
										Constants.MESSAGE_TIMEOUT_ERROR);
						((CoreActivity) mActivity).showLoadingView(false);
						isNotificationCount=false;
					}else{
						Toast.makeText(mActivity, getString(R.string.err_error_occurred), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {	
					e.printStackTrace();
				}

			}
		}

	};

	/**
	 * Clears the flag and hides the loader before parsing, so both happen even if parsing throws;
	 * for example, three returned challenges set the notification count to 3 and make the list
	 * visible.
	 */
	private void executeGetUserChallenges(Object response) {
		Gson gson=new Gson();
		isNotificationCount=false;
		((CoreActivity) mActivity).showLoadingView(false);
		ResponseGetUserChallengeVo challengeResponseVo=gson.fromJson(response.toString(), ResponseGetUserChallengeVo.class);
		// The list is read before isResponse is checked, so a response whose json is null throws
		// here and lands in the callback's catch.
		ArrayList<JsonResGetUserChallengeVO> arrJson = (ArrayList<JsonResGetUserChallengeVO>) challengeResponseVo.getJson().getGetUserChallengeVOs();
		if(challengeResponseVo.isResponse()){			
			((CoreActivity) mActivity).setNotificationCount(arrJson.size());
			((CoreActivity) mActivity).setUnreadCount(challengeResponseVo.getJson().getChallenge_noti_count().getChallengeCount());		     
			if(arrJson.size()>0){  
				txtNoChallenges.setVisibility(View.GONE);
				txtChallenges.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				loadData(challengeResponseVo);								
			}else{				
				txtNoChallenges.setVisibility(View.VISIBLE);
				txtChallenges.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);								
			}		
		}else{			
			((CoreActivity) mActivity).showLoadingView(false);
			((CoreActivity) mActivity).showServerError(challengeResponseVo.getMessage());
		}
	}
	/**
	 * Fetches on every resume, so the list refreshes whenever the user returns to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mActivity != null) {
			try {				
				getPendingChallengeCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param rootView
	 *            root view of the fragment
	 */
	private void uiInitialize(View rootView) {
		// Only looks up the three views; it must run before any response handler touches them.
		if (mActivity != null) {
			try {
				txtChallenges = (TextView) rootView.findViewById(R.id.txtChallenges);
				txtNoChallenges = (TextView) rootView.findViewById(R.id.txtNoChallenges);	
				mListView = (ListView)rootView.findViewById(R.id.lstChallenges);
				setTypeface();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Black weight is used for the title and regular weight for the empty-state message.
	 */
	private void setTypeface() {
		if (mActivity != null) {
			try {		
				CustomFont.overrideFonts(mActivity, txtChallenges, Constants.BRANDON_BLACK);	
				CustomFont.overrideFonts(mActivity, txtNoChallenges, Constants.BRANDON_REGULAR);
			} catch (Exception e) {			
				e.printStackTrace();
			}
		}
	}

}
