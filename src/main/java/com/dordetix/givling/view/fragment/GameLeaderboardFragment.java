/*
 * Shows a game leaderboard with two tabs, current and previous, whose data comes from two async
 * requests that both report back through one shared callback. onActivityCreated binds the widgets
 * and, when a network is available, loads the current board. A tab click recolours the buttons and
 * starts the matching request. A successful JSON response is parsed into GameRecord objects with
 * dense ranks and shown through a single reused adapter. Loading and error views, and the unread
 * badge, belong to the host activity, which must be a CoreActivity.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.dordetix.givling.common.adapter.GameLeaderboardListAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncGetGameLeaderboardCurrent;
import com.dordetix.givling.service.async.AsyncGetGameLeaderboardPrevious;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.RequestVO;
import com.dordetix.givling.vo.TimedJackpot.GameRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameLeaderboardFragment extends Fragment {
    private TextView            mTextGameLeaderboard;
    private TextView            mTextNoGameRecordsFound;
    private ListView            mListView;
    private Button              mButtonGameLeaderboardCurrent;
    private Button              mButtonGameLeaderboardPrevious;

    /**
     * Host activity, cast to CoreActivity for the loading, error and badge calls. newInstance sets
     * it and onAttach refreshes it. Every handler checks it for null before touching views.
     */
    private Activity            mActivity;
    private View                rootView;

    private GameLeaderboardListAdapter mGameLeaderboardListAdapter;
    /**
     * A fresh list is built on each successful response and passed to the adapter by loadData. The
     * fragment never edits a list once it has been handed over.
     */
    private ArrayList<GameRecord>       mGameRecordList;

    /**
     * Stores the activity directly so the fields are usable before onAttach. A fragment re-created
     * by the framework through the no-arg constructor gets its activity only in onAttach.
     */
    public static GameLeaderboardFragment newInstance(Activity mActivity) {
        GameLeaderboardFragment fragment = new GameLeaderboardFragment();
        fragment.mActivity= mActivity;
        return fragment;
    }

    /**
     * Keeps the inflated view in rootView because onActivityCreated binds the widgets from it
     * later. The view is not attached to the container here, since the fragment manager does that.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_game_leaderboard, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is non-null once attached, so this covers fragments that were not created
        // through newInstance.
        if(getActivity()!= null)
            mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run after onCreateView so that rootView is set. Any exception, including a
        // ClassCastException when the host is not a CoreActivity, is logged to Crashlytics and the
        // screen stays without data.
        if(mActivity != null) {
            try {
                uiInitialize(rootView);
                // With no network the loading view is hidden and an alert is shown. Nothing is
                // fetched until a tab is clicked.
                if (Utility.isNetworkAvailable(mActivity)) {
                    ((CoreActivity)mActivity).showLoadingView(true);
                    getLeaderboardData(true);
                } else {
                    ((CoreActivity)mActivity).showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
            } catch(Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    private void uiInitialize(View view) {
        if(mActivity != null) {
            try {
                mTextGameLeaderboard = (TextView) view.findViewById(R.id.textGameLeaderboard);
                mTextNoGameRecordsFound = (TextView) view.findViewById(R.id.textNoGameRecordsFound);
                mListView = (ListView) view.findViewById(R.id.listGameLeaderboard);
                mButtonGameLeaderboardCurrent = (Button) view.findViewById(R.id.buttonGameLeaderboardCurrent);
                mButtonGameLeaderboardPrevious = (Button) view.findViewById(R.id.buttonGameLeaderboardPrevious);

                // Set Font type-face
                CustomFont.overrideFonts(mActivity, mTextGameLeaderboard, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, mTextNoGameRecordsFound, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, mButtonGameLeaderboardCurrent, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, mButtonGameLeaderboardPrevious, Constants.BRANDON_BLACK);

                // Both buttons share one listener, which tells them apart by view id.
                mButtonGameLeaderboardCurrent.setOnClickListener(onClick);
                mButtonGameLeaderboardPrevious.setOnClickListener(onClick);

                // Lets the list scroll inside a parent that scrolls too.
                mListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            // On ACTION_DOWN the parent is told not to steal the gesture, and on
                            // ACTION_UP it may intercept again. Other actions leave the flag
                            // unchanged.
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
                        // The event has already been passed to the list's own onTouchEvent, so
                        // returning true consumes it without losing list scrolling or clicks.
                        return true;
                    }
                });
            } catch(Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity != null) {
                try {
                    // The selected tab turns light orange and the other light gray, then the
                    // matching board is requested. Current maps to true and previous maps to
                    // false.
                    switch (v.getId()) {
                        case R.id.buttonGameLeaderboardCurrent:
                            mButtonGameLeaderboardCurrent.setBackgroundColor(mActivity.getResources().getColor(R.color.light_orange));
                            mButtonGameLeaderboardPrevious.setBackgroundColor(mActivity.getResources().getColor(R.color.light_gray));
                            getLeaderboardData(true);
                            break;

                        case R.id.buttonGameLeaderboardPrevious:
                            mButtonGameLeaderboardCurrent.setBackgroundColor(mActivity.getResources().getColor(R.color.light_gray));
                            mButtonGameLeaderboardPrevious.setBackgroundColor(mActivity.getResources().getColor(R.color.light_orange));
                            getLeaderboardData(false);
                            break;
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Receives results from both leaderboard tasks. The fragment relies on the url argument to
     * tell them apart.
     */
    IResponseCallback iResponseCallback = new IResponseCallback() {

        @Override
        public void onResponseSuccess(String url, String request, Object response) {
            if( mActivity != null ) {
                try {
                    if( url != null ) {
                        // Both leaderboard URLs share one parser. An unknown URL only hides the
                        // loading view, and a null URL also shows the generic error.
                        switch (url) {
                            case Constants.URL_GET_GAME_LEADERBOARD_CURRENT:
                                executeGetGameLeaderboard(response);
                                break;

                            case Constants.URL_GET_GAME_LEADERBOARD_PREVIOUS:
                                executeGetGameLeaderboard(response);
                                break;

                            default:
                                ((CoreActivity) mActivity).showLoadingView(false);
                                break;
                        }
                    } else {
                        ((CoreActivity)mActivity).showLoadingView(false);
                        ((CoreActivity)mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                    }
                } catch (JsonSyntaxException jse) {
                    Utility.logJsonException(mActivity, url, request, response.toString(), jse.getMessage());
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((CoreActivity)mActivity).showLoadingView(false);
                    ((CoreActivity)mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
                }
            }
        }

        @Override
        public void onResponseError(String url, String request, Object response) {
            if( mActivity != null ) {
                try {
                    // getResources needs an attached fragment, so a detached fragment falls back
                    // to a short toast.
                    if(GameLeaderboardFragment.this.isAdded()) {
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                        ((CoreActivity) mActivity).showLoadingView(false);
                    } else {
                        Toast.makeText(mActivity,getString(R.string.err_error_occurred),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void executeGetGameLeaderboard(Object response) {
        mGameRecordList = new ArrayList<>();

        try {
            // Only a JSONObject response is handled. Any other type leaves the list and loading
            // view as they were.
            if (response instanceof JSONObject) {
                Gson gson = new Gson();
                JSONObject jsonResponseObject = (JSONObject) response;
                // getString throws JSONException when a key is missing, and that path ends in the
                // generic error below.
                String responseCode = jsonResponseObject.getString(Constants.JSON_RESPONSE);
                String messageCode = jsonResponseObject.getString(Constants.JSON_MESSAGE);

                // Both the response flag and the message must match, ignoring case, before the
                // array is read.
                if( responseCode.equalsIgnoreCase(Constants.JSON_TRUE) && messageCode.equalsIgnoreCase(Constants.JSON_OK)) {
                    JSONArray jsonArray = jsonResponseObject.getJSONArray(Constants.JSON_OBJ);

                    if( jsonArray != null ) {
                        // Holds the previous record's score so that equal neighbours share a rank.
                        // It starts at a high value so the first record normally opens rank 1.
                        int currentTeamScore= 1000000;
                        int rankingNumber= 0;

                        for( int i=0; i< jsonArray.length(); i++) {
                            GameRecord gameRecord= gson.fromJson(jsonArray.getString(i), GameRecord.class);

                            // Dense ranking that depends on array order. For example, scores 900,
                            // 900, 750 give ranks 1, 1, 2. Equal scores that are not adjacent get
                            // different ranks.
                            if( gameRecord.getTeamScore() == currentTeamScore) {
                                gameRecord.setRankingNumber(rankingNumber);
                            } else {
                                currentTeamScore= gameRecord.getTeamScore();
                                rankingNumber++;
                                gameRecord.setRankingNumber(rankingNumber);
                            }

                            mGameRecordList.add(gameRecord);
                        }
                        ((CoreActivity)mActivity).showLoadingView(false);
                        // Called only after the whole array is parsed, so the adapter never sees a
                        // partly built list.
                        loadData();

                        // Reset unread notification badge count
                        SharedData.setSharedPrefInteger(mActivity, Constants.PREF_UNREAD_NOTIFICATION, 0);
                        ((CoreActivity)mActivity).setUnreadCount(0);
                    } else {
                        ((CoreActivity)mActivity).showLoadingView(false);
                        // The list is made INVISIBLE rather than GONE, so its space in the layout
                        // is kept.
                        mTextNoGameRecordsFound.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((CoreActivity)mActivity).showLoadingView(false);
                    ((CoreActivity)mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                }
            }
        } catch (JSONException jse) {
            // A malformed response hides the loading view and shows the generic error
            jse.printStackTrace();
            ((CoreActivity)mActivity).showLoadingView(false);
            ((CoreActivity)mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
        }
    }

    private void getLeaderboardData(boolean downloadCurrent) {
        RequestVO mRequestVO = new RequestVO();
        JsonReqVO jsonReqVO = new JsonReqVO();
        jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
        jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
        mRequestVO.setJson(jsonReqVO);
        // Chooses which leaderboard task runs. Its result returns through iResponseCallback to
        // executeGetGameLeaderboard.
        if(downloadCurrent) {
            new AsyncGetGameLeaderboardCurrent(mActivity, iResponseCallback).execute();
        } else {
            new AsyncGetGameLeaderboardPrevious(mActivity, iResponseCallback).execute();
        }
    }

    private void loadData() {
        if(mActivity != null) {
            try {
                // The first response creates the adapter and attaches it to the ListView. Later
                // responses, for either tab, swap the data into the same adapter through
                // setNewData.
                if (mGameLeaderboardListAdapter == null) {
                    mGameLeaderboardListAdapter = new GameLeaderboardListAdapter(mActivity,
                            R.layout.list_game_leaderboard, mGameRecordList);
                    mListView.setAdapter(mGameLeaderboardListAdapter);
                } else {
                    mGameLeaderboardListAdapter.setNewData(mGameRecordList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
