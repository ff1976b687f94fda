/*
 * Background task that asks the server to start a new game for the stored user, optionally as a
 * free play. The constructors set whether it is a free play and which free-play token, if any, to
 * send. doInBackground builds the body from those fields, the user id and token in shared
 * preferences and fixed app version and OS values. It nests the body under JSON_OBJ, logs it
 * without the token and hands it with the callback to RestClient.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncNewGame extends AsyncTask<Void, Void, Void> {

    private Context context;
    /**
     * The token constructor sets this to true; otherwise it is the caller's flag, and when false
     * the free-play key is left out entirely.
     */
    private boolean isFreePlay = false;
    private String freePlayToken;
    private IResponseCallback iResponseCallback;

    public AsyncNewGame(final Context context, boolean isFreePlay, final IResponseCallback iResponseCallback) {
        this.context = context;
        this.isFreePlay = isFreePlay;
        this.iResponseCallback = iResponseCallback;
    }

    /**
     * A free play with a code: the code goes as the free-play token, in place of true.
     */
    public AsyncNewGame(final Context context, String freePlayToken, final IResponseCallback iResponseCallback) {
        // Delegating first makes isFreePlay true, and the code is stored after, so a null code
        // still yields a free play that sends true.
        this(context, true, iResponseCallback);
        this.freePlayToken = freePlayToken;
    }

    protected Void doInBackground(Void... voids) {
        try {
            JSONObject object = new JSONObject();

            if (isFreePlay) {
                // With a code, say "XYZ", the key holds "XYZ"; with only the flag, it holds the
                // boolean true, so the server sees either a string or a boolean under the same
                // key.
                object.put(Constants.JSON_FREE_PLAY_TOKEN, freePlayToken != null ? freePlayToken : isFreePlay);
            }

            // These are added after the free-play entry; a missing id is sent as -1 and a missing
            // token as "".
            object.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            object.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            object.put("appVersion", "1.8.9.0");
            object.put("OSName", "Android");

            JSONObject mainJsonObj = new JSONObject();
            mainJsonObj.put(Constants.JSON_OBJ, object);

            // Log the request without the user token
            JSONObject logJsonObj = new JSONObject(object.toString());
            // The copy is parsed from the string form, so removing the token affects only what is
            // logged, not mainJsonObj's inner object.
            logJsonObj.remove(Constants.JSON_USER_TOKEN);
            Log.i(this.getClass().getName(), "Request String :" + logJsonObj.toString());
            RestClient client = new RestClient(context, Constants.URL_NEW_GAME, mainJsonObj, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the sibling tasks, this passes the caught exception itself to the callback
            // rather than an ErrorVO.
            iResponseCallback.onResponseError(Constants.URL_NEW_GAME, Constants.ERROR_STRING, e);
        }
        return null;
    }
}
