/*
 * Builds the form for updating the signed-in user's own profile and attaches it to a RestClient
 * for the update endpoint. The user id and token are read from shared preferences, falling back to
 * -1 and an empty token when absent, while the other fields come from the constructor. The whole
 * profile is serialized into one JSON string and added as a single form-data parameter. Exceptions
 * are only printed, so the callback receives nothing from this class when building fails.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncUpdateOwnProfileInfo extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog prDialog = null;
    private String emailAddress;
    private String phone;
    private String userPassword;
    private String retypePassword;
    private String zipCode;
    private String newsletter;
    private IResponseCallback iResponseCallback;

    public AsyncUpdateOwnProfileInfo (Context context, String emailAddress, String phone, String userPassword, String retypePassword, String newsletter, String zipCode, IResponseCallback iResponseCallback) {
        this.context = context;
        this.emailAddress = emailAddress;
        this.phone = phone;
        this.userPassword = userPassword;
        this.retypePassword = retypePassword;
        this.newsletter = newsletter;
        this.zipCode = zipCode;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            RestClient restClient = new RestClient(context, Constants.URL_UPDATE_OWN_PROFILE_INFO, iResponseCallback);

            JSONObject obj = new JSONObject();
            obj.put(Constants.JSON_EMAIL_ADDRESS, emailAddress);
            obj.put(Constants.JSON_PHONE, phone);
            // A password matching BLANK_STRING is sent as an explicit JSON null through
            // JSONObject.NULL, which keeps the key in the form; putting a Java null would remove
            // the key instead. A null userPassword throws here, before the form-data parameter is
            // added.
            if(userPassword.equalsIgnoreCase(Constants.BLANK_STRING)){
                obj.put(Constants.JSON_PASSWORD, JSONObject.NULL);
            }else{
                obj.put(Constants.JSON_PASSWORD, userPassword);
            }
            // Same rule for the retyped password, e.g. a set password with a blank retype sends
            // the password string and a null retype.
            if(retypePassword.equalsIgnoreCase(Constants.BLANK_STRING)){
                obj.put(Constants.JSON_RETYPEPASSWORD,JSONObject.NULL);
            }else{
                obj.put(Constants.JSON_RETYPEPASSWORD, retypePassword);
            }
            obj.put(Constants.JSON_ZIPCODE, zipCode);
            obj.put(Constants.JSON_NEWSLATTER, newsletter);
            obj.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            obj.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN,""));
            Log.i(getClass().getName(), "Update Profile Request prepared");
            restClient.addParam(Constants.JSON_FORM_DATA, obj.toString());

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
