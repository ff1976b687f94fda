/*
 * Drives a screen where the user enters a friend's email or phone number, either to challenge that
 * friend or to invite them; fromWhere fixes the mode (2 invites, 1 and 3 challenge). Lifecycle
 * callbacks build the views and fill both fields' suggestion lists from the device contacts when
 * READ_CONTACTS is granted. In invite mode they first fetch the user's invite code, and only then
 * show the info dialog or the permission prompt. A press on the next button runs validateUser,
 * which prefers email over phone, checks the value and sends it through executeClick as an invite
 * or a challenged-user lookup. All requests report to the shared iResponseCallback, which
 * dispatches by URL to a Gson-parsing handler that moves on or asks the host CoreActivity, on
 * which loading views, keyboard handling and navigation all depend, to show an error.
 */
package com.dordetix.givling.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IOnPhoneClick;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.CustomChallengeFriendEmailAdapter;
import com.dordetix.givling.common.adapter.CustomChallengeFriendNameAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncGetUserInviteCode;
import com.dordetix.givling.service.async.AsyncInviteUser;
import com.dordetix.givling.service.async.AsyncValidateUserEmail;
import com.dordetix.givling.vo.ChallengeFriendNameVO;
import com.dordetix.givling.vo.JsonReqInviteUserVO;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.JsonReqValidateUserEmailVO;
import com.dordetix.givling.vo.JsonResValidateUserEmail;
import com.dordetix.givling.vo.RequestInviteUserVO;
import com.dordetix.givling.vo.RequestVO;
import com.dordetix.givling.vo.RequestValidateUserEmailVO;
import com.dordetix.givling.vo.ResponseGetUserInviteCode;
import com.dordetix.givling.vo.ResponseVO;
import com.dordetix.givling.vo.ResponseValidateUserEmail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;

/* ************************************************************************************************************************************************************************************
 * Fragment is the add friend fragment used to challenge user or invite user.
 * ************************************************************************************************************************************************************************************/
public class AddFriendFragment extends Fragment {

    /**
     * Host activity, set by newInstance and refreshed in onAttach. Nearly every method does
     * nothing when it is null, and all loading, error, keyboard and navigation calls cast it to
     * CoreActivity.
     */
    private Activity mActivity;
    /**
     * Inflated layout kept from onCreateView so that onActivityCreated can hand it to uiInitialize
     * for the view lookups.
     */
    private View rootView;
    private String TAG = AddFriendFragment.class.getSimpleName();

    private TextView txtUserName;
    private TextView txtChallengeFriend;
    private TextView txtChallengeFriendDetail;
    private TextView txtOR;
    private TextView txtPromoCOde;
    private TextView txtPromoCodeDetail;

    private TextView imgBtnNext;

    private ToggleButton toggleBtnSound;

    private ImageButton btnEmailClose;
    private ImageButton btnPhoneClose;
    private ImageButton imgCoin;

    private AutoCompleteTextView emailAutoCompleteView;
    private AutoCompleteTextView phoneAutoCompleteView;

    private RelativeLayout rltEmail;
    private RelativeLayout rltPhone;
    private RelativeLayout lnrPromoCOde;

    /**
     * Last email and phone values read by validateUser. removeErrorFocus checks these stored
     * values rather than the current field text.
     */
    private String email = Constants.ERROR_STRING;
    private String phone = Constants.ERROR_STRING;
    /**
     * The signed-in user's own email and phone from preferences, loaded in uiInitialize.
     * validateUser rejects a target that matches either one, ignoring case.
     */
    private String currentUserEmail;
    private String currentUserPhone;

    /**
     * Request flags: each is set true when its request starts and set false when the matching
     * response is handled; isUserInfo is also reset on a request error.
     */
    private boolean isUserInfo = false;
    private boolean isInviteUser = false;
    private boolean isInviteCode = false;

    /**
     * Screen mode chosen by the caller: 2 is the invite flow, 1 and 3 are the challenge flow, and
     * 3 also prefills the email saved for the last challenged user. Any other value leaves the
     * mode texts unset and makes showDialogs log an error.
     */
    private int fromWhere;

    /**
     * True after the user picks a contact from the phone suggestions. Because the field is static,
     * every instance of this fragment shares it and it outlives a single screen; validateUser
     * clears it only when it sends a phone number.
     */
    private static boolean isAutoSelected;

    /**
     * Contact picked from the phone suggestions. Its stored number is sent instead of the field
     * text for as long as the field still shows that contact's name.
     */
    private ChallengeFriendNameVO selectedChallengeFriendNameVO;

    /**
     * Request code passed with the READ_CONTACTS request and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 124;
    /**
     * Mirror of the PREF_IS_SHOWN_INFO preference. It is true once the invite info dialog has been
     * accepted, so showDialogs does not show that dialog again.
     */
    private boolean isInfo = false;
    /**
     * Whether READ_CONTACTS is currently granted. It is re-read in onActivityCreated and onResume
     * and set by the permission result, and it decides whether the autocomplete adapters are
     * filled or cleared.
     */
    private boolean hasContactPermission = false;
    /**
     * Gate checked before each permission request; it starts true.
     */
    private boolean canRequestContactPermission = true;

    /**
     * Sets the activity and mode directly on fields rather than through an arguments Bundle. A
     * fragment the system rebuilds through the no-argument constructor therefore starts with
     * fromWhere 0 and gets its activity only from onAttach.
     */
    public static AddFriendFragment newInstance(Activity mActivity, int fromWhere){
        AddFriendFragment fragment = new AddFriendFragment();
        fragment.mActivity = mActivity;
        fragment.fromWhere = fromWhere;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are not looked up here; uiInitialize does that later with this root view, from
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_add_friend,container,false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the activity passed to newInstance with the one actually attached, when there
        // is one.
        if(getActivity() != null){
            mActivity = getActivity();
        }
    }

    /**
     * Entry point for the info and permission prompts, and it does nothing unless the fragment is
     * visible. In invite mode the info dialog is shown the first time, and that dialog's button
     * requests the permission. On later visits, and always in challenge mode, READ_CONTACTS is
     * requested directly when it is not yet granted.
     */
    public void showDialogs(){
        if(mActivity != null && isVisible()){
            if(fromWhere == 2){
                if(!isInfo){
                    showInviteDialog();
                }
                else {

                    if(!hasContactPermission && canRequestContactPermission){
                        setLocationPermission();
                    }
                }
            }
            else if(fromWhere == 1 || fromWhere == 3){
                if(!hasContactPermission && canRequestContactPermission){
                    setLocationPermission();
                }
            }
            else {
                // Reached when fromWhere is none of 1, 2 or 3.
                DebugLog.e(TAG,"Error at showing dialogs");
            }
        }
    }

    /**
     * Fetches the user's invite code. The response handler executeInviteCode displays the code and
     * then calls showDialogs. Without a network the dialogs appear at once and the code stored
     * from the last successful fetch is shown instead.
     */
    public void getUserInviteCode(){
        if(mActivity != null) {
            try {
                isInviteCode = true;
                if (Utility.isNetworkAvailable(mActivity)) {
                    ((CoreActivity) mActivity).showLoadingView(true);

                    RequestVO request = new RequestVO();
                    JsonReqVO jsonReq = new JsonReqVO();

                    // User id and token come from preferences, with -1 as the id when none is
                    // stored.
                    jsonReq.setUserId(SharedData.getSharedPrefInteger(mActivity,Constants.PREF_USER_ID,-1));
                    jsonReq.setUserToken(SharedData.getSharedPrefString(mActivity,Constants.JSON_USER_TOKEN,""));
                    request.setJson(jsonReq);
                    // The reply arrives on iResponseCallback under URL_GET_USER_INVITECODE.
                    new AsyncGetUserInviteCode(mActivity, request, iResponseCallback).execute();
                }
                else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                    // Offline, the prompts still appear, right after the no-internet alert is
                    // raised.
                    showDialogs();

                    // PREF_PROMO_CODE is written by executeInviteCode, so this shows the code from
                    // the last successful fetch, or Constants.ERROR_STRING if none was ever
                    // stored.
                    String promoCode = SharedData.getSharedPrefString(mActivity, Constants.PREF_PROMO_CODE, Constants.ERROR_STRING);
                    txtPromoCodeDetail.setText(promoCode.trim());
                }
            }
            catch (Exception e){
                // Any exception while building or starting the request hides the loading view, so
                // the screen is not left covered by it.
                e.printStackTrace();
                ((CoreActivity) mActivity).showLoadingView(false);
            }
        }
    }

    /**
     * Fills the email field's suggestions with the email addresses in the device contacts, or
     * removes all suggestions when READ_CONTACTS is not granted. It is called from onResume and
     * after each permission result, so the list follows the current grant.
     */
    public void autocompleteEmail(){
        if(mActivity != null) {
            if (hasContactPermission) {
                ContentResolver contentResolver = mActivity.getContentResolver();
                // Queries every row of the contacts email table with all columns; the loop below
                // reads only the address column.
                Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
                // The HashSet drops duplicate addresses, such as one address stored on two
                // contacts, and the list built from it has no defined order.
                Set<String> emails = new HashSet<String>();
                // moveToFirst followed by the isAfterLast check also covers an empty result: the
                // loop body then never runs.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    emails.add(email);
                    cursor.moveToNext();
                }

                ArrayList<String> list = new ArrayList<String>(emails);
                CustomChallengeFriendEmailAdapter adapter = new CustomChallengeFriendEmailAdapter(mActivity, R.layout.adapter_challenge_friend_name_contact_item, list);

                // AutoCompleteTextView treats a threshold of zero or less as one, so suggestions
                // appear after the first typed character.
                emailAutoCompleteView.setThreshold(0);

                // Picking a suggestion closes the soft keyboard through the host activity.
                emailAutoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((CoreActivity) mActivity).closeKeyboard(emailAutoCompleteView);
                    }
                });

                emailAutoCompleteView.setAdapter(adapter);
            }
            else {
                // Without permission the adapter is removed, so no contact suggestions from an
                // earlier grant remain.
                emailAutoCompleteView.setAdapter(null);
            }
        }

    }

    /**
     * Builds the phone field's suggestions from the contacts phone table. It keeps a deduplicated
     * list of display names for filtering, plus one name-and-number record for each row that has a
     * number. A pick goes through the IOnPhoneClick callback, which puts the contact's name, not
     * the number, in the field and remembers the record for validateUser.
     */
    public void autocompletePhone(){
        if(mActivity != null) {
            if (hasContactPermission) {
                ContentResolver contentResolver = mActivity.getContentResolver();
                Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                Set<String> names = new HashSet<String>();
                ArrayList<ChallengeFriendNameVO> namesPHone = new ArrayList<>();
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    // Names are collected for every row that has a name, even a row that has no
                    // number.
                    if (name != null) {
                        names.add(name);
                    }

                    if (phone != null) {
                        // Dashes, parentheses and spaces are stripped so the number can pass the
                        // ten-character check in validateUser. Other characters, such as a leading
                        // plus sign, stay unless the cut below removes them.
                        phone = phone.replaceAll("-", "");
                        phone = phone.replaceAll("\\(", "");
                        phone = phone.replaceAll("\\)", "");
                        phone = phone.replaceAll(" ", "");
                        // Keep only the last ten digits of the number
                        if (phone.length() >= 10) {
                            // Example: "+1 (555) 123-4567" becomes "+15551234567", twelve
                            // characters, and the last ten give "5551234567", which drops the
                            // country prefix.
                            phone = phone.substring(phone.length() - 10, phone.length());
                        } else {
                            // Shorter numbers are kept whole. For example, "123-45" stays as
                            // "12345" and later fails the ten-character check in validateUser.
                            phone = phone.substring(0, phone.length());
                        }

                        ChallengeFriendNameVO challengeFriendNameVO = new ChallengeFriendNameVO();

                        // The name may be null here, because names and numbers are null-checked
                        // separately.
                        challengeFriendNameVO.setContactName(name);
                        challengeFriendNameVO.setContactPhone(phone);
                        namesPHone.add(challengeFriendNameVO);
                    }
                    cursor.moveToNext();
                }

                // Display names without duplicates. Two contacts who share a name appear once
                // here, while each keeps its own record in namesPHone.
                final ArrayList<String> list = new ArrayList<String>(names);

                IOnPhoneClick click = new IOnPhoneClick() {
                    @Override
                    public void onSelected(ChallengeFriendNameVO challengeFriendNameVO) {
                        // validateUser reads this flag and record, and sends the record's number
                        // only while the field text still equals this contact name.
                        isAutoSelected = true;
                        phoneAutoCompleteView.setText(challengeFriendNameVO.getContactName());
                        selectedChallengeFriendNameVO = challengeFriendNameVO;
                        phoneAutoCompleteView.dismissDropDown();
                    }
                };

                CustomChallengeFriendNameAdapter adapter = new CustomChallengeFriendNameAdapter(mActivity, R.layout.adapter_challenge_friend_name_contact_item, list, namesPHone, click);

                phoneAutoCompleteView.setThreshold(0);

                phoneAutoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((CoreActivity) mActivity).closeKeyboard(phoneAutoCompleteView);
                    }
                });

                phoneAutoCompleteView.setAdapter(adapter);
            }
            else {
                phoneAutoCompleteView.setAdapter(null);
            }
        }

    }

    /**
     * Brings the screen up to date with state that may have changed while paused: the sound
     * preference, the info flag, the contacts grant and both suggestion lists. Focus goes to the
     * phone field only when it already holds text, otherwise to the email field. Each focus change
     * also resets the other field through onFocusChangeListener.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mActivity != null) {
            try {
                boolean isOn = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true);
                isInfo = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SHOWN_INFO, false);
                // The double negation reduces to a check that READ_CONTACTS is granted;
                // onActivityCreated uses the same expression.
                hasContactPermission = !(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED);
                if (isOn) {
                    toggleBtnSound.setChecked(true);
                } else {
                    toggleBtnSound.setChecked(false);
                }

                // Both adapters are rebuilt on every resume, so a permission granted or revoked in
                // the system settings takes effect when the user returns.
                autocompleteEmail();
                autocompletePhone();

                if (phoneAutoCompleteView.getText() != null && phoneAutoCompleteView.getText().length() > 0) {
                    emailAutoCompleteView.clearFocus();
                    phoneAutoCompleteView.requestFocus();
                } else {
                    phoneAutoCompleteView.clearFocus();
                    emailAutoCompleteView.requestFocus();
                }
                ((CoreActivity) mActivity).showLoadingView(false);
            }
            catch (Exception e){
                DebugLog.e(TAG,"Error at onResume");
                e.printStackTrace();
            }
        }
    }

    /**
     * One-time setup after the activity exists. The view lookup must run before setTypeface, which
     * styles the views it finds. In invite mode the prompts wait for the invite code reply,
     * because executeInviteCode calls showDialogs; in the other modes showDialogs is called at
     * once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mActivity != null) {
            // The activity window is resized, rather than panned, when the soft keyboard opens.
            // This setting applies to the whole activity, not only to this fragment.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            try {
                uiInitialize(rootView);
                setTypeface();
                // Read here, as well as in onResume, so the value is set before showDialogs below
                // checks it.
                isInfo = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SHOWN_INFO, false);
                hasContactPermission = !(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED);

                if (fromWhere == 2)
                    getUserInviteCode();
                else
                    showDialogs();

                // Screen name under which this fragment is reported to analytics.
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("AddFriend");
            }
            catch (Exception e){
                DebugLog.e(TAG,"Error at onCreateView");
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up every view and sets the heading, detail text, promo-code row and button label for
     * the mode in fromWhere. It then wires the click, touch and focus listeners. Any exception is
     * logged and the remaining setup steps are skipped.
     */
    private void uiInitialize(View view){
        if(mActivity != null) {
            try {
                currentUserEmail = SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_EMAIL, Constants.BLANK_STRING);
                currentUserPhone = SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_PHONE, Constants.BLANK_STRING);

                txtUserName = (TextView) view.findViewById(R.id.txtUserName);
                txtChallengeFriend = (TextView) view.findViewById(R.id.txtChallengeFriend);
                txtChallengeFriendDetail = (TextView) view.findViewById(R.id.txt_challenge_detail);
                txtOR = (TextView) view.findViewById(R.id.txt_or);
                imgBtnNext = (TextView) view.findViewById(R.id.imgBtnNext);
                toggleBtnSound = (ToggleButton) view.findViewById(R.id.toggleBtnSound);
                btnEmailClose = (ImageButton) view.findViewById(R.id.imgEmailClose);
                btnPhoneClose = (ImageButton) view.findViewById(R.id.imgPhoneClose);

                emailAutoCompleteView = (AutoCompleteTextView) view.findViewById(R.id.edt_email);
                phoneAutoCompleteView = (AutoCompleteTextView) view.findViewById(R.id.edt_phone);

                rltEmail = (RelativeLayout) view.findViewById(R.id.rlt_email);
                rltPhone = (RelativeLayout) view.findViewById(R.id.rlt_phone);

                txtPromoCOde = (TextView) view.findViewById(R.id.txt_promo_code);
                txtPromoCodeDetail = (TextView) view.findViewById(R.id.txt_Promo_code_detail);
                lnrPromoCOde = (RelativeLayout) view.findViewById(R.id.lnr_promo_code);
                imgCoin = (ImageButton) view.findViewById(R.id.icn_coin);

                // Modes 1 and 3 share the challenge texts and hide the promo-code row. Mode 2
                // shows that row, where the invite code is displayed. Other values match no case,
                // so these texts keep their layout defaults.
                switch (fromWhere) {
                    case 1:
                        txtChallengeFriend.setText(getString(R.string.txt_challenge_friend));
                        txtChallengeFriendDetail.setText(getString(R.string.txt_challenge_friend_detail));
                        lnrPromoCOde.setVisibility(View.GONE);
                        imgCoin.setVisibility(View.GONE);
                        imgBtnNext.setText("NEXT");
                        break;
                    case 2:
                        txtChallengeFriend.setText(getString(R.string.txt_invite_friend));
                        txtChallengeFriendDetail.setText(getString(R.string.txt_invite_friend_detail));
                        lnrPromoCOde.setVisibility(View.VISIBLE);
                        imgCoin.setVisibility(View.GONE);
                        imgBtnNext.setText("INVITE");
                        break;
                    case 3:
                        txtChallengeFriend.setText(getString(R.string.txt_challenge_friend));
                        txtChallengeFriendDetail.setText(getString(R.string.txt_challenge_friend_detail));
                        lnrPromoCOde.setVisibility(View.GONE);
                        imgCoin.setVisibility(View.GONE);
                        imgBtnNext.setText("NEXT");

                        SharedData.getSharedPrefString(mActivity, "select", Constants.ERROR_STRING);
                        // Mode 3 prefills the email saved for the previously challenged user, or
                        // Constants.ERROR_STRING when none was saved.
                        String preCEmail = SharedData.getSharedPrefString(mActivity, Constants.PREF_C_EMAIL_CHALLENGED_USER, Constants.ERROR_STRING);

                        emailAutoCompleteView.setText(preCEmail);

                        // The focus listener is attached only at the end of this method, so this
                        // focus request does not reset the phone field.
                        emailAutoCompleteView.requestFocus();
                        break;
                }

                Utility.setUsername(mActivity, txtUserName);

                // One shared listener serves the next button, the sound toggle and both clear
                // buttons, and it switches on the view id.
                imgBtnNext.setOnClickListener(onClick);
                toggleBtnSound.setOnClickListener(onClick);
                btnEmailClose.setOnClickListener(onClick);
                btnPhoneClose.setOnClickListener(onClick);

                // Each touch asks for the soft keyboard. A finger lifted over the right-hand
                // compound drawable clears the field and consumes the event, so no further
                // handling follows.
                emailAutoCompleteView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(emailAutoCompleteView, InputMethodManager.SHOW_IMPLICIT);

                        // Clear the field when the right drawable is tapped
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // Index 2 of getCompoundDrawables is the right drawable. The tap
                            // counts when its raw X lies within that drawable's width of the
                            // view's right edge: with a right edge at 600 and a 48-wide icon, an X
                            // of 552 or more clears the field.
                            if (motionEvent.getRawX() >= (emailAutoCompleteView.getRight() - emailAutoCompleteView.getCompoundDrawables()[2]
                                    .getBounds().width())) {
                                emailAutoCompleteView.setText(Constants.BLANK_STRING);
                                return true;
                            }

                        }
                        // Returning false lets the field handle the touch normally, so it places
                        // the cursor and takes focus.
                        return false;
                    }
                });

                // Same keyboard request and clear-on-right-drawable handling as the email field
                // above.
                phoneAutoCompleteView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(phoneAutoCompleteView, InputMethodManager.SHOW_IMPLICIT);

                        // Clear the field when the right drawable is tapped
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (motionEvent.getRawX() >= (phoneAutoCompleteView.getRight() - phoneAutoCompleteView.getCompoundDrawables()[2]
                                    .getBounds().width())) {
                                phoneAutoCompleteView.setText(Constants.BLANK_STRING);
                                return true;
                            }

                        }
                        return false;
                    }
                });

                // The email row starts out white, which matches the state onFocusChangeListener
                // sets while the email field has focus.
                rltEmail.requestFocus();
                rltEmail.setBackgroundResource(R.drawable.white_auto_complete_email_selector);

                // Attached last, so the text set and the focus requested earlier in this method do
                // not trigger the field resets this listener performs.
                emailAutoCompleteView.setOnFocusChangeListener(onFocusChangeListener);

                phoneAutoCompleteView.setOnFocusChangeListener(onFocusChangeListener);
            }
            catch (Exception e){
                DebugLog.e(TAG,"Error at uiInitialize");
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests READ_CONTACTS through the fragment on API 23 and later when it is not yet granted,
     * so the answer comes to this fragment's onRequestPermissionsResult. On older versions nothing
     * is asked, because permissions there are granted at install time.
     */
    private void setLocationPermission() {
        if (mActivity != null) {
            try{
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(mActivity,
                            Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {
                                        Manifest.permission.READ_CONTACTS },
                                REQUEST_CODE_ASK_PERMISSIONS);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Both outcomes rebuild the two suggestion lists. A grant fills them from the contacts; a
     * denial, or an empty result array from a cancelled request, clears them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasContactPermission = true;
                    autocompleteEmail();
                    autocompletePhone();
                } else {
                    hasContactPermission = false;
                    autocompleteEmail();
                    autocompletePhone();
                }
                break;

        }
    }

    /**
     * Shows the invite explanation dialog. It ignores back presses and outside touches, so its
     * accept button is the only way to close it. Accepting stores PREF_IS_SHOWN_INFO so that
     * showDialogs skips the dialog next time, and requests READ_CONTACTS unless PREF_IS_PERMITTED
     * is set.
     */
    public void showInviteDialog(){
        if(mActivity != null) {
            final Dialog dialog = new Dialog(mActivity,R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_invite_user);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton imgBtnAuthenticationAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);

            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);

            imgBtnAuthenticationAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    boolean isPermit = SharedData.getSharedPrefBoolean(mActivity,Constants.PREF_IS_PERMITTED,false);
                    SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SHOWN_INFO,true);
                    // Reading the flag back keeps the field in step with the preference just
                    // written.
                    isInfo = SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SHOWN_INFO, false);

                    if(!isPermit&&canRequestContactPermission) {
                        setLocationPermission();
                    }
                }
            });
            dialog.show();
        }

    }

    /**
     * Confirms a sent invite. Unlike the info dialog it can be cancelled, and only its accept
     * button asks the host activity to reload the game.
     */
    public void showSuccesInviteDialog(){
        if(mActivity != null) {
            final Dialog dialog = new Dialog(mActivity,R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_success_invite_user);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton imgBtnAuthenticationAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);

            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);

            imgBtnAuthenticationAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    ((CoreActivity) mActivity).reloadGame();
               }
            });

            dialog.show();
        }
    }

    /**
     * Applies the app fonts to the views found in uiInitialize, so it must run after that method.
     * Titles, the promo code and the button get the black weight; body text and the inputs get the
     * regular weight.
     */
    private void setTypeface(){
        if(mActivity != null) {
            CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtChallengeFriend, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtChallengeFriendDetail, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(mActivity, txtOR, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(mActivity, emailAutoCompleteView, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(mActivity, phoneAutoCompleteView, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(mActivity, txtPromoCOde, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(mActivity, txtPromoCodeDetail, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, imgBtnNext, Constants.BRANDON_BLACK);
        }
    }

    /* ****************************************************************************************************************************************************************************
     * Final flow to check whether any validation error occurred.
     * ****************************************************************************************************************************************************************************/
    public void validateUser() {
        if(mActivity != null) {
            try {
                // The email field is read as typed. For the phone, a picked contact's stored
                // number replaces the field text, because the field shows the contact's name.
                email = emailAutoCompleteView.getText().toString().trim();

                // The name comparison covers a contact that was picked and then edited: if the
                // field text no longer equals the picked name, the typed text is used instead.
                if(isAutoSelected && selectedChallengeFriendNameVO != null
                        && phoneAutoCompleteView.getText().toString().equals(selectedChallengeFriendNameVO.getContactName())){
                    phone = selectedChallengeFriendNameVO.getContactPhone().trim();
                }
                else {
                    phone = phoneAutoCompleteView.getText().toString().trim();
                }

                // Email wins: when both fields hold text only the email is checked, though the
                // phone value is still passed on to executeClick.
                if (email.trim().length() != 0) {
                    if (!Utility.isValidEmail(email)) {
                        emailAutoCompleteView.requestFocus();
                        emailAutoCompleteView.setError(getResources().getString(R.string.err_valid_email_add));
                        // removeErrorFocus clears an error only on a field whose stored value
                        // passes every check, so the error just set here stays visible.
                        removeErrorFocus();
                    } else {
                        // Ignoring case, the user cannot challenge or invite their own address.
                        if (currentUserEmail.equalsIgnoreCase(email)) {
                            emailAutoCompleteView.requestFocus();
                            if (fromWhere == 1 || fromWhere == 3) {
                                emailAutoCompleteView.setError(getResources().getString(R.string.server_err_invalid_caf_detail_passed));
                            } else if (fromWhere == 2) {
                                emailAutoCompleteView.setError(getResources().getString(R.string.server_err_invalid_iaf_detail_passed));
                            }
                            removeErrorFocus();
                        } else {
                            if (emailAutoCompleteView.getText() != null) {
                                // The "select" preference records which field the request was
                                // based on.
                                SharedData.setSharedPrefString(mActivity, "select", "email");
                                executeClick(email, phone);
                            }
                        }
                    }
                } else if (phone.trim().length() != 0) {
                    // A phone must be exactly ten characters long and parse as a number. Example:
                    // "5551234567" passes, "555123456" fails on length, and "555123456x" fails the
                    // number check.
                    if (phone.trim().length() == 10 && NumberUtils.isNumber(phone)) {
                        if (currentUserPhone.equalsIgnoreCase(phone)) {
                            phoneAutoCompleteView.requestFocus();
                            if (fromWhere == 1 || fromWhere == 3) {
                                phoneAutoCompleteView.setError(getResources().getString(R.string.server_err_invalid_caf_detail_passed));
                            } else if (fromWhere == 2) {
                                phoneAutoCompleteView.setError(getResources().getString(R.string.server_err_invalid_iaf_detail_passed));
                            }
                            removeErrorFocus();
                        } else {
                            if (phoneAutoCompleteView.getText() != null) {
                                // The contact pick is used up once a phone request is sent.
                                isAutoSelected = false;
                                SharedData.setSharedPrefString(mActivity, "select", "phone");
                                executeClick(email, phone);
                            }
                        }
                    } else {
                        phoneAutoCompleteView.requestFocus();
                        phoneAutoCompleteView.setError(getResources().getString(R.string.err_msg_invalid_phone));
                        removeErrorFocus();
                    }
                } else {

                    // With both fields empty, the error goes to whichever field has focus; when
                    // neither field is focused, no error is shown.
                    if (emailAutoCompleteView.hasFocus()) {
                        if (email.trim().length() == 0 && phone.trim().length() == 0) {
                            emailAutoCompleteView.requestFocus();
                            emailAutoCompleteView.setError(getResources().getString(R.string.err_fill_out_field));
                            removeErrorFocus();
                            phoneAutoCompleteView.setError(null);
                            phoneAutoCompleteView.clearFocus();
                        }
                    } else if (phoneAutoCompleteView.hasFocus()) {
                        if (phone.trim().length() == 0 && phone.trim().length() == 0) {
                            phoneAutoCompleteView.requestFocus();
                            phoneAutoCompleteView.setError(getResources().getString(R.string.err_fill_out_field));
                            removeErrorFocus();
                            emailAutoCompleteView.setError(null);
                            emailAutoCompleteView.clearFocus();
                        }
                    }
                }
            }
            catch (Exception e){
                DebugLog.e(TAG,"exception at validateUser");
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a validated target by mode: an invite in mode 2, a challenged-user lookup in modes 1
     * and 3, and nothing otherwise.
     */
    public void executeClick(String email, String phone){
        if(mActivity != null) {
            switch (fromWhere) {
                case 2:
                    inviteUser(email, phone);
                    break;
                case 1:
                case 3:
                    getChallengedUserInfo(email, phone);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends an invite for the email, the phone or both. A value equal to Constants.BLANK_STRING is
     * set as null, so only filled contacts carry a value. The reply reaches executeInviteUser
     * through iResponseCallback under URL_INVITE_USER.
     */
    public void inviteUser(String email,String phone){
        if(mActivity != null) {
            try {
                isInviteUser = true;

                if (Utility.isNetworkAvailable(mActivity)) {
                    ((CoreActivity) mActivity).showLoadingView(true);

                    RequestInviteUserVO request = new RequestInviteUserVO();
                    JsonReqInviteUserVO jsonReq = new JsonReqInviteUserVO();

                    if (!email.equalsIgnoreCase(Constants.BLANK_STRING))
                        jsonReq.setEmail(email);
                    else
                        jsonReq.setEmail(null);

                    if (!phone.equalsIgnoreCase(Constants.BLANK_STRING))
                        jsonReq.setPhone(phone);
                    else
                        jsonReq.setPhone(null);

                    jsonReq.setUserId(SharedData.getSharedPrefInteger(mActivity,Constants.PREF_USER_ID,-1));
                    jsonReq.setUserToken(SharedData.getSharedPrefString(mActivity,Constants.JSON_USER_TOKEN,""));
                    request.setJson(jsonReq);
                    new AsyncInviteUser(mActivity, request, iResponseCallback).execute();
                } else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
            }
            catch (Exception e){
                e.printStackTrace();
                ((CoreActivity) mActivity).showLoadingView(false);
            }
        }
    }

    /**
     * Asks the server about the challenged user by email or phone. The reply, under
     * URL_VALIDATE_USER_EMAIL, reaches executeUserInfo.
     */
    public void getChallengedUserInfo(String email,String phone){
        if(mActivity != null) {
            try {
                isUserInfo = true;

                if (Utility.isNetworkAvailable(mActivity)) {
                    ((CoreActivity) mActivity).showLoadingView(true);
                    SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1);

                    RequestValidateUserEmailVO request = new RequestValidateUserEmailVO();
                    JsonReqValidateUserEmailVO jsonReq = new JsonReqValidateUserEmailVO();

                    if (!email.equalsIgnoreCase(Constants.BLANK_STRING))
                        jsonReq.setChallengedEmail(email);
                    else
                        jsonReq.setChallengedEmail(null);

                    if (!phone.equalsIgnoreCase(Constants.BLANK_STRING))
                        jsonReq.setChallengedPhone(phone);
                    else
                        jsonReq.setChallengedPhone(null);

                    // PREF_C_FROM records how the challenged user was identified: 0 when an email
                    // was given, 1 when only a phone was given.
                    if (!email.equalsIgnoreCase(Constants.BLANK_STRING))
                        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_C_FROM, 0);
                    else
                        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_C_FROM, 1);

                    jsonReq.setUserId(SharedData.getSharedPrefInteger(mActivity,Constants.PREF_USER_ID,-1));
                    jsonReq.setUserToken(SharedData.getSharedPrefString(mActivity,Constants.JSON_USER_TOKEN,""));
                    request.setJson(jsonReq);
                    new AsyncValidateUserEmail(mActivity, request, iResponseCallback).execute();
                } else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
            }
            catch (Exception e){
                e.printStackTrace();
                ((CoreActivity) mActivity).showLoadingView(false);
            }
        }
    }

    /* *************************************************************************************************************************************************************************************
     * Click Listener
     **************************************************************************************************************************************************************************************/
    private OnClickListener onClick = new OnClickListener() {

        // Every click first closes the soft keyboard for the clicked view, then acts by view id;
        // the next button starts validateUser.
        @Override
        public void onClick(View v) {
            ((CoreActivity) mActivity).closeKeyboard(v);
            switch (v.getId()) {
                case R.id.imgEmailClose:
                    emailAutoCompleteView.setText(Constants.BLANK_STRING);
                    break;
                case R.id.imgPhoneClose:
                    phoneAutoCompleteView.setText(Constants.BLANK_STRING);
                    break;
                // The sound toggle writes its new checked state to PREF_IS_SOUND_ON, which
                // onResume reads back into the toggle.
                case R.id.toggleBtnSound:
                    if(mActivity != null) {
                        if (toggleBtnSound.isChecked()) {
                            SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true);
                        } else {
                            SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, false);
                        }
                    }
                    break;
                case R.id.imgBtnNext:
                    validateUser();
                    break;
            }
        }
    };

    /* ************************************************************************************************************************************************************************************
     * Handles the server responses of the requests made by this fragment.
     * ************************************************************************************************************************************************************************************/
    IResponseCallback iResponseCallback = new IResponseCallback() {

        // Dispatches by request URL to the handler that parses the reply; an unknown or null URL
        // hides the loading view and shows a generic error. A JsonSyntaxException from a handler's
        // Gson parsing is logged with the URL and raw result and shown as a server error. Any
        // other exception hides the loading view and shows the generic error.
        @Override
        public void onResponseSuccess(String url, String result, Object object) {
            if(mActivity != null) {
                try {
                    if (url != null) {

                        switch (url) {
                            case Constants.URL_VALIDATE_USER_EMAIL:
                                executeUserInfo(object);
                                break;
                            case Constants.URL_INVITE_USER:
                                executeInviteUser(object);
                                break;
                            case Constants.URL_GET_USER_INVITECODE:
                                executeInviteCode(object);
                                break;
                            default:
                                ((CoreActivity) mActivity).showLoadingView(false);
                                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                                break;
                        }
                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                    }

                } catch (JsonSyntaxException e) {
                    Utility.logJsonException(mActivity, url, result, object.toString(), e.getMessage());
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
                }
            }
        }

        // While the fragment is still added, this shows the timeout error view, hides the loading
        // view and resets isUserInfo. Otherwise it shows a short toast instead.
        @Override
        public void onResponseError(String url, String result, Object object) {
            if(mActivity != null) {
                try {
                    if (isAdded()) {
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                        ((CoreActivity) mActivity).showLoadingView(false);
                        isUserInfo = false;
                    } else {
                        Toast.makeText(mActivity, getString(R.string.err_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Parses the challenged-user reply. On a positive response it hands the user data to the host
     * activity for saving and switches to the challenge fragment. Otherwise it hides the loading
     * view and shows the server's message.
     */
    public void executeUserInfo(Object object){
        isUserInfo = false;
        Gson gson = new Gson();
        ResponseValidateUserEmail response = gson.fromJson(object.toString(), ResponseValidateUserEmail.class);

        if (response.isResponse() ) {
            if(response != null) {
                JsonResValidateUserEmail validateUserEmail = response.getJson();
                ((CoreActivity) mActivity).saveChallengedUserInfo(mActivity, validateUserEmail);
                ((CoreActivity) mActivity).fragmentHelper.loadChallengeFriendFragment(mActivity);
            }
            else {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
            }
        } else {
            ((CoreActivity) mActivity).showLoadingView(false);
            ((CoreActivity) mActivity).showServerError(response.getMessage());
        }
    }

    /**
     * Parses the invite reply; success hides the loading view and shows the success dialog. Two
     * known failure messages, matched ignoring case, are passed on as fixed keys, and any other
     * failure passes the server's message unchanged. A null parse result shows the generic error.
     */
    private void executeInviteUser(Object object) {
        isInviteUser = false;
        Gson gson = new Gson();
        ResponseVO responseVO = gson.fromJson(object.toString(), ResponseVO.class);

        if(responseVO != null) {
            if (responseVO.isResponse()) {
                DebugLog.e(TAG, "Invite User : " + object.toString());

                ((CoreActivity) mActivity).showLoadingView(false);

                showSuccesInviteDialog();
            }
            else if(!responseVO.isResponse() && responseVO.getMessage().equalsIgnoreCase("emailAddressAlreadyExists")) {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showServerError("emailAddressAlreadyExists");
            }
            else if(!responseVO.isResponse() && responseVO.getMessage().equalsIgnoreCase("phoneNumberAlreadyExists")) {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showServerError("phoneNumberAlreadyExists");
            }
            else {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showServerError(responseVO.getMessage());
            }
        }
        else {
            ((CoreActivity) mActivity).showLoadingView(false);
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
        }
    }

    /**
     * Stores and shows the invite code on success and shows the server message on failure. Every
     * path that reaches the end then calls showDialogs, which is how invite mode's info dialog and
     * permission prompt follow the code fetch.
     */
    private void executeInviteCode(Object object) {
        Gson gson = new Gson();
        isInviteCode = false;
        ResponseGetUserInviteCode response = gson.fromJson(object.toString(), ResponseGetUserInviteCode.class);

        if(response != null) {
            if (response.isResponse()) {
                ((CoreActivity) mActivity).showLoadingView(false);

                DebugLog.e(TAG, "Invite User Code : " + response.getJson().getCode());

                // Saved so that an offline call to getUserInviteCode can still show it later.
                SharedData.setSharedPrefString(mActivity, Constants.PREF_PROMO_CODE, response.getJson().getCode());
                txtPromoCodeDetail.setText(response.getJson().getCode());
            } else {
                ((CoreActivity) mActivity).showLoadingView(false);

                ((CoreActivity) mActivity).showServerError(response.getMessage());
            }
        }
        else {
            ((CoreActivity) mActivity).showLoadingView(false);
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));

        }

        showDialogs();
    }
    private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
        // Keeps one field active at a time. Focusing a field turns its row white and the other row
        // grey, and resets the other field's text to Constants.ERROR_STRING with its error
        // cleared. A field that loses focus also resets its own text, so a value typed there is
        // dropped once focus leaves.
        @Override
        public void onFocusChange(View view, boolean b) {
            switch (view.getId()) {
                case R.id.edt_email:
                    if (b) {
                        rltEmail.setBackgroundResource(R.drawable.white_auto_complete_email_selector);
                        rltPhone.setBackgroundResource(R.drawable.grey_auto_complete_email_selector);
                        phoneAutoCompleteView.setText(Constants.ERROR_STRING);
                        phoneAutoCompleteView.setError(null);
                        phoneAutoCompleteView.clearFocus();
                    } else {
                        rltEmail.setBackgroundResource(R.drawable.grey_auto_complete_email_selector);
                        rltPhone.setBackgroundResource(R.drawable.white_auto_complete_email_selector);
                        emailAutoCompleteView.setText(Constants.ERROR_STRING);
                    }
                    break;
                case R.id.edt_phone:
                    if (b) {
                        rltEmail.setBackgroundResource(R.drawable.grey_auto_complete_email_selector);
                        rltPhone.setBackgroundResource(R.drawable.white_auto_complete_email_selector);
                        emailAutoCompleteView.setText(Constants.ERROR_STRING);
                        emailAutoCompleteView.setError(null);
                        emailAutoCompleteView.clearFocus();
                    } else {
                        rltEmail.setBackgroundResource(R.drawable.white_auto_complete_email_selector);
                        rltPhone.setBackgroundResource(R.drawable.grey_auto_complete_email_selector);
                        phoneAutoCompleteView.setText(Constants.ERROR_STRING);
                    }
                    break;
            }
        }
    };

    /**
     * Clears the error and focus of each field whose stored value passes the checks validateUser
     * applies. For the email that means a valid address different from the user's own; for the
     * phone, a ten-character number different from the user's own. A field whose value failed
     * keeps its error.
     */
    private void removeErrorFocus() {
        if (mActivity != null) {
            if (email.length() != 0 && Utility.isValidEmail(email) && !currentUserEmail.equalsIgnoreCase(email)) {
                emailAutoCompleteView.setError(null);
                emailAutoCompleteView.clearFocus();
            }
            if (phone.length() != 0 && phone.length() == 10 && NumberUtils.isNumber(phone) && !currentUserPhone.equalsIgnoreCase(phone)) {
                phoneAutoCompleteView.setError(null);
                phoneAutoCompleteView.clearFocus();
            }
        }
    }

    /**
     * Drops both fields' errors and focus unconditionally. Clearing focus fires
     * onFocusChangeListener, which resets the text of whichever field had focus.
     */
    public void removeErrorIndicator() {
        if (mActivity != null) {
            emailAutoCompleteView.setError(null);
            emailAutoCompleteView.clearFocus();
            phoneAutoCompleteView.setError(null);
            phoneAutoCompleteView.clearFocus();
        }
    }
}
