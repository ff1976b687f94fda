/*
 * Signs in with Facebook profile data. doInBackground constructs a RestClient with the login
 * endpoint and callback, copies the first and last name, email, id, full name and avatar URL from
 * the profile object into a JSON object, and attaches it as one form-data string through addParam.
 * Any exception goes to onResponseError with the login endpoint constant. The execute hooks only
 * call AsyncTask's own versions.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.vo.ErrorVO;
import com.dordetix.givling.vo.FacebookInfoVO;

import org.json.JSONObject;

/**
 * AsyncTask Facebook Login Method.
 */
public class AsyncFacebookLogin extends AsyncTask<Void, Void, Void> {
    private ProgressDialog prDialog = null;
    private Context context;
    private FacebookInfoVO facebookInfoVO;
    private IResponseCallback iResponseCallback;

    public AsyncFacebookLogin(Context context, FacebookInfoVO facebookInfoVO, IResponseCallback iResponseCallback) {
        this.context = context;
        this.facebookInfoVO = facebookInfoVO;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            // The client is built first, and the profile fields are attached afterwards through
            // addParam.
            RestClient client = new RestClient(context, Constants.URL_FACEBOOK_LOGIN, iResponseCallback);


            JSONObject jsonRequest = new JSONObject();
            // Android's JSONObject.put drops a key whose value is null, so a profile without an
            // email or avatar simply omits that field.
            jsonRequest.put(Constants.JSON_FIRSTNAME, facebookInfoVO.getFirst_name());
            jsonRequest.put(Constants.JSON_LASTNAME, facebookInfoVO.getLast_name());
            jsonRequest.put(Constants.JSON_EMAIL_ADDRESS, facebookInfoVO.getEmail());
            jsonRequest.put(Constants.JSON_FB_ID, facebookInfoVO.getId());
            jsonRequest.put(Constants.JSON_FULL_NAME, facebookInfoVO.getName());
            jsonRequest.put(Constants.JSON_AVATAR_URL, facebookInfoVO.getAvtarURL());
            // All profile fields travel as a single JSON string under the form-data key.
            client.addParam(Constants.JSON_FORM_DATA, jsonRequest.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // A null profile object throws a NullPointerException at the first getter and lands
            // here, so it is reported as an error instead of crashing the task.
            iResponseCallback.onResponseError(Constants.URL_FACEBOOK_LOGIN, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

    }
}
