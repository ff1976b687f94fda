/*
 * Wraps the stored user id and token in an object under Constants.JSON_OBJ and hands it to a
 * RestClient for the current game leaderboard URL on an AsyncTask worker thread. Any exception
 * while building or handing off the body is printed and reported to the callback as an ErrorVO
 * from Constants.ERROR_NULL.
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

public class AsyncGetGameLeaderboardCurrent extends AsyncTask<Void,Void,Void> {
	
	private static final String TAG = AsyncGetUserQfactorHistory.class.getSimpleName();
	private Context context;
	private IResponseCallback iResponseCallback;

	public AsyncGetGameLeaderboardCurrent(Context context, IResponseCallback iResponseCallback){
		this.context = context;
		this.iResponseCallback = iResponseCallback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {

			JSONObject objuserInfo = new JSONObject();
			// -1 is passed as the default user id. The token is read under the
			// Constants.JSON_USER_TOKEN key with an empty-string default.
			objuserInfo.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
			objuserInfo.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

			JSONObject obj = new JSONObject();
			obj.put(Constants.JSON_OBJ, objuserInfo);
			RestClient restClient = new RestClient(context,Constants.URL_GET_GAME_LEADERBOARD_CURRENT,obj,iResponseCallback);
		} catch (Exception e) {
			e.printStackTrace();
			iResponseCallback.onResponseError(Constants.URL_GET_GAME_LEADERBOARD_CURRENT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
		}
		return null;
	}

	}
