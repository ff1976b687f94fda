/*
 * Fetches a list of funders from the server and shows them in a ListView. newInstance stores the
 * host activity, onAttach refreshes it from getActivity(), and onDetach clears it. Nearly every
 * method and callback checks mActivity first, so work arriving after detach is dropped.
 * onCreateView inflates rootView. onActivityCreated then finds the views, sets the header font and
 * starts the request through AsyncGetTopThreeFunders. On success, iResponseCallback parses the
 * JSON into FundersVO objects held by getTopThreeFundersVO, and setFunderList either attaches an
 * adapter or hides the list. The host activity must be a CoreActivity, because loading and error
 * views are shown through casts to it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.FunderAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncGetTopThreeFunders;
import com.dordetix.givling.vo.FundersVO;
import com.dordetix.givling.vo.GetTopThreeFundersVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class: TopThreeFundersFragment
 * Purpose: to show the top three funders
 */

public class TopThreeFundersFragment extends Fragment {

    private TextView txtTopFunderHeader;
    private ListView listFunder;
    private String TAG = TopThreeFundersFragment.class.getSimpleName();
    /**
     * Stays null until a successful response is parsed. setFunderList hides the list while it is
     * null.
     */
    private GetTopThreeFundersVO getTopThreeFundersVO = null;
    private View rootView;
    /**
     * Null whenever the fragment is detached. The guards against null keep late network callbacks
     * from touching a gone activity.
     */
    private Activity mActivity;

    /**
     * The activity set here is lost if the system recreates the fragment through its no-argument
     * constructor. onAttach sets it again in that case.
     */
    public static TopThreeFundersFragment newInstance(Activity activity) {
        TopThreeFundersFragment topThreeFundersFragment = new TopThreeFundersFragment();
        topThreeFundersFragment.mActivity = activity;
        return topThreeFundersFragment;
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
        mActivity = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView comes from onCreateView, which runs before this method. uiInitialize must run
        // before the request so that listFunder is set when the callback calls setFunderList.
        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                setTypeface();
                ((CoreActivity) mActivity).showLoadingView(false);
                // If the network is available, this turns the loading view back on until the
                // callback hides it.
                getTopThreeFunders();
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Top Funders");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_top_three_funders, container, false);
        return rootView;
    }

    public void getTopThreeFunders() {
        if (mActivity != null) {
            try {
                // When offline, the loading view is hidden and an alert is shown. Nothing retries
                // the request later.
                boolean isInternetAvailable = Utility.isNetworkAvailable(mActivity);
                if (isInternetAvailable) {
                    ((CoreActivity) mActivity).showLoadingView(true);
                    // The result comes back through iResponseCallback on either the success path
                    // or the error path.
                    AsyncGetTopThreeFunders asyncGetTopThreeFunders = new AsyncGetTopThreeFunders(mActivity, iResponseCallback);
                    asyncGetTopThreeFunders.execute();
                } else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
            } catch (Exception EXP) {
                EXP.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void uiInitialize(View view) {
        if (mActivity != null) {
            try {
                txtTopFunderHeader = (TextView) view.findViewById(R.id.txtFunderHeader);
                listFunder = (ListView) view.findViewById(R.id.list_funder);
            } catch (Exception EXP) {
                EXP.printStackTrace();
            }
        }
    }

    private void setTypeface() {
        if (mActivity != null) {
            try {
                CustomFont.overrideFonts(mActivity, txtTopFunderHeader, Constants.BRANDON_BLACK);
            } catch (Exception EXP) {
                EXP.printStackTrace();
            }
        }
    }


    /**
     * Both methods check mActivity because the response can arrive after the fragment has been
     * detached.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String classname, String url, Object data) {
            if (mActivity != null) {
                try {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    JSONObject jsonObject = ((JSONObject) data);
                    // getString throws JSONException if the key is missing. That case ends in the
                    // server-error branch below, not the unknown-error branch.
                    String status = jsonObject.getString(Constants.JSON_RESPONSE);

                    // Any status other than Constants.JSON_TRUE, compared ignoring case, shows the
                    // generic error view and leaves the list untouched.
                    if (status.equalsIgnoreCase(Constants.JSON_TRUE)) {

                        JSONObject jsonObjResult = jsonObject.getJSONObject(Constants.JSON_OBJ);

                        if (jsonObjResult != null) {

                            // A missing or non-array funders value throws JSONException and is
                            // handled like malformed JSON.
                            JSONArray jsonArrayTopFunders = jsonObjResult.getJSONArray(Constants.JSON_FUNDERS);
                            getTopThreeFundersVO = new GetTopThreeFundersVO();

                            ArrayList<FundersVO> fundersVOs = new ArrayList<>();
                            FundersVO fundersVO;
                            // Entries are taken in server order, and nothing here limits the count
                            // to three. An empty array yields an empty list, which setFunderList
                            // hides.
                            for (int i = 0; i < jsonArrayTopFunders.length(); i++) {
                                fundersVO = new FundersVO();
                                JSONObject objFunder = jsonArrayTopFunders.getJSONObject(i);
                                // Missing fields fall back instead of failing: -1 for numbers and
                                // Constants.ERROR_STRING for text. For example, a funder with no
                                // nickname gets ERROR_STRING as its nickname.
                                fundersVO.setUser_id(objFunder.optInt(Constants.JSON_USER_ID, -1));
                                fundersVO.setEmail(objFunder.optString(Constants.JSON_EMAIL, Constants.ERROR_STRING));
                                fundersVO.setFullName(objFunder.optString(Constants.JSON_FULL_NAME, Constants.ERROR_STRING));
                                fundersVO.setFunded_amount(objFunder.optInt(Constants.JSON_FUNDED_AMOUNT, -1));
                                fundersVO.setNickname(objFunder.optString(Constants.JSON_NICKNAME, Constants.ERROR_STRING));
                                fundersVOs.add(fundersVO);
                            }
                            getTopThreeFundersVO.setFundersVOs(fundersVOs);
                            setFunderList();
                        }
                    } else {
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred),
                                Constants.MESSAGE_UNKNOWN_ERROR);
                    }
                } catch (JSONException e) {
                    // The raw payload and the parser message are logged before the server error
                    // view is shown.
                    Utility.logJsonException(mActivity, classname, url, data.toString(), e.getMessage());
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_server),
                            Constants.JSON_ERROR_SERVER);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred),
                            Constants.MESSAGE_UNKNOWN_ERROR);
                }
            }
        }

        @Override
        public void onResponseError(String classname, String url, Object data) {
            if (mActivity != null) {
                try {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred),
                            Constants.MESSAGE_TIMEOUT_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Needs listFunder, which uiInitialize sets, and is called on the UI thread from the response
     * callback.
     */
    public void setFunderList() {

        try {
            if (getTopThreeFundersVO != null) {
                ArrayList<FundersVO> fundersVOArrayList = getTopThreeFundersVO.getFundersVOs();
                // A null or empty list hides the ListView instead of showing an empty adapter.
                if (fundersVOArrayList != null && fundersVOArrayList.size() > 0) {

                    FunderAdapter funderAdapter = new FunderAdapter(mActivity, R.layout.adapter_queue_funder,
                            fundersVOArrayList);
                    listFunder.setAdapter(funderAdapter);
                } else {
                    DebugLog.e(TAG, "fundersVOs is null");
                    listFunder.setVisibility(View.GONE);
                }
            } else {
                DebugLog.e(TAG, "getTopThreeFundersVO is null");
                listFunder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "error at setFunderUI");
            listFunder.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

}
