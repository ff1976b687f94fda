/*
 * Reads the payout detail JSON kept in shared preferences, maps its inner object to
 * GetPayoutParamsVO with Gson, and fills the loan title, a 0 to 100 progress bar, the paid share
 * with its amount, the goal and the total paid. onCreateView inflates and keeps the root view.
 * onActivityCreated, which runs after it, hides the loading view, fills that root view and then
 * starts screen tracking, so the host must be a CoreActivity. A failure while reading or parsing
 * puts an error text in the title and hides the bar.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.vo.GetPayoutParamsVO;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The funding progress of the current loan, from the payout detail that the start stored: the
 * loan's title, the share paid of its goal, and the total paid so far, as the dashboard's panel
 * shows them.
 */
public class AnalyticProgressFragment extends Fragment {

    private String TAG = AnalyticProgressFragment.class.getSimpleName();
    private View rootView;
    private Activity mActivity;

    /**
     * The activity is stored at once so it is known before attach. onAttach replaces it, which
     * also covers an instance the system recreates through the no-argument constructor without
     * calling this method.
     */
    public static AnalyticProgressFragment newInstance(Activity activity) {
        AnalyticProgressFragment fragment = new AnalyticProgressFragment();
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
        rootView = inflater.inflate(R.layout.fragment_analytic_progress, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When no activity was ever set, the inflated layout is left unfilled and no screen is
        // tracked.
        if (mActivity != null) {
            ((CoreActivity) mActivity).showLoadingView(false);
            setAnalyticProgress(rootView);
            AnalyticsUtil.getInstance(mActivity).startTrackingScreen(Constants.ANALYTIC_PROGRESS);
        }
    }

    private void setAnalyticProgress(View view) {
        TextView txtQueueTitle = (TextView) view.findViewById(R.id.txtQueueTitle);
        ProgressBar progressbarPaid = (ProgressBar) view.findViewById(R.id.progressbar_paid);
        TextView txtAmountPaid = (TextView) view.findViewById(R.id.txtAmountPaid);
        TextView txtTotalAmount2 = (TextView) view.findViewById(R.id.txtTotalAmount2);
        TextView txtTotalAmount = (TextView) view.findViewById(R.id.txtTotalAmount);
        CustomFont.overrideFonts(mActivity, txtQueueTitle, Constants.BRANDON_BLACK);
        try {
            // Parsing happens inside the try, so a missing or malformed stored detail ends in the
            // catch below instead of crashing the screen.
            JSONObject payoutDetail = new JSONObject(SharedData.getSharedPrefString(mActivity, Constants.PREF_PAYOUT_DETAIL, Constants.BLANK_STRING));
            GetPayoutParamsVO getPayoutParamsVO = new Gson().fromJson(payoutDetail.getJSONObject(Constants.JSON_OBJ).toString(), GetPayoutParamsVO.class);
            // The amounts arrive as strings. parseDouble throws NumberFormatException on
            // non-numeric text and NullPointerException on null, and the catch below handles both.
            double currentLoanPaid = Double.parseDouble(getPayoutParamsVO.getCurrent_loan_paid());
            double currentGoal = Double.parseDouble(getPayoutParamsVO.getRounded_current_goal());
            // For example, 1,000 paid of a 4,000 goal gives 25.
            int percentage = (int) (currentLoanPaid * 100 / currentGoal);
            DecimalFormat formatter = new DecimalFormat(Constants.DECIMAL_FORMAT_US_GOAL_AMOUNT);

            txtQueueTitle.setText(getPayoutParamsVO.getCurrentGoalTitle());
            // With the maximum fixed at 100, the percentage is used as the progress directly. The
            // int cast truncates, so 999 of 4,000 (24.975) shows 24. A zero goal with some amount
            // paid gives an infinite quotient, which the cast turns into Integer.MAX_VALUE, and 0
            // of 0 gives NaN, which casts to 0.
            progressbarPaid.setMax(100);
            progressbarPaid.setProgress(percentage);
            // The paid amount is cut to a whole number before formatting, so 1000.75 paid is
            // formatted as 1000. The goal on the next line is formatted as the double itself. "%%"
            // prints a literal percent sign.
            txtAmountPaid.setText(String.format(Locale.US, "%d%% : $%s", percentage, formatter.format((int) currentLoanPaid)));
            txtTotalAmount2.setText(String.format(Locale.US, "$%s", formatter.format(currentGoal)));
            // The total paid is parsed and truncated in the same way as the paid amount, and a bad
            // value here also ends in the catch.
            txtTotalAmount.setText(String.format(Locale.US, "$%s", formatter.format((int) Double.parseDouble(getPayoutParamsVO.getTotal_paid()))));
        } catch (Exception e) {
            // Without a stored payout detail there is no progress to show.
            e.printStackTrace();
            // Only the title and the bar change here, so the amount texts keep whatever text the
            // layout holds.
            txtQueueTitle.setText(R.string.err_queue_fetch_data);
            progressbarPaid.setVisibility(View.GONE);
        }
    }
}
