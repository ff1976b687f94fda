/*
 * Background task that sets up a login request: it builds a RestClient for the login URL with the
 * caller's callback and adds the email address and password as named parameters. Any exception is
 * reported through onResponseError on the worker thread.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.vo.ErrorVO;

/**
 * Invokes a login request to the server and gets the response.
 */
public class AsyncAuthentication extends AsyncTask<Void, Void, Void> {

    private ProgressDialog prDialog = null;
    private IResponseCallback iResponseCallback;
    private Context context;
    private String userEmailPassword,emailAddress;

    public AsyncAuthentication(Context context, String email, String password,IResponseCallback iResponseCallback) {
        this.context = context;
        this.emailAddress = email;
        this.userEmailPassword = password;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            // Unlike the JSON-body tasks, this client is built without a body, and the credentials
            // are added afterwards with addParam.
            RestClient loginClient = new RestClient(context, Constants.URL_USER_LOGIN, iResponseCallback);
            loginClient.addParam(Constants.JSON_ACCOUNT_EMAIL_ADDRESS, emailAddress);
            loginClient.addParam(Constants.JSON_ACCOUNT_PASSWORD, userEmailPassword);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The error is reported against URL_INDEX rather than the login URL, so a callback
            // that dispatches on the URL must handle that key to see login failures.
            iResponseCallback.onResponseError(Constants.URL_INDEX,Constants.ERROR_STRING,new ErrorVO(Constants.ERROR_NULL));
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
