/*
 * Requests the previous game leaderboard on an AsyncTask worker thread. It reads the user id and
 * token from shared preferences, nests them under Constants.JSON_OBJ, and gives that body, the
 * previous-leaderboard URL and the callback to a RestClient. An exception before the hand-off ends
 * in onResponseError with an ErrorVO from Constants.ERROR_NULL.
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

public class AsyncGetGameLeaderboardPrevious extends AsyncTask<Void,Void,Void> {
	
	private static final String TAG = AsyncGetUserQfactorHistory.class.getSimpleName();
	private Context context;
	private IResponseCallback iResponseCallback;

	public AsyncGetGameLeaderboardPrevious(Context context, IResponseCallback iResponseCallback){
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
			obj.put(Constants.JSON_OBJ, objuserInfo);
			RestClient restClient = new RestClient(context,Constants.URL_GET_GAME_LEADERBOARD_PREVIOUS,obj,iResponseCallback);
		} catch (Exception e) {
			e.printStackTrace();
			// This error call runs on the worker thread, not the UI thread, so a callback that
			// updates views has to post back to the UI thread itself.
			iResponseCallback.onResponseError(Constants.URL_GET_GAME_LEADERBOARD_PREVIOUS, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
		}
		return null;
	}

	}
