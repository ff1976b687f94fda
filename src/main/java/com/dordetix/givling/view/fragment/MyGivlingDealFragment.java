/*
 * Shows a list of deal offers with a filter spinner above it. After the activity is created,
 * onActivityCreated sets the window to resize for the soft keyboard and calls uiInitialize. That
 * method binds the views with ButterKnife, fills the list from getMyDeals, applies the custom font
 * to the heading and sets up the spinner. The unbinder saved there is released in onDestroyView,
 * so binding has to happen before the view is destroyed.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.adapter.FilterSpinnerAdapter;
import com.dordetix.givling.common.adapter.MyDealsAdapter;
import com.dordetix.givling.common.log.DebugLog;

import java.util.ArrayList;

/**
 * Fragment to show my givling deals.
 */
public class MyGivlingDealFragment extends Fragment {

    private View rootView; // root view
    /**
     * Set by newInstance and replaced in onAttach once the attached activity is available; setup
     * is skipped while it is null.
     */
    private Activity mActivity;

    @BindView(R.id.list_deals)
    ListView listDeals;
    @BindView(R.id.txtMyDeals)
    TextView txtMyGivlingDeals;
    @BindView(R.id.spinner_deal_filter)
    Spinner spinnerFilter;
    private Unbinder unbinder;
    private String TAG = MyGivlingDealFragment.class.getSimpleName();

    public static MyGivlingDealFragment newInstance(Activity activity) {
        MyGivlingDealFragment myGivlingDealFragment = new MyGivlingDealFragment();
        myGivlingDealFragment.mActivity = activity;
        return myGivlingDealFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_givling_deals, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (this.getActivity() != null) {
            mActivity = this.getActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.mActivity != null) {
            // Makes the window resize rather than pan when the soft keyboard opens.
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            try {
                uiInitialize(rootView);
            } catch (Exception e) {
                Log.e(TAG, "Error while initializing UI");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param rView : rootview
     */
    private void uiInitialize(View rView) {
        if ((mActivity != null) && (rView != null)) {
            try {
                // Binding must come first, since the list, heading and spinner fields stay null
                // until it runs.
                unbinder = ButterKnife.bind(this, rView);
                ArrayList<String> dealList = getMyDeals();
                MyDealsAdapter dealsAdapter = new MyDealsAdapter(mActivity, R.layout.adapter_my_deals, dealList);
                listDeals.setAdapter(dealsAdapter);
                setTypeface();
                initializeFilter();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error while initializing UI");
            }
        }
    }

    private void initializeFilter() {
        // Spinner entries come from the deal_filter string array and use the same item layout as
        // the challenge history spinner.
        String[] arrFilter = this.getResources().getStringArray(R.array.deal_filter);
        FilterSpinnerAdapter filterSpinnerAdapter = new FilterSpinnerAdapter(mActivity, R.layout.lst_spinner_challenge_history, arrFilter);
        spinnerFilter.setAdapter(filterSpinnerAdapter);
        spinnerFilter.setSelected(false);
        spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.e(TAG,"selected :" + position);
                // The selected view can be null, so the font is applied only when it exists.
                // Choosing an item logs its position and restyles its text, with no change to the
                // deal list.
                if(view!=null){
                    TextView textView = (TextView) view.findViewById(R.id.txtChallengeHistorySpinner);
                    CustomFont.overrideFonts(mActivity, textView, Constants.BRANDON_BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private ArrayList<String> getMyDeals() {
        ArrayList<String> dealList = new ArrayList<>();
        // Produces five entries whose discount is i*10+10, so i from 0 to 4 gives 10, 20, 30, 40
        // and 50 percent.
        for (int i = 0; i < 5; i++) {
            dealList.add("Buy One brownie and get another free on discount of: " + ((i * 10) + 10) + "%");
        }
        return dealList;
    }

    private void setTypeface() {
        if (mActivity != null) {
            try {
                CustomFont.overrideFonts(mActivity, txtMyGivlingDeals, Constants.BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they are not used once the view is gone.
        unbinder.unbind();
    }
}
