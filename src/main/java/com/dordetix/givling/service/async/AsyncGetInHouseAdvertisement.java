/*
 * Posts the stored user id and token, nested under Constants.JSON_OBJ, to the in-house
 * advertisement URL by constructing a RestClient on an AsyncTask worker thread. The pre- and
 * post-execute overrides only defer to AsyncTask's own steps.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncGetInHouseAdvertisement extends AsyncTask<Void, Void, Void> {

	private Context context;
	private IResponseCallback iResponseCallback;
	private int userId;

	public AsyncGetInHouseAdvertisement(Context context, IResponseCallback iResponseCallback){
		this.context = context;
		this.iResponseCallback = iResponseCallback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objuserInfo = new JSONObject();
			// The id sent is read from shared preferences with -1 as default, not taken from a
			// constructor argument.
			objuserInfo.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
			objuserInfo.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

			JSONObject obj = new JSONObject();
			obj.put(Constants.JSON_OBJ, objuserInfo);
			RestClient restClient = new RestClient(context,Constants.URL_GET_IN_HOUSE_ADVERTISEMENT,obj,iResponseCallback);

		} catch (Exception e) {
			// Unlike the leaderboard tasks, a failure here is only printed and the callback is not
			// told.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

	}
}
