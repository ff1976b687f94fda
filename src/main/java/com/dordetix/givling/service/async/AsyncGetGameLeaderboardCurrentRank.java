/*
 * Sends the stored user id and token, nested under Constants.JSON_OBJ, to the current-rank
 * leaderboard URL by constructing a RestClient on an AsyncTask worker thread. Failures while
 * building the request are printed and passed to onResponseError with this URL constant, so the
 * caller can tell which request failed.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.vo.ErrorVO;

import org.json.JSONObject;

public class AsyncGetGameLeaderboardCurrentRank extends AsyncTask<Void,Void,Void> {
	
	private static final String TAG = AsyncGetUserQfactorHistory.class.getSimpleName();
	private Context context;
	private IResponseCallback iResponseCallback;

	public AsyncGetGameLeaderboardCurrentRank(Context context, IResponseCallback iResponseCallback){
		this.context = context;
		this.iResponseCallback = iResponseCallback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {

			JSONObject objuserInfo = new JSONObject();
			objuserInfo.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
			objuserInfo.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

			JSONObject obj = new JSONObject();
			// The body has one level of nesting: {JSON_OBJ: {JSON_USER_ID: id, JSON_USER_TOKEN:
			// token}}. The id is read with -1 as default and the token with an empty string.
			obj.put(Constants.JSON_OBJ, objuserInfo);
			RestClient restClient = new RestClient(context,Constants.URL_GET_GAME_LEADERBOARD_CURRENT_RANK,obj,iResponseCallback);
		} catch (Exception e) {
			e.printStackTrace();
			iResponseCallback.onResponseError(Constants.URL_GET_GAME_LEADERBOARD_CURRENT_RANK, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
		}
		return null;
	}

	}
