/*
 * Sends the Contact Us form. doInBackground constructs a RestClient with the support endpoint and
 * callback, builds a JSON object from the name, email, message and subject, and attaches it as one
 * string parameter through addParam. Any exception is reported through onResponseError tagged with
 * the support endpoint. The pre- and post-execute hooks only call AsyncTask's own versions.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.vo.ErrorVO;

import org.json.JSONObject;

/**
 * AsyncTask sending the Contact Us form to support.
 */
public class AsyncContactUs extends AsyncTask<Void, Void, Void>{
    private ProgressDialog prDialog = null;
    private Context context;
    private IResponseCallback iResponseCallback;
    private String name,email,message,subject;

    /**
     * This constructor leaves the four form fields null. Android's JSONObject.put removes a key
     * when its value is null, so the form data then serializes as an empty object.
     */
    public AsyncContactUs(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    public AsyncContactUs(Context context,String name,String email,String message,String subject, IResponseCallback iResponseCallback) {
        this.context = context;
        this.name = name;
        this.email = email;
        this.message = message;
        this.subject = subject;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {


        try {
            // The client is constructed before the form is assembled; the form reaches it
            // afterwards through addParam.
            RestClient client = new RestClient(context, Constants.URL_CONTACT_SUPPORT, iResponseCallback);

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put(Constants.JSON_C_NAME, name);
            jsonRequest.put(Constants.JSON_C_EMAIL, email);
            jsonRequest.put(Constants.JSON_C_MESSAGE, message);
            jsonRequest.put(Constants.JSON_C_SUBJECT, subject);

            // The whole form becomes one JSON string under the form-data key, not separate
            // parameters.
            client.addParam(Constants.JSON_FORM_DATA, jsonRequest.toString());

        } catch (Exception e) {
            e.printStackTrace();
                // Reported from the worker thread, so UI work in the callback must be posted to
                // the main thread.
                iResponseCallback.onResponseError(Constants.URL_CONTACT_SUPPORT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

    }
}
