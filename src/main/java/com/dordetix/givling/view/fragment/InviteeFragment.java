/*
 * Fetches the report of users who signed up through the current user's invitations and shows it as
 * a list, or shows a message in its place. onCreateView inflates the layout, and onActivityCreated
 * calls uiInitialize, which sets a loading state and either starts GetIAFReport or reports that
 * there is no network. The response callback parses the JSON with Gson into an InviteResponseVO
 * and switches between the list and the info text. Each outcome hides the progress bar and calls
 * showLoadingView(false) on the host CoreActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.InviteeAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.GetIAFReport;
import com.dordetix.givling.vo.InviteResponseVO;
import com.dordetix.givling.vo.InviteVO;

import java.util.ArrayList;

import org.json.JSONObject;

public class InviteeFragment extends Fragment {

    private View rootView;
    private Activity mActivity;
    private ListView lstInvitee;
    private InviteeAdapter inviteeAdapter;
    private ArrayList<InviteVO> inviteVOs;
    private ProgressBar prbLoading;
    private TextView txtInfo, txtHeaderInvite;
    private ImageView imgMedal;

    /**
     * Runs after GetIAFReport completes and updates the views found in uiInitialize, so it relies
     * on uiInitialize having run first.
     */
    private IResponseCallback iResponseCallback = new IResponseCallback() {

        @Override
        public void onResponseSuccess(String s, String s1, Object o) {

            // A success payload that is not a JSONObject is ignored and leaves the loading state
            // on screen.
            if (o instanceof JSONObject){
                JSONObject jsonObject = (JSONObject)o;
                Gson gson = new Gson();
                InviteResponseVO inviteResponseVO = gson.fromJson(jsonObject.toString(), InviteResponseVO.class);

                // Any response value other than JSON_TRUE, ignoring case, is treated as having no
                // invitees, whatever the cause.
                if (inviteResponseVO.getResposne().equalsIgnoreCase(Constants.JSON_TRUE)){
                    inviteVOs = inviteResponseVO.getInviteVOs();
                    // A new adapter is built for each response, wrapping the parsed list.
                    inviteeAdapter = new InviteeAdapter(mActivity,0,inviteVOs);
                    lstInvitee.setAdapter(inviteeAdapter);
                    lstInvitee.setVisibility(View.VISIBLE);
                    prbLoading.setVisibility(View.INVISIBLE);
                    txtInfo.setVisibility(View.INVISIBLE);
                    ((CoreActivity)mActivity).showLoadingView(false);
                } else {
                    lstInvitee.setVisibility(View.INVISIBLE);
                    prbLoading.setVisibility(View.INVISIBLE);
                    txtInfo.setVisibility(View.VISIBLE);
                    ((CoreActivity)mActivity).showLoadingView(false);
                    txtInfo.setText("There are no friends signed up using your invitation yet!");
                }

            }
        }

        @Override
        public void onResponseError(String s, String s1, Object o) {

            // Every request failure gets the same network message, whatever the error details say.
            lstInvitee.setVisibility(View.INVISIBLE);
            prbLoading.setVisibility(View.INVISIBLE);
            txtInfo.setVisibility(View.VISIBLE);
            ((CoreActivity)mActivity).showLoadingView(false);
            txtInfo.setText("Network Problem! Please try again.");
        }
    };

    /**
     * Keeps the given activity until onAttach replaces it with the attached one.
     */
    public static InviteeFragment newInstance(Activity mActivity) {
        InviteeFragment fragment = new InviteeFragment();
        fragment.mActivity = mActivity;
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                // Reports this screen to analytics under the name "About".
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("About");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void uiInitialize(View view) {


        if (mActivity != null) {
            lstInvitee = (ListView) view.findViewById(R.id.lstInvitee);
            prbLoading = (ProgressBar) view.findViewById(R.id.prbLoading);
            txtInfo = (TextView) view.findViewById(R.id.txtInfo);
            txtHeaderInvite = (TextView) view.findViewById(R.id.txtHeaderInvite);

            CustomFont.overrideFonts(getContext(), txtInfo, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(getContext(), txtHeaderInvite, Constants.BRANDON_BLACK);
            // Starts in a loading state: the list and message are hidden and the progress bar is
            // shown. Each branch below or in the callback replaces that state.
            lstInvitee.setVisibility(View.INVISIBLE);
            prbLoading.setVisibility(View.VISIBLE);
            txtInfo.setVisibility(View.INVISIBLE);
            ((CoreActivity)mActivity).showLoadingView(true);

            // The network is checked before the request, so an offline user gets a different
            // message from one whose request fails.
            if (Utility.isNetworkAvailable(mActivity))
            {
                new GetIAFReport(getActivity(), iResponseCallback).execute();
            }else {
                lstInvitee.setVisibility(View.INVISIBLE);
                prbLoading.setVisibility(View.INVISIBLE);
                txtInfo.setVisibility(View.VISIBLE);
                ((CoreActivity)mActivity).showLoadingView(false);
                txtInfo.setText("Internet is not available. Please connect to internet!");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        try {
            rootView = inflater.inflate(R.layout.fragment_invitation_list, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
