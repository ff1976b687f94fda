/*
 * Shows the signed-in user's Q factor history screen: a total, a ranking per queue colour and a
 * list of entries fetched from the server. After the view is inflated, onActivityCreated binds the
 * widgets, applies fonts and starts an async report request carrying the stored user id and token.
 * The result comes back through iResponseCallback, which routes the report URL to
 * executeGetChallengeHistory to fill the labels and then to loadData to build the list adapter.
 * The host activity is cast to CoreActivity throughout for its loading, error and menu views, so
 * this fragment only works inside that activity type.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.QFactorHistoryAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncGetUserQfactorHistory;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.JsonResQFReport;
import com.dordetix.givling.vo.QEntry;
import com.dordetix.givling.vo.QEntryCreatedOnComparator;
import com.dordetix.givling.vo.QueueRanking;
import com.dordetix.givling.vo.QueueTypeEnum;
import com.dordetix.givling.vo.RequestVO;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class QFactorHistoryFragment extends Fragment {

    private String TAG = ChallengeHistoryFragment.class.getSimpleName();

    /**
     * Host activity used for preferences, dialogs and CoreActivity calls; every entry point checks
     * it for null before doing any work.
     */
    private Activity mActivity;
    private View rootView;

    private TextView txtUserName;
    private ToggleButton toggleBtnSound;
    private TextView txtChallengeHistory, txtDate, txtTime, txtType, txtPoints, txtNoChallengesFound, txtQPoints;
    private ImageView imageButtonGreen, imageButtonOrange;
    private ListView mListView;
    private ImageView imgInfo;

    private QFactorHistoryAdapter qFactorHistoryAdapter;

    /**
     * Starts empty in uiInitialize and is replaced wholesale by the list parsed from a successful
     * report, so it may hold a different instance than the one first created.
     */
    private ArrayList<QEntry> allChallengeHistoryVOs;
    private ArrayList<QEntry> pagedChallengeHistoryVOs;
    private TextView txtGreenRanking, txtOrangeRanking;
    private FrameLayout frameLayout;

    public QFactorHistoryFragment() {
    }

    /**
     * Sets the activity directly so the field is usable before attachment; onAttach later
     * overwrites it with the activity the fragment is actually attached to.
     */
    public static QFactorHistoryFragment newInstance(Activity activity) {
        QFactorHistoryFragment fragment = new QFactorHistoryFragment();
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Relies on onCreateView having already stored rootView, since the framework calls it
        // before this method; uiInitialize skips all binding if rootView is null.
        super.onActivityCreated(savedInstanceState);
        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                setTypeface();
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("ChallengeHistory");
                // Only the network request depends on connectivity; widgets and fonts are set up
                // either way, and without a network the loading view is hidden and an alert is
                // shown instead.
                if (Utility.isNetworkAvailable(mActivity)) {
                    ((CoreActivity) mActivity).showLoadingView(true);
                    RequestVO requestVO = new RequestVO();
                    JsonReqVO jsonReqVO = new JsonReqVO();
                    // Falls back to -1 for the id and an empty token when nothing is stored, and
                    // the request is still sent with those values.
                    jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, -1));
                    jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, ""));
                    requestVO.setJson(jsonReqVO);
                    // Runs asynchronously; the loading view shown above stays up until one of the
                    // callback paths hides it.
                    new AsyncGetUserQfactorHistory(mActivity, jsonReqVO, iResponseCallback).execute();
                } else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
            } catch (Exception e) {
                DebugLog.e(TAG, "Error at onCreateView");
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qfactor_history, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        // Reflects the stored sound preference on the toggle each time the screen returns to the
        // foreground, treating a missing preference as sound on.
        super.onResume();
        if (mActivity != null) {
            if (SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true)) {
                toggleBtnSound.setChecked(true);
            } else {
                toggleBtnSound.setChecked(false);
            }
        }
    }


    /**
     * Binds every widget and listener the response handler later writes to, so it must run before
     * any response can arrive.
     */
    private void uiInitialize(View rootView) {
        if (mActivity != null && rootView != null) {
            allChallengeHistoryVOs = new ArrayList<>();
            pagedChallengeHistoryVOs = new ArrayList<>();
            txtUserName = (TextView) rootView.findViewById(R.id.txtUserName);
            toggleBtnSound = (ToggleButton) rootView.findViewById(R.id.toggleBtnSound);
            frameLayout = (FrameLayout) rootView.findViewById(R.id.frame);
            txtQPoints = (TextView) rootView.findViewById(R.id.txtQFactorPoint);
            txtGreenRanking = (TextView) rootView.findViewById(R.id.txtGreenRanking);
            txtOrangeRanking = (TextView) rootView.findViewById(R.id.txtOrangeRanking);
            txtChallengeHistory = (TextView) rootView.findViewById(R.id.txtChallengeHistory);
            txtDate = (TextView) rootView.findViewById(R.id.txtDate);
            txtTime = (TextView) rootView.findViewById(R.id.txtTime);
            txtType = (TextView) rootView.findViewById(R.id.txtType);
            txtPoints = (TextView) rootView.findViewById(R.id.txtPoints);
            txtNoChallengesFound = (TextView) rootView.findViewById(R.id.txtNoChallengesFound);
            imageButtonGreen = (ImageView) rootView.findViewById(R.id.imgInfoGreen);
            imageButtonOrange = (ImageView) rootView.findViewById(R.id.imgInfoOrange);
            imageButtonGreen.setOnClickListener(onClick);
            imageButtonOrange.setOnClickListener(onClick);
            // Placeholder rankings stay visible unless the report lists a ranking for that queue
            // colour.
            txtGreenRanking.setText("N/A");
            txtOrangeRanking.setText("N/A");
            imgInfo = (ImageView) rootView.findViewById(R.id.imgInfo);
            imgInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQFactorDialog();
                }
            });

            mListView = (ListView) rootView.findViewById(R.id.lstQfactors);
            // Lets the list scroll inside a scrolling parent by claiming the gesture on touch down
            // and releasing it on touch up.
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow ScrollView to intercept touch events.
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Handle ListView touch events.
                    view.onTouchEvent(event);
                    return true;
                }
            });

            Utility.setUsername(mActivity, txtUserName);
        }
    }

    /**
     * Builds a cancellable, untitled dialog explaining the Q factor and showing the stored total,
     * dismissed by its accept button or a touch outside.
     */
    public void showQFactorDialog() {
        if (mActivity != null) {
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_coin_tap);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            TextView txtQFactoryTitle = (TextView) dialog.findViewById(R.id.txtQFactoryTitle);
            CustomFont.overrideFonts(mActivity, txtQFactoryTitle, Constants.BRANDON_BLACK);
            TextView txtInfo = (TextView) dialog.findViewById(R.id.txtInfo);
            SpannableStringBuilder StrBldr = new SpannableStringBuilder(mActivity.getString(R.string.qfactor_detail_txt));
          String temp =  mActivity.getString(R.string.qfactor_detail_txt);
            // The bold run starts at the first occurrence of the phrase and runs to the end of the
            // text, so the localized string is expected to contain that exact phrase; for a
            // 200-character string with the phrase at index 150, characters 150 to 199 are bold.
            StrBldr.setSpan(new StyleSpan(Typeface.BOLD), temp.indexOf("you get the most"),
                    temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtInfo.setText(StrBldr);
            CustomFont.overrideFonts(mActivity, txtInfo, Constants.BRANDON_REGULAR);
            TextView txtQFactorPoints = (TextView) dialog.findViewById(R.id.txtQFactorPoints);
            // Shows the total kept in preferences, defaulting to "0", not the value loaded by this
            // screen's request.
            txtQFactorPoints.setText(SharedData.getSharedPrefString(mActivity, Constants.PREF_Q_FACTOR_TOTAL, "0"));
            CustomFont.overrideFonts(mActivity, txtQFactorPoints, Constants.BRANDON_BLACK);
            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Shared callback for the async request; each path hides the loading view or replaces it with
     * an error view so the screen is not left spinning.
     */
    IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String url, String jsonReq, Object responseObject) {
            if (mActivity != null) {
                try {
                    if (url != null) {
                        // Only the Q factor report URL is handled; a response for any other URL
                        // just hides the loading view.
                        switch (url) {
                            case Constants.URL_GET_Q_FACTOR_REPORT:
                                executeGetChallengeHistory(responseObject);
                                break;
                            default:
                                ((CoreActivity) mActivity).showLoadingView(false);
                        }
                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                    }
                } catch (JsonSyntaxException e) {
                    // Gson parse failures in executeGetChallengeHistory land here and are logged
                    // with the URL, request and raw response before the server error view is
                    // shown.
                    Utility.logJsonException(mActivity, url, jsonReq, responseObject.toString(), e.getMessage());
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
                }
            }
        }

        @Override
        public void onResponseError(String url, String jsonReq, Object responseObject) {
            if (mActivity != null) {
                try {
                    // Resources are read through the fragment only while it is added; otherwise
                    // the error is reported as a short toast.
                    if (isAdded()) {
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                        ((CoreActivity) mActivity).showLoadingView(false);
                    } else {
                        Toast.makeText(mActivity, getString(R.string.err_error_occurred),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity != null) {
                try {
                    // An open side menu is closed first so the infographic opens over the screen
                    // rather than behind the menu.
                    if (((CoreActivity) mActivity).isMenuOpen) {
                        ((CoreActivity) mActivity).closeMenuList();
                    }
                    switch (v.getId()) {
                        case R.id.imgInfoGreen:
                            ((CoreActivity) mActivity).fragmentHelper.loadGenericWebViewFragment(mActivity, Constants.QUEUE_GREEN_INFOGRAPHIC, true);
                            break;
                        case R.id.imgInfoOrange:
                            ((CoreActivity) mActivity).fragmentHelper.loadGenericWebViewFragment(mActivity, Constants.QUEUE_ORANGE_INFOGRAPHIC, true);
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void loadData() {

        // Orders the entries with QEntryCreatedOnComparator before they reach the adapter, so the
        // list shows them in that comparator's order.
        Collections.sort(allChallengeHistoryVOs, new QEntryCreatedOnComparator());
        if (mActivity != null) {
            try {
                // A new adapter is created on each load instead of updating an existing one, so
                // the list always reflects the current allChallengeHistoryVOs.
                qFactorHistoryAdapter = new QFactorHistoryAdapter(mActivity,
                        R.layout.list_row_q_factor, allChallengeHistoryVOs);
                mListView.setAdapter(qFactorHistoryAdapter);
            } catch (Exception e) {
                DebugLog.e(TAG, "Error at loadListAccordingToPage");
                e.printStackTrace();
            }
        }

    }

    private void setTypeface() {
        if (mActivity != null) {
            // Headers use the black weight and the empty-state message uses the regular weight.
            CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtChallengeHistory, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtDate, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtTime, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtType, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtPoints, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtNoChallengesFound, Constants.BRANDON_REGULAR);
        }
    }

    private void executeGetChallengeHistory(Object responseObject) {
        // Gson throws JsonSyntaxException for malformed JSON, which propagates to
        // onResponseSuccess; a null result takes the generic error branch at the end.
        JsonResQFReport jsonResQFReport = new Gson().fromJson(responseObject.toString(), JsonResQFReport.class);
        if (jsonResQFReport != null) {
            // Success is signalled by the string "true" in the response field; any other value is
            // shown as an empty history.
            if (jsonResQFReport.getResponse().equals("true")) {
                allChallengeHistoryVOs = jsonResQFReport.getqEntries().getqEntries();
                ((CoreActivity) mActivity).showLoadingView(false);
                // The total is formatted with US grouping, so a total of 12345 is shown as
                // "12,345".
                txtQPoints.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(jsonResQFReport.getqEntries().getTotal())));

                if (jsonResQFReport.getqEntries().getQueueRankingList() != null && jsonResQFReport.getqEntries().getQueueRankingList().size() > 0) {
                    for (QueueRanking queueRanking : jsonResQFReport.getqEntries().getQueueRankingList()) {
                        // Only the NonCompetitive queue type maps to the orange label; every other
                        // type writes the green label, and a later entry of the same colour
                        // overwrites an earlier one, so a position of 1500 shows as "#1,500".
                        if (QueueTypeEnum.fromId(queueRanking.getQueueType()).equals(QueueTypeEnum.NonCompetitive)) {
                            txtOrangeRanking.setText("#" + NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(queueRanking.getPosition())));
                        } else {
                            txtGreenRanking.setText("#" + NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(queueRanking.getPosition())));
                        }
                    }
                }

                // The list is filled only after the labels are set, and a successful load also
                // clears the unread notification count both in preferences and on the activity
                // badge.
                loadData();
                SharedData.setSharedPrefInteger(mActivity, Constants.PREF_UNREAD_NOTIFICATION, 0);
                ((CoreActivity) mActivity).setUnreadCount(0);
            } else {
                ((CoreActivity) mActivity).showLoadingView(false);
                txtNoChallengesFound.setVisibility(View.VISIBLE);
                // INVISIBLE hides the list but keeps its layout space, leaving the empty-state
                // message visible in its place.
                mListView.setVisibility(View.INVISIBLE);
            }
        } else {
            ((CoreActivity) mActivity).showLoadingView(false);
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
        }
    }
}
