/*
 * Background task that asks the server to reset the password for a given email address. It creates
 * a RestClient for the reset endpoint with the callback. It then adds the email, as a JSON string,
 * under the JSON_FORM_DATA parameter. The pre- and post-execute hooks only call through to
 * AsyncTask.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.log.DebugLog;

import org.json.JSONObject;

public class AsyncPasswordReset extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String emailaddress;
    private IResponseCallback iResponseCallback;
    private ProgressDialog prDialog = null;

    public AsyncPasswordReset(Context context, String emailaddress,
                              final IResponseCallback iResponseCallback) {
        this.context = context;
        this.emailaddress = emailaddress;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void doInBackground(Void... voids) {
        try {
            // The client is created without a body; the email is supplied afterwards through
            // addParam.
            RestClient client = new RestClient(context, Constants.URL_PASSWORD_RESET, iResponseCallback);
            JSONObject json = new JSONObject();
            // With Android's org.json, putting a null email removes the key, so a null address
            // yields "{}" as the form data.
            json.put(Constants.JSON_EMAIL_ADDRESS, emailaddress);
            DebugLog.d("AsyncPasswordReset", "Request:: " + json.toString());

            client.addParam(Constants.JSON_FORM_DATA, json.toString());

        } catch (Exception e) {
            // Errors are only printed here; the callback receives nothing on failure.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
