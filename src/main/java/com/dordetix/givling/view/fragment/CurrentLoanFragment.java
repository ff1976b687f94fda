/*
 * Shows the loan currently being funded and its progress toward the current goal, using a payout
 * JSON cached in shared preferences rather than a network call. After the views are bound in
 * onActivityCreated, getPayoutParams parses the cache into getPayoutParamsVO and
 * currentLoanParams, and only then do setUserValues and setAnalyticProgress read those two fields,
 * so that order must hold. setUserValues fills the borrower's name, photo, home town and bio, and
 * colours the photo border by queue type. setAnalyticProgress fills the paid-percentage bar, a
 * marker placed over it after a short delay, and the dollar labels. An info icon opens a help
 * dialog that can't be cancelled.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.dordetix.givling.app.AppController;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.vo.GetPayoutParamsLoanQStatusVO;
import com.dordetix.givling.vo.GetPayoutParamsVO;
import com.dordetix.givling.vo.QueueTypeEnum;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrentLoanFragment extends Fragment {

    private View rootView;
    /**
     * Host activity used for fonts, drawables, preferences and dialogs; onActivityCreated,
     * getPayoutParams, the click listener and showHelpDialog all skip their work while it is null.
     */
    private Activity mActivity;
    /**
     * Paid share of the current goal in percent, written by setAnalyticProgress and kept as a
     * field so the delayed marker runnable reads the same value.
     */
    private double percentage = (double) 0;

    /* Home User*/
    TextView txtCurrentLoanFullName, txtBio, txtProgressArrow;
    TextView txtCurrentLoanTownState, txtTotalAmount, txtQueueTitle, txtZeroAmount, txtTotalPaid, txtAmountPaidRight, txtAmountPaidLeft, txtTotalAmount2;
    TextView txtCurrentLoan;

    ImageView imgCurrentLoanUser, imgCurrentLoanInfo;
    RelativeLayout layoutImageBorder;
    /* Analytic */
    RelativeLayout rltAnalyticProgress;
    ProgressBar progressBarCurrentLoanPaid;
    /**
     * Whole parsed payout response; stays null when no cached JSON exists, and becomes an unfilled
     * object when the cached response flag is not true.
     */
    private GetPayoutParamsVO getPayoutParamsVO;
    /**
     * Queue entry whose loan_status is "1"; when several match, the last one parsed wins, and it
     * stays null if none match.
     */
    private GetPayoutParamsLoanQStatusVO currentLoanParams;


    /**
     * Stores the activity on the instance instead of in an arguments bundle, so an instance the
     * system recreates starts with mActivity null until onAttach sets it.
     */
    public static CurrentLoanFragment newInstance(Activity activity) {
        CurrentLoanFragment fragment = new CurrentLoanFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    /*lifecycle methods*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_current_loan, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Everything below depends on the activity; one failing lookup or font call skips the
        // rest, including data loading, and the exception is only printed.
        if (mActivity != null) {
            try {
                /* Home User*/
                txtCurrentLoan = rootView.findViewById(R.id.txtCurrentLoan);
                txtCurrentLoanFullName = rootView.findViewById(R.id.txtCurrentLoanFullName);
                txtCurrentLoanTownState = rootView.findViewById(R.id.txtCurrentLoanTownState);
                txtBio = rootView.findViewById(R.id.txtBio);
                CustomFont.overrideFonts(this.mActivity, txtCurrentLoan, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(this.mActivity, txtCurrentLoanFullName, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(this.mActivity, txtCurrentLoanTownState, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(this.mActivity, txtBio, Constants.BRANDON_REGULAR);
                imgCurrentLoanUser = rootView.findViewById(R.id.imgCurrentLoanUser);
                layoutImageBorder = rootView.findViewById(R.id.layoutCurrentLoanImageBorder);
                imgCurrentLoanInfo = rootView.findViewById(R.id.imgCurrentLoanInfo);
                // The shared listener dispatches on view id, and this icon is the only view given
                // it here.
                imgCurrentLoanInfo.setOnClickListener(onClick);
                /* Analytic */
                txtQueueTitle = rootView.findViewById(R.id.txtQueueTitle);
                txtTotalPaid = rootView.findViewById(R.id.txtTotalPaid);
                txtZeroAmount = rootView.findViewById(R.id.txtZeroAmount);
                txtTotalAmount = rootView.findViewById(R.id.txtTotalAmount);
                txtAmountPaidRight = rootView.findViewById(R.id.txtAmountPaidRight);
                txtAmountPaidLeft = rootView.findViewById(R.id.txtAmountPaidLeft);
                txtTotalAmount2 = rootView.findViewById(R.id.txtTotalAmount2);
                txtProgressArrow = rootView.findViewById(R.id.txtArrowMiddle);
                CustomFont.overrideFonts(this.mActivity, txtQueueTitle, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(this.mActivity, txtTotalPaid, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(this.mActivity, txtZeroAmount, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(this.mActivity, txtTotalAmount, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(this.mActivity, txtAmountPaidRight, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(this.mActivity, txtAmountPaidLeft, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(this.mActivity, txtTotalAmount2, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(this.mActivity, txtProgressArrow, Constants.BRANDON_REGULAR);
                rltAnalyticProgress = rootView.findViewById(R.id.rlt_analytic_progress);
                progressBarCurrentLoanPaid = rootView.findViewById(R.id.progressbar_currentloan_paid);
                // Order matters: getPayoutParams fills the two fields that setUserValues and
                // setAnalyticProgress read.
                getPayoutParams();
                setUserValues();
                setAnalyticProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is non-null once attached, so this replaces whatever newInstance stored and
        // covers instances created without newInstance.
        if (getActivity() != null)
            mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Reads the payout response cached under PREF_PAYOUT_DETAIL; when nothing is cached it shows
     * an error alert and leaves both data fields null, so both setters then do nothing.
     */
    private void getPayoutParams() {
        if (mActivity == null)
            return;
        try {
            String payoutParam = SharedData.getSharedPrefString(mActivity, Constants.PREF_PAYOUT_DETAIL, null);
            if (payoutParam != null) {
                try {
                    Gson gson = Utility.getGson();
                    JSONObject dataJson = new JSONObject(payoutParam);
                    String strResponse = dataJson.getString(Constants.JSON_RESPONSE);
                    // Created before the flag check, so a response whose flag is not true still
                    // leaves a non-null but unfilled object for setAnalyticProgress.
                    getPayoutParamsVO = new GetPayoutParamsVO();
                    if (strResponse.equalsIgnoreCase(Constants.JSON_TRUE)) {
                        JSONObject payoutJson = dataJson.getJSONObject(Constants.JSON_OBJ);
                        getPayoutParamsVO = gson.fromJson(payoutJson.toString(), GetPayoutParamsVO.class);
                        // The loan-queue status is an array of arrays; every inner object is
                        // flattened into one list in order, e.g. [[a,b],[c]] gives a, b, c.
                        JSONArray jsonPayoutParams = payoutJson.getJSONArray(Constants.JSON_LOAN_Q_STATUS);
                        ArrayList<GetPayoutParamsLoanQStatusVO> getPayoutParamsLoanQStatusVOs = new ArrayList<>();
                        if (jsonPayoutParams.length() > 0) {
                            for (int i = 0; i < jsonPayoutParams.length(); i++) {
                                JSONArray getPayoutPrmsArray = jsonPayoutParams.getJSONArray(i);
                                for (int j = 0; j < getPayoutPrmsArray.length(); j++) {
                                    String json = getPayoutPrmsArray.getJSONObject(j).toString();
                                    GetPayoutParamsLoanQStatusVO getPayoutParamsLoanQStatusVO = gson.fromJson(json, GetPayoutParamsLoanQStatusVO.class);
                                    getPayoutParamsLoanQStatusVOs.add(getPayoutParamsLoanQStatusVO);
                                    // A null loan_status throws here, and the inner catch then
                                    // abandons the rest of the parse, leaving the list unset on
                                    // the VO.
                                    if (getPayoutParamsLoanQStatusVO.getLoan_status().equals("1")) { // Checking whether it is current loan.
                                        // Current Loan
                                        currentLoanParams = getPayoutParamsLoanQStatusVO;
                                    }
                                }
                            }
                            // The list is attached only when the outer array has entries; an empty
                            // array leaves the VO's own list untouched.
                            getPayoutParamsVO.setPayoutParamsLoanQStatusVOs(getPayoutParamsLoanQStatusVOs);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key ends parsing here, with the fields holding
                    // whatever was set so far.
                    e.printStackTrace();
                }
            } else {
                Utility.alertDialog(mActivity, R.string.err_queue_fetch_data, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*UPDATE USER VALUES*/
    private void setUserValues() {
        // Skips all borrower views when no current loan was found, leaving the layout's defaults.
        if (currentLoanParams != null) {
            txtCurrentLoanFullName.setText(currentLoanParams.getFull_name());
            // The bear avatar shows while loading and on failure; disk caching is off, so the
            // photo is not kept on disk between loads.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.img_bear_avatar)
                    .error(R.drawable.img_bear_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.HIGH);
            // The entry's image path is appended to the common base URL and passed through
            // AppController.rewriteUrl before loading.
            Glide.with(this.mActivity)
                    .load(AppController.rewriteUrl(Constants.URL_COMMON + currentLoanParams.getImage_url()))
                    .apply(options).into(imgCurrentLoanUser);

            // Both parts must be present; with either missing the line is cleared rather than
            // showing text such as "Town, null".
            if (this.currentLoanParams.getHome_town() != null && this.currentLoanParams.getHome_state() != null) {
                txtCurrentLoanTownState.setText(String.format(Locale.US, "%s, %s",
                        this.currentLoanParams.getHome_town(),
                        this.currentLoanParams.getHome_state()));
            } else
                txtCurrentLoanTownState.setText("");

            // A null bio leaves whatever text the layout already had.
            if (this.currentLoanParams.getBio() != null) {
                this.txtBio.setText(this.currentLoanParams.getBio());
            }
            // Non-competitive queues get an orange border and every other queue type a green one,
            // matching the help text.
            if (QueueTypeEnum.fromId(currentLoanParams.getQueueType()).equals(QueueTypeEnum.NonCompetitive))
                this.layoutImageBorder.setBackground(mActivity.getDrawable(R.drawable.orange_round_selector));
            else
                this.layoutImageBorder.setBackground(mActivity.getDrawable(R.drawable.green_round_selector));
        }
    }

    /**
     * Derives percentage from current_loan_paid over rounded_current_goal and fills the bar and
     * labels; any exception not caught inside hides the whole analytic block and is reported to
     * Crashlytics.
     */
    private void setAnalyticProgress() {
        try {
            if (getPayoutParamsVO != null) {
                String strLoanAmount = getPayoutParamsVO.getTotal_paid();
                String strLoanPaid = getPayoutParamsVO.getCurrent_loan_paid();
                String strLoanGoal = getPayoutParamsVO.getRounded_current_goal();
                getPayoutParamsVO.getTotalPercentage();
                this.txtQueueTitle.setText(getPayoutParamsVO.getCurrentGoalTitle());
                // An unparseable paid amount counts as 0 instead of failing, but an unparseable
                // goal throws through to the outer catch.
                double dbLoanPaid = 0;
                try {
                    dbLoanPaid = Double.parseDouble(strLoanPaid);
                } catch (NumberFormatException ignored) {
                }
                // For example, paid 2500 and goal 10000 give 25.0; a goal of 0 yields Infinity (or
                // NaN when paid is also 0), which the int cast turns into Integer.MAX_VALUE or 0.
                percentage = (dbLoanPaid * (double) 100) / Double.parseDouble(strLoanGoal);
                // Max is fixed at 100 so the truncated percentage can be passed straight in; 25.9
                // shows as 25.
                this.progressBarCurrentLoanPaid.setMax(100);
                this.progressBarCurrentLoanPaid.setProgress((int) percentage);

                // currentLoanParams can still be null here when no entry had status "1"; the call
                // then throws and the outer catch hides the block.
                if (QueueTypeEnum.fromId(currentLoanParams.getQueueType()).equals(QueueTypeEnum.NonCompetitive))
                    this.progressBarCurrentLoanPaid.setProgressDrawable(mActivity.getDrawable(R.drawable.custom_progressbar_main_orange));
                else
                    this.progressBarCurrentLoanPaid.setProgressDrawable(mActivity.getDrawable(R.drawable.custom_progressbar_main_green));

                // Posted to the main looper with a 500 ms delay so the bar has been laid out and
                // getMeasuredWidth returns its real width.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtProgressArrow.getLayoutParams();
                        int widthBar = progressBarCurrentLoanPaid.getMeasuredWidth();
                        int percentageInNumbers = (int) percentage;
                        // Filled width in pixels, computed in int arithmetic: 25% of an 800 px bar
                        // is 200.
                        widthBar = ((percentageInNumbers * widthBar) / 100);
                        int loadX[] = new int[2];
                        progressBarCurrentLoanPaid.getLocationOnScreen(loadX);
                        // Above 50% the left label is shown and the right one hidden; 50% or less
                        // does the opposite.
                        if (percentage > 50) {
                            txtAmountPaidLeft.setVisibility(View.VISIBLE);
                            txtAmountPaidRight.setVisibility(View.GONE);
                        } else {
                            txtAmountPaidRight.setVisibility(View.VISIBLE);
                            txtAmountPaidLeft.setVisibility(View.GONE);
                        }
                        // Moves the marker 20 px left of the fill's end, so a filled width of 200
                        // becomes a left margin of 180.
                        widthBar = (widthBar - 20);
                        params.setMargins(widthBar, params.topMargin, 0, 0);
                        txtProgressArrow.setLayoutParams(params);
                    }
                }, 500);
                // Groups thousands with commas and shows no decimals, e.g. 1234567 becomes
                // "1,234,567".
                DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                try {
                    // Amounts are cast to int first, dropping cents, so 12345.99 shows as $12,345;
                    // this header total comes from total_paid, not from the goal.
                    this.txtTotalAmount.setText(String.format(Locale.US, "$%s", decimalFormat.format((int) Double.parseDouble(strLoanAmount))));
                    this.txtZeroAmount.setText("$0");
                    // Both labels get the same text, e.g. "25% : $2,500"; the delayed runnable
                    // decides which one is visible.
                    this.txtAmountPaidLeft.setText(String.format(Locale.US, "%d%% : $%s", (int) percentage, decimalFormat.format((int) Double.parseDouble(strLoanPaid))));
                    this.txtAmountPaidRight.setText(String.format(Locale.US, "%d%% : $%s", (int) percentage, decimalFormat.format((int) Double.parseDouble(strLoanPaid))));
                    // The goal is formatted as a double, so DecimalFormat rounds it half-even
                    // instead of truncating it.
                    this.txtTotalAmount2.setText(String.format(Locale.US, "$%s", decimalFormat.format(Double.parseDouble(strLoanGoal))));
                } catch (NumberFormatException e) {
                    // Only the label text is skipped; the bar and the pending marker update set
                    // above remain.
                    Log.e(getClass().getName(), "Number format exception");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Hides the whole progress section, including any values already set in it.
            this.rltAnalyticProgress.setVisibility(View.GONE);
            Crashlytics.logException(e);
        }
    }

    /* Listeners */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                try {
                    switch (view.getId()) {
                        case R.id.imgCurrentLoanInfo:
                            // The only case handled; clicks from any other view id do nothing.
                            showHelpDialog("This is the current loan in funding.\n\nGreen Border: Competitive\nOrange Border: Less-competitive\n\nOnce this loan is fully funded, the opposite type will be funded next.");
                            break;
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        }
    };

    /* Info Dialog*/
    public void showHelpDialog(String message) {

        // isAdded keeps the dialog from opening after the fragment has left its activity.
        if (mActivity != null && this.isAdded()) {
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_invite_user);
            // Neither back nor an outside touch closes it; only the accept button does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView txtDetail = dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = dialog.findViewById(R.id.btnAccept);
            txtDetail.setText(message);
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
