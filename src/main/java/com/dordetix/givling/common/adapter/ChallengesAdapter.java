/*
 * Shows incoming challenges as list rows and lets the user accept or reject each one. getView
 * binds a row and leaves the text and avatar work to setTypeface, which bolds the challenger's
 * name, coin amount, hours and minutes inside fixed sentences. A click on accept or reject stores
 * the row index in the shared position field and starts AsyncAcceptChallenge. iResponseCallback
 * later reads that same field to remove the row, update the activity's notification count and
 * switch between the list and the empty-state text. The context is cast to CoreActivity
 * throughout, so the adapter assumes it is hosted by that activity type.
 */
package com.dordetix.givling.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.CircularImageView;
import com.dordetix.givling.common.customcomponent.CustomTypefaceSpan;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncAcceptChallenge;
import com.dordetix.givling.vo.ChallengeDataVO;
import com.dordetix.givling.vo.JsonReqAcceptChallengeVO;
import com.dordetix.givling.vo.JsonResGetUserChallengeVO;
import com.dordetix.givling.vo.JsonStartChallenge;
import com.dordetix.givling.vo.RequestAcceptChallengeVO;
import com.dordetix.givling.vo.ResponseAceeptChallengeVO;
import com.dordetix.givling.vo.UserInfoVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChallengesAdapter extends ArrayAdapter<JsonResGetUserChallengeVO> {
	private final String TAG = ChallengesAdapter.class.getSimpleName();
	/**
	 * Cast, not copied, from the constructor argument, so it must be an ArrayList and is the same
	 * object the superclass received; successful responses remove items from it.
	 */
	private ArrayList<JsonResGetUserChallengeVO> resGetUserChallengeVOs;
	private Context context;
	private int layoutId;
	/**
	 * Views owned by the hosting screen; after each removal the callback shows either the list and
	 * its heading or, once the list is empty, the no-challenges text.
	 */
	private TextView txtNoChallenges, txtChallenges;
	private ListView mListView;

	public ChallengesAdapter(Context context, int textViewResourceId, List<JsonResGetUserChallengeVO> objects, TextView txtNoChallenges, TextView txtChallenges, ListView mListView) {
		super(context, textViewResourceId, objects);
		this.context = context;
		layoutId = textViewResourceId;
		resGetUserChallengeVOs = (ArrayList<JsonResGetUserChallengeVO>) objects;
		this.txtChallenges = txtChallenges;
		this.txtNoChallenges = txtNoChallenges;
		this.mListView = mListView;
	}

	public int getCount() {
		return resGetUserChallengeVOs.size();
	}

	public int getPosition(JsonResGetUserChallengeVO item) {
		return resGetUserChallengeVOs.indexOf(item);
	}

	/**
	 * Caches a row's child views, including the accept and reject buttons and the progress bar
	 * shown while the avatar loads.
	 */
	static class ViewHolder {
		TextView txtDetail;
		TextView txtTime;
		CircularImageView imgUser;
		ImageButton imgAccept, imgReject;
		ProgressBar progressChallenges;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup parent) {
		View rowView = v;
		ViewHolder viewHolder = null;
		try {

			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				rowView = inflater.inflate(layoutId, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.txtDetail = (TextView) rowView.findViewById(R.id.txtDetail);
				viewHolder.txtTime = (TextView) rowView.findViewById(R.id.txtTime);
				viewHolder.imgUser = (CircularImageView) rowView.findViewById(R.id.imgUser);
				viewHolder.imgAccept = (ImageButton) rowView.findViewById(R.id.imgAccept);
				viewHolder.imgReject = (ImageButton) rowView.findViewById(R.id.imgReject);
				viewHolder.progressChallenges = (ProgressBar) rowView.findViewById(R.id.progressChallenges);

				// One shared listener serves every row: it tells accept from reject by view id and
				// finds the row through the button's tag.
				viewHolder.imgAccept.setOnClickListener(onClick);
				viewHolder.imgReject.setOnClickListener(onClick);

				// Apply the regular font to the detail text
				CustomFont.overrideFonts(context, viewHolder.txtDetail, Constants.BRANDON_REGULAR);
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}

			// The buttons carry the row position read by the click listener
			viewHolder.imgAccept.setTag(pos);
			viewHolder.imgReject.setTag(pos);

			setTypeface(viewHolder, resGetUserChallengeVOs.get(pos));

		} catch (Exception e) {
			DebugLog.e(TAG, "Error at getView()");
			e.printStackTrace();
		}

		return rowView;
	}

	/**
	 * Builds an accept-challenge request for the clicked row and runs it asynchronously;
	 * iResponseCallback handles the outcome.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// show loading view
			try {
				// Without a network connection nothing is sent: the loading view is hidden and an
				// internet error alert appears instead.
				if (Utility.isNetworkAvailable(context)) {
					((CoreActivity) context).showLoadingView(true);

					// Kept in a field because the asynchronous callback has no other way to know
					// which row to drop; a second click before the first response arrives
					// overwrites it.
					position = (Integer) v.getTag();
					JsonResGetUserChallengeVO jsonResGetUserChallengeVO = resGetUserChallengeVOs.get(position);
					UserInfoVO userInfoVO = jsonResGetUserChallengeVO.getUserInfo();
					ChallengeDataVO challengeDataVO = jsonResGetUserChallengeVO.getChallengeData();

					((CoreActivity) context).showLoadingView(true);

					JsonReqAcceptChallengeVO jsonRequest = new JsonReqAcceptChallengeVO();
					jsonRequest.setChallengeId(challengeDataVO.getChallengeId());
					// Missing preferences fall back to user id -1 and an empty token, and the
					// request is still built with those values.
					jsonRequest.setUserId(SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
					jsonRequest.setUserToken(SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

					// Accept sends challenge status 2 and reject sends 0, both against the same
					// challenge id.
					switch (v.getId()) {
					case R.id.imgAccept:
						jsonRequest.setChallangeStatus(2);
						break;

					case R.id.imgReject:
						jsonRequest.setChallangeStatus(0);
						break;
					}
					RequestAcceptChallengeVO requestAcceptChallengeVO = new RequestAcceptChallengeVO();
					requestAcceptChallengeVO.setJson(jsonRequest);
					AsyncAcceptChallenge task = new AsyncAcceptChallenge(context, requestAcceptChallengeVO, iResponseCallback);
					task.execute();

				} else {
					((CoreActivity) context).showLoadingView(false);
					Utility.alertDialog(((CoreActivity) context), R.string.err_internet, false);
				}

			} catch (Exception e) {
				// Any failure while building or starting the request hides the loading view, so
				// the screen is not left blocked.
				e.printStackTrace();
				((CoreActivity) context).showLoadingView(false);
			}
		}
	};
	/**
	 * Written by onClick and read by iResponseCallback, so it always refers to the row of the most
	 * recent click.
	 */
	private int position;

	/**
	 * Handles the server's reply to an accept or reject request, on both the success and the error
	 * path.
	 */
	IResponseCallback iResponseCallback = new IResponseCallback() {

		@Override
		public void onResponseSuccess(String num, String url, Object response) {

			try {
				Gson gson = new Gson();
				// The reply arrives as a JSONObject and is turned back into text so Gson can map
				// it onto ResponseAceeptChallengeVO.
				ResponseAceeptChallengeVO responseAceeptChallengeVO = gson.fromJson(((JSONObject) response).toString(), ResponseAceeptChallengeVO.class);

				if (responseAceeptChallengeVO != null) {

					if (responseAceeptChallengeVO.isResponse()) {

						// Only a reply carrying json data opens the play screen, passing along its
						// game data, credit and challenge id; without it the loading view is
						// simply hidden.
						if (responseAceeptChallengeVO.getJson() != null) {
							JsonStartChallenge startChallenge = new JsonStartChallenge();
							startChallenge.setGameData(responseAceeptChallengeVO.getJson().getGameData());
							startChallenge.setCredit(responseAceeptChallengeVO.getJson().getCredit());
							startChallenge.setChallengeId(responseAceeptChallengeVO.getJson().getChallengeId());
							((CoreActivity) context).fragmentHelper.loadChallengePlayGameFragment((CoreActivity) context, startChallenge);
						} else {
							((CoreActivity) context).showLoadingView(false);
						}

						// Removal happens on every successful reply, accept or reject, at the
						// recorded position, followed by a refresh and an updated notification
						// count.
						resGetUserChallengeVOs.remove(position);
						notifyDataSetChanged();
						((CoreActivity) context).setNotificationCount(resGetUserChallengeVOs.size());
						// With two challenges left, the list and heading stay visible; when the
						// last one goes, both are hidden and the no-challenges text appears.
						if (resGetUserChallengeVOs.size() > 0) {
							txtNoChallenges.setVisibility(View.GONE);
							txtChallenges.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.VISIBLE);
						} else {
							txtNoChallenges.setVisibility(View.VISIBLE);
							txtChallenges.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
						}

					} else if (responseAceeptChallengeVO.getJson() != null && responseAceeptChallengeVO.getJson().getUserStatus() == 3) {
						((CoreActivity) context).showLoadingView(false);
						((CoreActivity) context).showErrorView("Congratulations on winning First Place! First Place winners can win once every 30 days. Your account will now be put to sleep for 30 days.", "outOfPlay");
					} else {
						((CoreActivity) context).showLoadingView(false);
						((CoreActivity) context).showServerError(responseAceeptChallengeVO.getMessage());
					}
				} else {
					((CoreActivity) context).showLoadingView(false);
				}

			} catch (JsonSyntaxException e) {
				// Malformed JSON is logged with the request number, URL and raw body, then a
				// generic server error view is shown.
				Utility.logJsonException((Activity) context, num, url, response.toString(), e.getMessage());
				((CoreActivity) context).showErrorView(context.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
				e.printStackTrace();
			}
		}

		@Override
		public void onResponseError(String num, String url, Object response) {
			// A failed request shows the error view with the timeout code and hides the loading
			// view; the list and position are left unchanged.
			try {
				((CoreActivity) context).showErrorView(context.getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
				((CoreActivity) context).showLoadingView(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Fills the whole row, not just fonts: the styled detail sentence, the styled time sentence
	 * and the avatar. Errors are caught at two levels and only logged, so a record that fails
	 * leaves the row's views as they were last bound.
	 */
	public void setTypeface(final ViewHolder viewHolder, JsonResGetUserChallengeVO resGetUserChallengeVO) {

		try {
			UserInfoVO userInfoVO = resGetUserChallengeVO.getUserInfo();
			ChallengeDataVO challengeDataVO = resGetUserChallengeVO.getChallengeData();

			String details = userInfoVO.getUserFullname() + " has challenged you with " + challengeDataVO.getCredit() + " coins.";
			String time = "You have " + challengeDataVO.getTimeRemaining() + " to respond";

			String userFullname = userInfoVO.getUserFullname();
			String coins = Constants.BLANK_STRING + challengeDataVO.getCredit();
			String timeRemaining = challengeDataVO.getTimeRemaining();
			// Expects text shaped like "5 hours 30 mins". hoursIndex is 2, so hr is the text
			// before the space preceding it, "5". If "hours" is absent, indexOf gives -1,
			// substring throws, and the outer catch logs it.
			int hoursIndex = timeRemaining.indexOf("hours");
			String hr = timeRemaining.substring(0, hoursIndex - 1).trim();
			// Skips "hours" and one space, giving "30 mins" in the example, then cuts before the
			// space ahead of "mins" to leave "30".
			String mins = timeRemaining.substring(hoursIndex + "hours".length() + 1, timeRemaining.length()).trim();
			mins = mins.substring(0, mins.indexOf("mins") - 1).trim();

			if (details != null && time != null) {
				int userFullnameStart = details.indexOf(userFullname);
				// Points one character past "with", which is the first digit of the credit.
				int coinsStart = details.indexOf("with") + "with".length() + 1;
				// This finds the first occurrence of the hours in the sentence. The minutes are
				// searched only after the hours, so digits shared with the hours are skipped.
				int challengeRemainstart = time.indexOf(hr);
				int challengeRemainEnd = time.indexOf(mins, challengeRemainstart + hr.length());

				Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_FILE_BRANDON_BLACK);
				Typeface regularTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_FILE_BRANDON_REGULAR);

				// Name and coin amount are bold, the rest of the sentence regular
				SpannableStringBuilder titleString = new SpannableStringBuilder(details);
				try {
					// Each span skips the single space between the parts. For a four-letter name,
					// bold covers 0–4 and the regular span starts at 5.
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, boldTypeface), 0, userFullname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, regularTypeface), (userFullname.length() + 1), coinsStart - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, boldTypeface), coinsStart, coins.length() + coinsStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, regularTypeface), (coinsStart + coins.length() + 1), details.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					viewHolder.txtDetail.setText(titleString);

					// Hours and minutes are bold, the rest of the sentence regular
					titleString = new SpannableStringBuilder(time);
					// With "You have 5 hours 30 mins to respond", the spans are regular 0–8, bold
					// 9–10, regular 11–16, bold 17–19 and regular from 20 to the end.
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, regularTypeface), 0, challengeRemainstart - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, boldTypeface), challengeRemainstart, challengeRemainstart + hr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, regularTypeface), (challengeRemainstart + hr.length()) + 1, challengeRemainEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, boldTypeface), challengeRemainEnd, challengeRemainEnd + mins.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					titleString.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, regularTypeface), (challengeRemainEnd + mins.length() + 1), time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.txtTime.setText(titleString);

					String imgURL = userInfoVO.getAvatarURL();

					// A non-empty URL loads through Picasso, fitted to the view with the launcher
					// icon as the error image; the progress bar is hidden whether the load
					// succeeds or fails.
					if (!imgURL.equalsIgnoreCase(Constants.BLANK_STRING)) {
						Picasso.with(context).load(userInfoVO.getAvatarURL()).fit().error(R.drawable.ic_launcher).into(viewHolder.imgUser, new Callback() {

							@Override
							public void onSuccess() {
								viewHolder.progressChallenges.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								viewHolder.progressChallenges.setVisibility(View.GONE);

							}
						});
					} else {
						// Cancels any Picasso load still aimed at this recycled view, so an
						// earlier row's avatar cannot land after the placeholder is set.
						Picasso.with(context).cancelRequest(viewHolder.imgUser);
						viewHolder.imgUser.setImageDrawable(null);
						viewHolder.imgUser.setBackground(context.getResources().getDrawable(R.drawable.ic_launcher));
						viewHolder.progressChallenges.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					DebugLog.e(TAG, "Error at setTypeface()");
					e.printStackTrace();
				}

			} else {
				DebugLog.e(TAG, "time and details are null");
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "Error at setTypeface()");
			e.printStackTrace();
		}

	}

}
