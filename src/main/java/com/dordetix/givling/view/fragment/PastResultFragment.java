/*
 * Shows the signed-in user's past results as a list, with a header block above it for a recent
 * 24-hour team result. The host activity comes from newInstance and is refreshed in onAttach.
 * onCreateView inflates the layout, onActivityCreated binds the views and adds the header, and
 * onResume either shows a list that was passed in or starts an AsyncGetIndividualPastResults
 * request. The request's callback routes each reply by task name to executePastResult or
 * executeLeaderBoard; these parse JSON into value objects, fill the list or the header fields, and
 * then call displayResultData. Loading and error views are reached by casting the host to
 * CoreActivity.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.PastResutListAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncGetIndividualPastResults;
import com.dordetix.givling.vo.GetIndividualPastResultsVO;
import com.dordetix.givling.vo.GetLeaderBoardTopTwentyfourVO;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Past result fragment display the user past results.
 */
public class PastResultFragment extends Fragment {

    private static final String TAG = "PastResultFragment";

    private TextView txtPastResults;
    private TextView txtPastResultUserName;
    private Button btnPastResultsMillionaire;
    private TextView txtPastResultCurrent24HourTeam;
    private TextView txtPastResult24HourRecent;
    private TextView txt24HourGivlingNo;
    private TextView txt24HourGivlingNoValue;
    private TextView txt24HourTeamScore;
    private TextView txt24HourTeamScoreValue;
    private TextView txt24HourTeamMembersScores;
    private TextView txt24HourUser1;
    private TextView txt24HourUser1Point;
    private TextView txt24HourUser2;
    private TextView txt24HourUser2Point;
    private TextView txt24HourUser3;
    private TextView txt24HourUser3Point;

    private ListView lstPastResult;
    private PastResutListAdapter mAdapter;
    /**
     * Shared result list: set by the first newInstance, shown in onResume, replaced by
     * executePastResult, and handed to the host by the button click. It stays null until one of
     * these fills it.
     */
    private ArrayList<GetIndividualPastResultsVO> getIndividualPastResultsVOs;

    /**
     * Host activity used for every view, preference and request call. Most methods here do nothing
     * while it is null.
     */
    private Activity mActivity;
    /**
     * Set by onCreateView and read by onActivityCreated, which Android calls later, so
     * uiInitialize receives the inflated layout.
     */
    private View rootView;
    private boolean isPastResult = false;


    private LinearLayout lnrPastResult;
    private LinearLayout lnrTop24Root;
    /**
     * Team entries from the leader-board reply. displayResultData reads only the first one, and
     * while this list is null or empty it removes the header.
     */
    private ArrayList<GetLeaderBoardTopTwentyfourVO> getLeaderBoardTopTwentyfourVOs;

    /**
     * Kept so that displayResultData can remove the same header view that uiInitialize added.
     */
    private View headerView;

    /**
     * Number read from the leader-board reply and shown in the header. It stays 0 until
     * executeLeaderBoard sets it.
     */
    private int givlingId;

    /**
     * Default Public Constructor.
     */
    public PastResultFragment() {
    }

    /**
     * Creates a new fragment for the given activity and past results.
     *
     * @param mActivity                   Activity to set.
     * @param getIndividualPastResultsVOs Past results to show.
     * @return The new fragment.
     */
    public static PastResultFragment newInstance(Activity mActivity, ArrayList<GetIndividualPastResultsVO> getIndividualPastResultsVOs) {
        // Fields are assigned directly rather than through setArguments. A fragment the system
        // recreates through the empty constructor therefore starts with a null list, and onResume
        // then fetches results.
        PastResultFragment fragment = new PastResultFragment();
        fragment.getIndividualPastResultsVOs = getIndividualPastResultsVOs;
        fragment.mActivity = mActivity;
        return fragment;
    }

    /**
     * Creates a new fragment for the given activity.
     *
     * @param mActivity Activity to set.
     * @return The new fragment.
     */
    public static PastResultFragment newInstance(Activity mActivity) {
        // Without a list, onResume will request the results from the server.
        PastResultFragment fragment = new PastResultFragment();
        fragment.mActivity = mActivity;
        return fragment;
    }


    /**
     * Run when a fragment has been associated with an activity.
     *
     * @param context Context to set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() != null) {
            // Once super.onAttach has run, getActivity() returns the host, so this replaces any
            // activity given to newInstance with the one actually attached.
            mActivity = getActivity();
        }
    }

    /**
     * Run when the host activity has been created.
     *
     * @param savedInstanceState Bundle to save activity instance state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mActivity != null) {
            try {
                // Views are bound here rather than in onCreateView. setTypeface must follow
                // because it reads the fields that uiInitialize sets, and an exception in either
                // call is printed and otherwise ignored.
                uiInitialize(rootView);
                setTypeface();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Screen tracking starts each time the host activity is created, including after a
            // recreation.
            AnalyticsUtil.getInstance(mActivity).startTrackingScreen("PastResult");

        }
    }

    /**
     * Run to show fragment UI when fragment is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_past_result, container, false);

        return rootView;
    }

    /**
     * Run when fragment resume after pause to refresh ui.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mActivity != null) {
            try {

                // A non-empty list, from newInstance or from an earlier reply, is shown at once.
                // An empty or null list triggers a fresh request on every resume.
                if (getIndividualPastResultsVOs != null && getIndividualPastResultsVOs.size() > 0) {

                    mAdapter = new PastResutListAdapter(mActivity, R.layout.view_past_result, getIndividualPastResultsVOs);
                    lstPastResult.setAdapter(mAdapter);
                    lnrPastResult.setVisibility(View.VISIBLE);

                } else {
                    ((CoreActivity) mActivity).showLoadingView(true);

                    // Without a network no request is made, so the loading view is hidden again
                    // and only the alert is shown.
                    if (Utility.isNetworkAvailable(mActivity)) {
                        isPastResult = true;
                        // The reply arrives later on iResponseCallback, and the loading view shown
                        // above is hidden again from there.
                        new AsyncGetIndividualPastResults(mActivity, iResponseCallback).execute();
                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                        Utility.alertDialog(mActivity, R.string.err_internet, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Run to initialize interface of fragment.
     *
     * @param rootView View to find the view.
     */
    private void uiInitialize(View rootView) {
        if (mActivity != null) {
            try {
                // Views above the list come from rootView. The header views below are looked up in
                // headerView, because the header is inflated on its own.
                txtPastResults = (TextView) rootView.findViewById(R.id.txtPastResults);
                txtPastResultUserName = (TextView) rootView.findViewById(R.id.txtPastResultUserName);
                btnPastResultsMillionaire = (Button) rootView.findViewById(R.id.btnPastResultsMillionaire);
                lstPastResult = (ListView) rootView.findViewById(R.id.lstPastResult);
                lnrPastResult = (LinearLayout) rootView.findViewById(R.id.lnr_past_result);


                headerView = android.view.View.inflate(mActivity, R.layout.view_past_result_list_24_hour_header, null);
                // The header is added here, before onResume or executePastResult sets an adapter,
                // because older ListView versions reject addHeaderView after setAdapter.
                lstPastResult.addHeaderView(headerView);

                txtPastResultCurrent24HourTeam = (TextView) headerView.findViewById(R.id.txtPastResultCurrent24HourTeam);
                txtPastResult24HourRecent = (TextView) headerView.findViewById(R.id.txtPastResult24HourRecent);
                txt24HourGivlingNo = (TextView) headerView.findViewById(R.id.txt24HourGivlingNo);
                txt24HourGivlingNoValue = (TextView) headerView.findViewById(R.id.txt24HourGivlingNoValue);
                txt24HourTeamScore = (TextView) headerView.findViewById(R.id.txt24HourTeamScore);
                txt24HourTeamScoreValue = (TextView) headerView.findViewById(R.id.txt24HourTeamScoreValue);
                txt24HourTeamMembersScores = (TextView) headerView.findViewById(R.id.txt24HourTeamMembersScores);
                txt24HourUser1 = (TextView) headerView.findViewById(R.id.txt24HourUser1);
                txt24HourUser1Point = (TextView) headerView.findViewById(R.id.txt24HourUser1Point);
                txt24HourUser2 = (TextView) headerView.findViewById(R.id.txt24HourUser2);
                txt24HourUser2Point = (TextView) headerView.findViewById(R.id.txt24HourUser2Point);
                txt24HourUser3 = (TextView) headerView.findViewById(R.id.txt24HourUser3);
                txt24HourUser3Point = (TextView) headerView.findViewById(R.id.txt24HourUser3Point);

                lnrTop24Root = (LinearLayout) headerView.findViewById(R.id.lnrTop24Root);

                // One listener object serves clicks from any view and dispatches on the view id.
                btnPastResultsMillionaire.setOnClickListener(onClick);
                // Shown by default; displayResultData may later remove the whole header or hide
                // single rows.
                lnrTop24Root.setVisibility(View.VISIBLE);

                setResultData();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Run to set the result data.
     */
    private void setResultData() {
        if (mActivity != null) {
            try {
                // When the preferences are missing, the name falls back to Constants.BLANK_STRING
                // and the id to Constants.ERROR_INDICATOR.
                String userName = SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_FULL_NAME, Constants.BLANK_STRING);
                int userId = SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR);

                txtPastResultUserName.setText(Constants.BLANK_STRING + userName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Run display result data on view.
     */
    private void displayResultData() {
        // Called after each parsed reply, so the header reflects whatever data has arrived so far.
        // givlingId is 0 before a leader-board reply, and with no team entries yet the header is
        // removed.
        if (mActivity != null) {
            try {

                // Concatenating with the String constant passes a CharSequence to setText. A bare
                // int would pick the setText(int) overload, which reads its argument as a resource
                // id.
                txt24HourGivlingNoValue.setText(Constants.BLANK_STRING + givlingId);

                if (getLeaderBoardTopTwentyfourVOs != null && getLeaderBoardTopTwentyfourVOs.size() > 0) {
                    // Only the first team entry is shown, and its game score is used as the team
                    // total.
                    int teamScore = getLeaderBoardTopTwentyfourVOs.get(0).getGame_score();

                    txt24HourTeamScoreValue.setText(Constants.BLANK_STRING + teamScore);

                    String nickName = getLeaderBoardTopTwentyfourVOs.get(0).getNicknames();
                    // The nickname field is split on Constants.STRING_COMMA, and its first piece
                    // is used as the first user's name.
                    List<String> items = Arrays.asList(nickName.split(Constants.STRING_COMMA));
                    String firstUser = items.get(0);

                    ArrayList<ResultLeaderBoardPartnersVO> partnersVOs = getLeaderBoardTopTwentyfourVOs.get(0).getResultLeaderBoardPartnersVOs();
                    // When partners are present, rows 2 and 3 take the first two partners' names
                    // and scores, and row 1 gets what remains of the team score.
                    if (partnersVOs != null && partnersVOs.size() > 0) {
                        txt24HourUser1.setText(Constants.BLANK_STRING + firstUser + Constants.STRING_COLON);
                        txt24HourUser2.setText(Constants.BLANK_STRING + partnersVOs.get(0).getUser_nickname() + Constants.STRING_COLON);
                        txt24HourUser3.setText(Constants.BLANK_STRING + partnersVOs.get(1).getUser_nickname() + Constants.STRING_COLON);

                        // Example: a team score of 120 with partner scores of 30 and 45 shows 45
                        // pts for the first user (120 − 75), 30 pts for the second and 45 pts for
                        // the third.
                        int user1Score = partnersVOs.get(0).getGame_score();
                        int user2Score = partnersVOs.get(1).getGame_score();

                        // The first user's points are the team score minus the partners' scores.
                        txt24HourUser1Point.setText(Constants.BLANK_STRING + (teamScore - (user1Score + user2Score)) + Constants.PTS_STRING);
                        txt24HourUser2Point.setText(Constants.BLANK_STRING + user1Score + Constants.PTS_STRING);
                        txt24HourUser3Point.setText(Constants.BLANK_STRING + user2Score + Constants.PTS_STRING);
                    } else {
                        // Without partners, the first row shows the empty-result message and the
                        // other rows are hidden. Nothing in this class makes those rows visible
                        // again.
                        txt24HourUser1.setText(Constants.BLANK_STRING + getResources().getString(R.string.err_past_result_empty));
                        txt24HourUser1Point.setVisibility(View.GONE);
                        txt24HourUser2.setVisibility(View.GONE);
                        txt24HourUser2Point.setVisibility(View.GONE);
                        txt24HourUser3.setVisibility(View.GONE);
                        txt24HourUser3Point.setVisibility(View.GONE);
                    }
                } else {
                    // Removing the header also hides the givling number and the team score, even
                    // though the number was set just above.
                    lstPastResult.removeHeaderView(headerView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Run to set type face to the components.
     */
    private void setTypeface() {
        if (mActivity != null) {
            try {
                // Only the fragment's own views and the header views bound in uiInitialize are
                // styled here, all with the same font constant.
                CustomFont.overrideFonts(mActivity, txtPastResults, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtPastResultUserName, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, btnPastResultsMillionaire, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtPastResultCurrent24HourTeam, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtPastResult24HourRecent, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourGivlingNo, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourGivlingNoValue, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourTeamScore, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourTeamScoreValue, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourTeamMembersScores, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourUser1, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourUser1Point, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourUser2, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourUser2Point, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourUser3, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txt24HourUser3Point, Constants.BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (mActivity != null) {
                try {
                    switch (view.getId()) {
                        case R.id.btnPastResultsMillionaire: {
                            ((CoreActivity) mActivity).setLeaderBoardData(getIndividualPastResultsVOs);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Receives replies for the requests this fragment starts. Each handler checks mActivity first,
     * so a reply that arrives while no host is set is dropped.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String asyncTaskName, String response, Object mObject) {
            if (mActivity != null) {
                try {
                    if (asyncTaskName != null) {
                        // A switch on a String compares with equals, so the task name must match a
                        // constant exactly. An unknown or null name ends with the generic error.
                        switch (asyncTaskName) {
                            case Constants.URL_INDIVIDUAL_PAST_RESULTS: {
                                executePastResult(mObject);
                                break;
                            }

                            case Constants.URL_GET_LEADER_BOARD: {
                                executeLeaderBoard(mObject);
                                break;
                            }

                            default: {
                                ((CoreActivity) mActivity).showLoadingView(false);
                                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                            }
                        }
                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are logged with the task name, the raw response and the
                    // object before the server error is shown.
                    Utility.logJsonException(mActivity, asyncTaskName, response, mObject.toString(), e.getMessage());

                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);

                } catch (Exception e) {
                    // Any exception other than a JSONException ends with the unknown-error
                    // message.
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
                }
            }
        }

        @Override
        public void onResponseError(String asyncTaskName, String response, Object mObject) {
            if (mActivity != null) {
                // Every error reply, whatever the task, is reported with the timeout message.
                try {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Used to execute response async get individual past result service.
     *
     * @param mObject Response object of the service.
     * @throws JSONException
     */
    private void executePastResult(Object mObject) throws JSONException {
        // Only a JSONObject reply is parsed. Anything else, including null, hides the loading view
        // and shows an unknown error.
        if (mObject instanceof JSONObject) {
            Gson mGson = Utility.getGson();

            JSONObject mJsonObject = (JSONObject) mObject;
            // getString throws JSONException when a key is missing, and the callback turns that
            // into the server error view.
            String mResult = mJsonObject.getString(Constants.JSON_RESPONSE);
            String resultMessage = mJsonObject.getString(Constants.JSON_MESSAGE);

            // A response is used only if both the result and the message match, ignoring case. Any
            // other response hides the loading view and shows an unknown error.
            if (mResult.equalsIgnoreCase(Constants.JSON_TRUE) && resultMessage.equalsIgnoreCase(Constants.JSON_OK)) {

                JSONObject jsonObject = mJsonObject.getJSONObject(Constants.JSON_OBJ);

                if (jsonObject != null) {

                    // The results sit in the Constants.JSON_PAST_RESULT array inside the
                    // Constants.JSON_OBJ object.
                    JSONArray jsonArray = jsonObject.getJSONArray(Constants.JSON_PAST_RESULT);

                    if (jsonArray.length() > 0) {
                        // The new list replaces any list given to newInstance, but only when the
                        // reply has at least one entry.
                        getIndividualPastResultsVOs = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            
                        // Each entry is serialized again and mapped by Gson. Its partners are then
                        // parsed separately from a string field that holds JSON array text, and
                        // attached to the value object.
                        GetIndividualPastResultsVO mVo = mGson.fromJson(object.toString(), GetIndividualPastResultsVO.class);
                        String partnerJson = object.getString(Constants.JSON_PARTNERS_JSON);
                        JSONArray partnerJsonArray = new JSONArray(partnerJson);
                        ArrayList<ResultLeaderBoardPartnersVO> partnersVOs = new ArrayList<>();

                        for (int j = 0; j < partnerJsonArray.length(); j++) {
                            JSONObject jsonObject1 = partnerJsonArray.getJSONObject(j);
                            partnersVOs.add(mGson.fromJson(jsonObject1.toString(), ResultLeaderBoardPartnersVO.class));
                        }
                        mVo.setResultLeaderBoardPartnersVOs(partnersVOs);
                            getIndividualPastResultsVOs.add(mVo);
                        }

                        // This is the same adapter setup as in onResume, so a later resume finds a
                        // non-empty list and does not send a new request.
                        mAdapter = new PastResutListAdapter(mActivity, R.layout.view_past_result, getIndividualPastResultsVOs);
                        lstPastResult.setAdapter(mAdapter);
                        lnrPastResult.setVisibility(View.VISIBLE);

                    } else {
                        ((CoreActivity) mActivity).setLeaderBoardData(getIndividualPastResultsVOs);
                    }

                    ((CoreActivity) mActivity).showLoadingView(false);
                    // With an empty array, the existing list, possibly null, was handed to the
                    // host instead. Either way the header is refreshed, and it is removed if no
                    // leader-board entries have been parsed.
                    displayResultData();
                }
            } else {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
            }
        } else {
            ((CoreActivity) mActivity).showLoadingView(false);
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
        }
    }

    /**
     * Used to execute response async for get leader board service.
     *
     * @param mObject Response object of the service.
     * @throws JSONException
     */
    private void executeLeaderBoard(Object mObject) throws JSONException {
        // The top entries are parsed into getLeaderBoardTopTwentyfourVOs. An empty array leaves
        // any previous list in place.
        if (mObject instanceof JSONObject) {
            Gson mGson = Utility.getGson();

            JSONObject mJsonObject = (JSONObject) mObject;
            String mResult = mJsonObject.getString(Constants.JSON_RESPONSE);
            String resultMessage = mJsonObject.getString(Constants.JSON_MESSAGE);

            // As in executePastResult, a response that does not match hides the loading view and
            // shows an unknown error.
            if (mResult.equalsIgnoreCase(Constants.JSON_TRUE) && resultMessage.equalsIgnoreCase(Constants.JSON_OK)) {
                JSONObject jsonObject = mJsonObject.getJSONObject(Constants.JSON_OBJ);

                JSONArray jsonArray = jsonObject.getJSONArray(Constants.JSON_TOP_TWENTY_FOUR);

                if (jsonArray.length() > 0) {
                    getLeaderBoardTopTwentyfourVOs = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        GetLeaderBoardTopTwentyfourVO mVo = mGson.fromJson(object.toString(), GetLeaderBoardTopTwentyfourVO.class);

                        // Partners are read from Constants.JSON_PARTNERS, a different key from the
                        // one used for past results. They are likewise held as JSON array text and
                        // parsed a second time.
                        String partnerJson = object.getString(Constants.JSON_PARTNERS);
                        JSONArray partnerJsonArray = new JSONArray(partnerJson);
                        ArrayList<ResultLeaderBoardPartnersVO> partnersVOs = new ArrayList<>();

                        for (int j = 0; j < partnerJsonArray.length(); j++) {
                            JSONObject jsonObject1 = partnerJsonArray.getJSONObject(j);
                            partnersVOs.add(mGson.fromJson(jsonObject1.toString(), ResultLeaderBoardPartnersVO.class));
                        }

                        mVo.setResultLeaderBoardPartnersVOs(partnersVOs);
                        getLeaderBoardTopTwentyfourVOs.add(mVo);
                    }
                }

                // The number is read after the entries, so a missing key throws JSONException
                // after the list has already been replaced, and the header is not redrawn.
                givlingId = jsonObject.getInt(Constants.JSON_GIVLINGID);
                ((CoreActivity) mActivity).showLoadingView(false);

                displayResultData();
            } else {
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
            }
        } else {
            ((CoreActivity) mActivity).showLoadingView(false);
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_UNKNOWN_ERROR);
        }
    }

}
