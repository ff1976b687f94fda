/*
 * Reports that an in-house advertisement was viewed. The stored user id and token, plus the
 * advertisement id given at construction, go into an inner object, which is wrapped under JSON_OBJ
 * and passed to RestClient with the callback. Failures while building the JSON are only printed.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncViewedInHouseAdvertisement extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int userId;
    private int advertisementId;
    private IResponseCallback iResponseCallback;

    /**
     * Only the context, callback and advertisement id come from the caller; the user id that is
     * sent is read from shared preferences in doInBackground.
     */
    public AsyncViewedInHouseAdvertisement (Context context, int advertisementId, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
        this.userId = userId;
        this.advertisementId = advertisementId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            JSONObject object = new JSONObject();
            object.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            object.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            // E.g. advertisement id 7 and stored user id 42 give {JSON_OBJ: {user id 42, token,
            // advertisement id 7}}.
            object.put(Constants.JSON_ADVERTISEMENT_ID, advertisementId);


            JSONObject paramObject = new JSONObject();
            paramObject.put(Constants.JSON_OBJ, object);



            new RestClient(context, Constants.URL_VIEWED_IN_HOUSE_ADVERTISEMENT,  paramObject, iResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

}
