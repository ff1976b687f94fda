/*
 * Reports a click on an in-house advertisement offer. doInBackground builds a JSON object from the
 * stored user id and token plus the tracking detail id passed to the constructor, wraps it under
 * one outer key and constructs a RestClient with the click endpoint and callback. The pre- and
 * post-execute hooks only call AsyncTask's own versions.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncClickedInHouseAdvertisementOffer extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int userId;
    private int advertisementTrackingDetailId;
    private IResponseCallback iResponseCallback;

    /**
     * The constructor takes only the tracking detail id; the user id sent in the request is read
     * from shared preferences in doInBackground.
     */
    public AsyncClickedInHouseAdvertisementOffer(Context context, int advertisementTrackingDetailId, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
        this.userId = userId;
        this.advertisementTrackingDetailId = advertisementTrackingDetailId;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {


        try {


            JSONObject jsonRequest = new JSONObject();
            // Falls back to -1 when no user id is stored.
            jsonRequest.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonRequest.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            // The tracking detail id is the only value that differs from call to call.
            jsonRequest.put(Constants.JSON_ADVERTISEMENT_TRACKING_DETAIL_ID, advertisementTrackingDetailId);

            JSONObject postData = new JSONObject();
            postData.put(Constants.JSON_OBJ, jsonRequest);

            RestClient restClient = new RestClient(context, Constants.URL_CLICKED_IN_HOUSE_ADVERTISEMENT_OFFER, postData, iResponseCallback);





        } catch (Exception e) {
            // Failures are only printed, and the callback is not notified.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

    }
}
