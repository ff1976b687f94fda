/*
 * Fetches the queue leaderboard from the server and shows it in a list, with an info icon that
 * opens a help dialog. onCreateView inflates the layout; onActivityCreated then binds the views
 * and, when the network is up, shows the host's loading view and starts AsyncGetQueueLeaderboard
 * with iResponseCallback. A successful response for the leaderboard URL goes to
 * executeGetQueueLeaderboard, which turns the JSON array into mRecordList with Gson and passes it
 * to loadData for the adapter. mActivity is set by newInstance and refreshed in onAttach, and it
 * is cast to CoreActivity for every loading, error and unread-count call, so the host must be a
 * CoreActivity.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.QueueLeaderboardListAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncGetQueueLeaderboard;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.QueueLeaderboard;
import com.dordetix.givling.vo.RequestVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueLeaderboardFragment extends Fragment {
    private View rootView;
    /**
     * Host activity used by every handler, each of which checks it for null first; newInstance
     * sets it, and onAttach replaces it with the activity the fragment is actually attached to.
     */
    private Activity mActivity;
    private TextView mTextQueueLeaderboard, mTextNoQueueRecordsFound;
    private ListView mListView;
    private ImageView mImgLeaderBoardInfo;
    /**
     * Rebuilt as a new list on every successful response and handed to the adapter by loadData.
     */
    private ArrayList<QueueLeaderboard> mRecordList;
    /**
     * Created on the first loadData call; later loads reuse it through setNewData, so the ListView
     * keeps one adapter.
     */
    private QueueLeaderboardListAdapter mQueueLeaderboardListAdapter;

    public QueueLeaderboardFragment() {
    }

    /**
     * The activity is stored straight into the field, not in an arguments bundle, so it exists
     * only on this instance until onAttach sets it again.
     */
    public static QueueLeaderboardFragment newInstance(Activity activity) {
        QueueLeaderboardFragment fragment = new QueueLeaderboardFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_queue_leaderboard, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was assigned in onCreateView, which runs before this callback, so uiInitialize
        // can find its child views here.
        if (mActivity != null) {
            try {
                uiInitialize(rootView);

                if (Utility.isNetworkAvailable(mActivity)) {
                    ((CoreActivity) mActivity).showLoadingView(true);
                    getLeaderboardData();
                } else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /***
     * This method initialize all views
     */
    private void uiInitialize(View view) {
        if (mActivity != null) {
            try {
                mTextQueueLeaderboard = (TextView) view.findViewById(R.id.textQueueLeaderboard);
                mTextNoQueueRecordsFound = (TextView) view.findViewById(R.id.textNoQueueRecordsFound);
                mListView = (ListView) view.findViewById(R.id.listQueueLeaderboard);
                mImgLeaderBoardInfo = (ImageView) view.findViewById(R.id.imgLeaderBoardInfo);

                // onClick is a field initialised when the fragment is constructed, so it is
                // already non-null when it is attached here.
                mImgLeaderBoardInfo.setOnClickListener(onClick);

                CustomFont.overrideFonts(mActivity, mTextQueueLeaderboard, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, mTextNoQueueRecordsFound, Constants.BRANDON_BLACK);

                // On ACTION_DOWN the list asks its parents not to intercept the gesture, so the
                // list keeps receiving the moves of a scroll; ACTION_UP hands interception back.
                // The event is then passed to the list's own onTouchEvent and true is returned, so
                // the list still scrolls and takes clicks while the listener consumes the event.
                mListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // Disallow the parent to intercept touch events.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;

                            case MotionEvent.ACTION_UP:
                                // Allow the parent to intercept touch events.
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        // Handle ListView touch events.
                        v.onTouchEvent(event);
                        return true;
                    }
                });
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the results of the async request; onResponseSuccess dispatches on the request URL
     * and onResponseError shows a timeout-style error.
     */
    IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String URL, String tag, Object object) {
            if (mActivity != null) {
                try {
                    // A switch on a null String would throw NullPointerException, so a null URL is
                    // checked first and shown as a generic error.
                    if (URL != null) {
                        switch (URL) {
                            case Constants.URL_GET_QUEUE_LEADERBOARD:
                                // Only the leaderboard URL is parsed; any other URL just hides the
                                // loading view.
                                executeGetQueueLeaderboard(object);
                                break;
                            default:
                                ((CoreActivity) mActivity).showLoadingView(false);
                                break;
                        }
                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                    }
                } catch (JsonSyntaxException exception) {
                    // Gson parse errors from executeGetQueueLeaderboard land here; the raw payload
                    // is logged through Utility.logJsonException and the user sees the server
                    // error message.
                    Utility.logJsonException(mActivity, URL, tag, object.toString(), exception.getMessage());
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
                }
            }
        }

        @Override
        public void onResponseError(String URL, String tag, Object object) {
            if (mActivity != null) {
                try {
                    // While the fragment is added, the activity's error view is shown with the
                    // timeout message; otherwise a short toast is used instead.
                    if (isAdded()) {
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                        ((CoreActivity) mActivity).showLoadingView(false);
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
     * Method use to get data from executeGetQueueLeaderboard Response and parsing that data into a QueueLeaderboardList
     * and use that list to get Leaderboard
     *
     * @param object object
     */
    private void executeGetQueueLeaderboard(Object object) {
        // Previous records are dropped before parsing; if parsing fails partway, the partial list
        // is never passed to loadData.
        mRecordList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                String response = jsonObject.getString(Constants.JSON_RESPONSE);
                String message = jsonObject.getString(Constants.JSON_MESSAGE);

                // Both fields are compared ignoring case, so for example "TRUE" and "ok" pass; any
                // other pair shows the generic error view.
                if (response.equalsIgnoreCase(Constants.JSON_TRUE) && message.equalsIgnoreCase(Constants.JSON_OK)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(Constants.JSON_OBJ);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element's string form is parsed by Gson into one
                            // QueueLeaderboard; an empty array gives an empty list that still goes
                            // through loadData.
                            QueueLeaderboard queueLeaderboard = gson.fromJson(jsonArray.getString(i), QueueLeaderboard.class);
                            mRecordList.add(queueLeaderboard);
                        }
                        ((CoreActivity) mActivity).showLoadingView(false);
                        loadData();
                        // After a successful load, the unread notification count is reset to 0
                        // both in shared preferences and on the activity's badge.
                        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_UNREAD_NOTIFICATION, 0);
                        ((CoreActivity) mActivity).setUnreadCount(0);

                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                        mTextNoQueueRecordsFound.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the list's layout space while the
                        // no-records text is shown.
                        mListView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                }
            }
        } catch (JSONException e) {
            // Malformed response hides the loading view and shows a server error
            e.printStackTrace();
            ((CoreActivity) mActivity).showLoadingView(false);
            ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
        }
    }

    /***
     * This method use to get queue leaderboard from server
     */
    private void getLeaderboardData() {
        // Reads the stored user ID (defaulting to -1) and the user token into a request object;
        // the async task itself is given only the activity and iResponseCallback, and its result
        // arrives through that callback.
        RequestVO requestVO = new RequestVO();
        JsonReqVO jsonReqVO = new JsonReqVO();
        jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
        jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
        requestVO.setJson(jsonReqVO);
        new AsyncGetQueueLeaderboard(mActivity, iResponseCallback).execute();
    }

    /***
     * This method load and set data into adapter for list view
     */
    private void loadData() {
        // The first call creates the adapter over mRecordList and attaches it to mListView; later
        // calls swap in the newest list with setNewData.
        if (mActivity != null) {
            try {
                if (mQueueLeaderboardListAdapter == null) {
                    mQueueLeaderboardListAdapter = new QueueLeaderboardListAdapter(mActivity, R.layout.list_queue_leaderboard, mRecordList);
                    mListView.setAdapter(mQueueLeaderboardListAdapter);
                } else {
                    mQueueLeaderboardListAdapter.setNewData(mRecordList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * This method use for clicking event
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    if (view.getId() == R.id.imgLeaderBoardInfo) {
                        // Help text explaining the green and orange border colours, shown by
                        // showHelpDialog.
                        String dialogInviteText = "This is the Queue Leaderboard.\n\nGreen Border: Competitive\nOrange Border: Less-competitive\n\nCheck the Current Loan screen to see which type of loan is currently being funded.";
                        showHelpDialog(dialogInviteText);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        }
    };

    /***
     * This method used show help dialog
     */
    public void showHelpDialog(String text) {
        // The dialog is built only while the fragment is added to an activity.
        if (mActivity != null && isAdded()) {
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_invite_user);
            // The dialog ignores outside touches and the back key, so the accept button is the
            // only way to close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            TextView txtView = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton button = (ImageButton) dialog.findViewById(R.id.btnAccept);
            txtView.setText(text);
            CustomFont.overrideFonts(mActivity, txtView, Constants.BRANDON_REGULAR);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
