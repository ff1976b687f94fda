/*
 * Fills an edit form from values in shared preferences, checks the edited fields and sends them
 * with AsyncUpdateOwnProfileInfo. A picked picture is written to a cache JPEG and sent with
 * UploadFileToServerTask. Both requests report to the one iResponseCallback, which tells them
 * apart by URL: FILE_UPLOAD_URL goes to executeUploadPicture and every other URL goes to
 * executeUpdateProfile. Stored preferences change only after the server confirms, and then they
 * take the form's text as it reads at reply time. The host must be a CoreActivity, because every
 * loading, error and keyboard call casts mActivity to it.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.CircleProgress;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.ImageLoader;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.UploadFileToServerTask;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.CircularImageView;
import com.dordetix.givling.service.async.AsyncUpdateOwnProfileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in player's profile: e-mail, cell phone, ZIP code, a new password and the newsletter
 * choice, filled from the stored profile and sent with updateOwnProfileInfoZip; a tap on the
 * picture picks a new one, which is uploaded with its progress ring.
 */
public class EditProfileFragment extends Fragment {

    /**
     * Matched in onActivityResult, so results for other request codes are passed over.
     */
    private static final int REQUEST_PICK_PICTURE = 1102;
    private String TAG = EditProfileFragment.class.getSimpleName();
    private View rootView;
    private Activity mActivity;
    /**
     * These fields are read a second time by executeUpdateProfile after the reply. Text edited
     * while the request is running is therefore what gets stored.
     */
    private EditText edtEmail, edtCellPhone, edtZipCode, edtPassword, edtRetypePassword;
    private CheckBox chkNewsletter;
    private CircularImageView imgProfilePic;
    /**
     * Hidden again when an upload finishes or when either request fails.
     */
    private CircleProgress circleProgress;

    /**
     * The activity is kept so it is known before attach. onAttach replaces it, which also covers
     * an instance the system recreates without this method.
     */
    public static EditProfileFragment newInstance(Activity activity) {
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The try covers all three steps, so an exception in uiInitialize also skips hiding the
        // loading view and starting screen tracking.
        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                ((CoreActivity) mActivity).showLoadingView(false);
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen(Constants.EDIT_PROFILE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void uiInitialize(View view) {
        TextView txtUserName = (TextView) view.findViewById(R.id.txtUserName);
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        edtCellPhone = (EditText) view.findViewById(R.id.edtCellPhone);
        edtZipCode = (EditText) view.findViewById(R.id.edtZipCode);
        edtPassword = (EditText) view.findViewById(R.id.edtPassword);
        edtRetypePassword = (EditText) view.findViewById(R.id.edtRetypePassword);
        chkNewsletter = (CheckBox) view.findViewById(R.id.chkNewsletter);
        imgProfilePic = (CircularImageView) view.findViewById(R.id.imgProfilePic);
        circleProgress = (CircleProgress) view.findViewById(R.id.circleProgress);
        Button btnSave = (Button) view.findViewById(R.id.btnSave);
        CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);

        Utility.setUsername(mActivity, txtUserName);
        edtEmail.setText(SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_EMAIL, Constants.BLANK_STRING));
        edtCellPhone.setText(SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_PHONE, Constants.BLANK_STRING));
        edtZipCode.setText(SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_ZIP_CODE, Constants.BLANK_STRING));
        // The newsletter choice is stored as an integer. Only 1 checks the box, and a missing
        // value reads as 0.
        chkNewsletter.setChecked(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_NEWSLETTER, 0) == 1);
        String avatarUrl = SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_AVATAR_URL, Constants.BLANK_STRING);
        // When no avatar URL is stored, the image from the layout stays in place.
        if (!avatarUrl.equals(Constants.BLANK_STRING)) {
            Glide.with(mActivity).load(avatarUrl).into(imgProfilePic);
        }

        // The same listener serves both views and chooses by view id.
        btnSave.setOnClickListener(onClick);
        imgProfilePic.setOnClickListener(onClick);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                ((CoreActivity) mActivity).closeKeyboard(view);
                switch (view.getId()) {
                    case R.id.btnSave:
                        updateProfile();
                        break;
                    case R.id.imgProfilePic:
                        // Any picker that returns an image can answer. The fragment's own
                        // startActivityForResult sends the result back to this fragment's
                        // onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK_PICTURE);
                        break;
                }
            }
        }
    };

    /**
     * The checks run in order and stop at the first failure, so each tap marks one field at most.
     * For example, a valid e-mail with a 9-digit phone marks only the phone. Phone and ZIP are
     * checked by length after trimming: exactly 10 and 5 characters. Passwords are not trimmed,
     * and two empty password fields pass because they are equal. The network is checked only after
     * the fields pass.
     */
    private void updateProfile() {
        String email = edtEmail.getText().toString().trim();
        String phone = edtCellPhone.getText().toString().trim();
        String zipCode = edtZipCode.getText().toString().trim();
        String password = edtPassword.getText().toString();
        String retypePassword = edtRetypePassword.getText().toString();
        if (!Utility.isValidEmail(email)) {
            edtEmail.setError(getString(R.string.err_valid_email_add));
        } else if (phone.length() != 10) {
            edtCellPhone.setError(getString(R.string.err_cell_number));
        } else if (zipCode.length() != 5) {
            edtZipCode.setError(getString(R.string.err_zip_code));
        } else if (!password.equals(retypePassword)) {
            edtRetypePassword.setError(getString(R.string.err_re_pass_match));
        } else if (!Utility.isNetworkAvailable(mActivity)) {
            Utility.alertDialog(mActivity, R.string.err_internet, false);
        } else {
            ((CoreActivity) mActivity).showLoadingView(true);
            new AsyncUpdateOwnProfileInfo(mActivity, email, phone, password, retypePassword,
                    chkNewsletter.isChecked() ? "1" : "0", zipCode, iResponseCallback).execute();
        }
    }

    /**
     * The picked picture, scaled to the upload size, goes to a JPEG file that UploadFileToServerTask
     * sends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result with no Uri leaves the current picture and the stored
        // avatar as they are.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // The image is loaded at the upload width and height, so the file sent is no
                // larger than the decoded bitmap.
                Bitmap bitmap = ImageLoader.loadFromUri(mActivity, data.getData().toString(), Constants.UPLOAD_IMAGE_WIDTH, Constants.UPLOAD_IMAGE_HEIGHT);
                File picture = new File(mActivity.getCacheDir(), new SimpleDateFormat(Constants.DATE_FORMAT_TO_SAVE_IMAGE, Locale.US).format(new Date()) + Constants.CAMERA_IMAGE_FORMAT);
                FileOutputStream out = new FileOutputStream(picture);
                // The image is written as a JPEG at quality 90. The stream is closed before the
                // upload starts, so the task reads a complete file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // The preview changes at once. The stored avatar URL changes only when the upload
                // reply arrives.
                imgProfilePic.setImageBitmap(bitmap);
                new UploadFileToServerTask(mActivity, circleProgress, iResponseCallback).execute(picture.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                Utility.alertDialog(mActivity, R.string.err_try_again, false);
            }
        }
    }

    /**
     * One callback for both requests. It clears the loading state on every reply before handling
     * the result.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String url, String request, Object response) {
            if (mActivity != null) {
                try {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    // The upload reply is parsed from its string form. The profile reply is cast
                    // to JSONObject, so that task must deliver a JSONObject, since a
                    // ClassCastException is not caught here.
                    if (url.equals(Constants.FILE_UPLOAD_URL)) {
                        executeUploadPicture(new JSONObject(response.toString()));
                    } else {
                        executeUpdateProfile((JSONObject) response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utility.logJsonException(mActivity, url, request, String.valueOf(response), e.getMessage());
                    ((CoreActivity) mActivity).showErrorView(mActivity.getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                }
            }
        }

        @Override
        public void onResponseError(String url, String request, Object response) {
            if (mActivity != null) {
                // The progress ring and the bar are reset whichever request failed.
                circleProgress.setVisibility(View.GONE);
                ((CoreActivity) mActivity).enableBar(true);
                ((CoreActivity) mActivity).showLoadingView(false);
                if (url.equals(Constants.FILE_UPLOAD_URL)) {
                    Utility.alertDialog(mActivity, R.string.err_try_again, false);
                } else {
                    ((CoreActivity) mActivity).showErrorView(getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                }
            }
        }
    };

    /**
     * A saved profile is stored; a validation error marks the field that the server refused.
     */
    private void executeUpdateProfile(JSONObject result) throws JSONException {
        // The message is read before the status check, so a reply without it throws JSONException
        // even when it reports success.
        String message = result.getString(Constants.JSON_MESSAGE);
        // On success the stored profile takes the form's current values, and both password fields
        // are cleared so the next save does not send them again.
        if (result.getString(Constants.JSON_RESPONSE).equalsIgnoreCase(Constants.JSON_TRUE)) {
            SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_EMAIL, edtEmail.getText().toString().trim());
            SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_PHONE, edtCellPhone.getText().toString().trim());
            SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_ZIP_CODE, edtZipCode.getText().toString().trim());
            SharedData.setSharedPrefInteger(mActivity, Constants.PREF_USER_NEWSLETTER, chkNewsletter.isChecked() ? 1 : 0);
            edtPassword.setText(Constants.BLANK_STRING);
            edtRetypePassword.setText(Constants.BLANK_STRING);
            Utility.alertDialog(mActivity, R.string.txt_msg_profile_saved, false);
        } else if (message.equalsIgnoreCase(Constants.JSON_VALIDATION_ERROR)) {
            // Each entry is [field, status], as in the sign-up reply.
            JSONArray errors = result.getJSONArray(Constants.JSON_OBJ);
            for (int i = 0; i < errors.length(); i++) {
                String field = errors.getJSONArray(i).getString(0);
                // An e-mail entry always shows the duplicate message. A phone entry shows the
                // invalid message when its status is JSON_INVALID and the duplicate message
                // otherwise. Entries for other fields are passed over.
                if (field.equalsIgnoreCase(Constants.JSON_EMAIL_ADDRESS)) {
                    edtEmail.setError(getString(R.string.err_msg_duplicate_email));
                } else if (field.equalsIgnoreCase(Constants.JSON_PHONE)) {
                    edtCellPhone.setError(getString(errors.getJSONArray(i).getString(1).equalsIgnoreCase(Constants.JSON_INVALID)
                            ? R.string.err_msg_invalid_phone : R.string.err_msg_duplicate_phone));
                }
            }
        } else {
            ((CoreActivity) mActivity).showServerError(message);
        }
    }

    /**
     * The returned avatar URL is stored so that the next uiInitialize loads it with Glide.
     */
    private void executeUploadPicture(JSONObject result) throws JSONException {
        circleProgress.setVisibility(View.GONE);
        ((CoreActivity) mActivity).enableBar(true);
        SharedData.setSharedPrefString(mActivity, Constants.PREF_USER_AVATAR_URL, result.getJSONObject(Constants.JSON_OBJ).getString(Constants.JSON_AVATAR_URL));
    }
}
