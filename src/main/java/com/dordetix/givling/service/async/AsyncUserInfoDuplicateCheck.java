/*
 * Asks the server whether an email, nickname or phone is already taken, sending a data-type name
 * and the value to check as two RestClient parameters. The constructor only stores the inputs;
 * doInBackground picks the field and adds the parameters, and any exception, such as from a null
 * field, is printed and nothing more.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

public class AsyncUserInfoDuplicateCheck extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog prDialog = null;
    private String nickName;
    private String emailAddress;
    private String phone;
    private IResponseCallback iResponseCallback;

    public AsyncUserInfoDuplicateCheck (Context context, String emailAddress, String nickName,
                                        String phone, IResponseCallback iResponseCallback) {
        this.context = context;

        this.nickName = nickName;
        this.emailAddress = emailAddress;
        this.phone = phone;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            RestClient restClient = new RestClient(context, Constants.URL_USER_INFO_DUPLICATE_CHANGE, iResponseCallback);

            // Default value, sent when all three inputs match BLANK_STRING; in that case no
            // data-type parameter is added at all, only the value.
            String param = Constants.BLANK_STRING;

            // Only the first non-blank value (email, then nickname, then phone) is checked
             if (!emailAddress.equalsIgnoreCase(Constants.BLANK_STRING)) {
                 restClient.addParam(Constants.JSON_DATA_TYPE, Constants.JSON_EMAIL_ADDRESS);
                 param = emailAddress;
             } else if (!nickName.equalsIgnoreCase(Constants.BLANK_STRING)) {
                 restClient.addParam(Constants.JSON_DATA_TYPE, Constants.JSON_NICKNAME);
                 param = nickName;
            } else if (!phone.equalsIgnoreCase(Constants.BLANK_STRING)) {
                restClient.addParam(Constants.JSON_DATA_TYPE, Constants.JSON_PHONE);
                param = phone;
             }

            // Example: email blank and nickname "player1" gives data type JSON_NICKNAME and value
            // "player1"; the phone is then ignored even if set.
            restClient.addParam(Constants.JSON_VALUE, param);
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
