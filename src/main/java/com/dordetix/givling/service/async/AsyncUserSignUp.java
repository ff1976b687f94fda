/*
 * Submits a new account: every sign-up field given to the constructor is written into one
 * JSONObject, which is serialized and added as a single form-data parameter on a RestClient for
 * the sign-up endpoint. No stored user id or token is included. Exceptions, including a
 * JSONException from put, are only printed, and the callback gets no error from this class.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

import org.json.JSONObject;

public class AsyncUserSignUp extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog prDialog = null;
    private String nickName;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String phone;
    private String userPassword;
    private String retypePassword;
    private String newsletter;
    private String promoCode;
    private String zipCode;
    private IResponseCallback iResponseCallback;


    /**
     * The parameter order (first name, last name, email, nickname, and so on) differs from the
     * field order, so callers must follow this signature and not the field list.
     */
    public AsyncUserSignUp (Context context, String firstName, String lastName, String emailAddress, String nickName,
                            String phone, String userPassword, String retypePassword, String newsletter,
                            String promoCode, String zipCode, IResponseCallback iResponseCallback) {
        this.context = context;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickName = nickName;
        this.emailAddress = emailAddress;
        this.phone = phone;
        this.userPassword = userPassword;
        this.retypePassword = retypePassword;
        this.newsletter = newsletter;
        this.promoCode = promoCode;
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

            RestClient restClient = new RestClient(context, Constants.URL_USER_SIGNUP,  iResponseCallback);

            JSONObject obj = new JSONObject();
            // On Android's JSONObject, putting a Java null value removes the key, so any null
            // field here is simply absent from the form.
            obj.put(Constants.JSON_FIRSTNAME, firstName);
            obj.put(Constants.JSON_LASTNAME, lastName);
            obj.put(Constants.JSON_EMAIL_ADDRESS, emailAddress);
            obj.put(Constants.JSON_NICKNAME, nickName);
            obj.put(Constants.JSON_PHONE, phone);
            obj.put(Constants.JSON_PASSWORD, userPassword);
            obj.put(Constants.JSON_RETYPEPASSWORD, retypePassword);
            obj.put(Constants.JSON_ZIPCODE, zipCode);
            obj.put(Constants.JSON_NEWSLATTER, newsletter);
            // A null or empty promo code is replaced by BLANK_STRING, so the invite-code key is
            // always present; e.g. "" becomes BLANK_STRING, while "ABC" is sent as is.
            if(promoCode != null && promoCode.length()>0){
                obj.put(Constants.JSON_INVITE_CODE, promoCode);
            }else{
                obj.put(Constants.JSON_INVITE_CODE, Constants.BLANK_STRING);
            }
            Log.i(getClass().getName(), "Request Params Sign Up prepared");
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
