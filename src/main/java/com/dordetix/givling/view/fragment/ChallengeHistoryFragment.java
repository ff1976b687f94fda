/*
 * Shows the signed-in user's challenge history, fetched once from the server, as a list that can
 * be filtered by a spinner and paged ten rows at a time. onCreateView inflates the layout,
 * onActivityCreated binds the views and starts the request, and iResponseCallback hands the reply
 * to executeGetChallengeHistory, which stores the rows and selects the all-challenges filter.
 * loadFilteredData rebuilds the filtered list from the full list, and loadListAccordingToPage cuts
 * the requested page out of it, installs a fresh adapter, stretches the list to fit every row and
 * calls reloadFooter. Paging state lives in currentPage and in the text of the three numbered
 * buttons, which reloadFooter and the click handler both read back.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.dordetix.givling.common.adapter.ChallengeHistoryAdapter;
import com.dordetix.givling.common.adapter.FilterSpinnerAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.CustomTypefaceSpan;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.service.async.AsyncGetUserChallengeHistory;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.JsonResChallengeHistoryVO;
import com.dordetix.givling.vo.RequestVO;
import com.dordetix.givling.vo.ResponseChallengeHistoryVO;

import java.util.ArrayList;

/**
 * Holds the three row lists, the current page and the pager buttons as shared mutable state, all
 * touched on the main thread by lifecycle callbacks, spinner and click listeners, and the network
 * callback.
 */
public class ChallengeHistoryFragment extends Fragment {

    /**
     * Used as the log tag for every DebugLog call in this class.
     */
    private String TAG = ChallengeHistoryFragment.class.getSimpleName();
    private View rootView;
    /**
     * Set by newInstance and again in onAttach; almost every method does nothing while it is null,
     * and it is cast to CoreActivity for the loading and error views, so the host must be a
     * CoreActivity.
     */
    private Activity mActivity;

    /**
     * Header labels and the empty-list message; all except txtNoChallengesFound get the bold font
     * in setTypeface.
     */
    private TextView txtUserName,txtChallengeHistory,txtDate,txtUser,imgStatus,txtCoins,txtNoChallengesFound;
    /**
     * btn1, btn2 and btn3 display page numbers as their text, and that text is read back to choose
     * the page to load and to shift the window of numbers, so the labels are part of the paging
     * state.
     */
    private Button btnPrevious,btnNext,btn1,btn2,btn3;

    private String strUserName,strUserId;

    private ListView mListView;
    /**
     * allChallengeHistoryVOs holds the server rows, filteredChallengeHistoryVOs the subset
     * matching the chosen filter, and pagedChallengeHistoryVOs the at most ten filtered rows on
     * screen; the last two are cleared and refilled rather than replaced, while the first is
     * replaced by the response list.
     */
    private ArrayList<JsonResChallengeHistoryVO> pagedChallengeHistoryVOs,allChallengeHistoryVOs,filteredChallengeHistoryVOs;
    private ChallengeHistoryAdapter challengeHistoryAdapter;
    private Spinner spinnerFilter;
    private FrameLayout frameLayout;
    /**
     * currentFilter starts at 8, the all-challenges case of loadFilteredData; currentPage is
     * 1-based and is what Next and Previous step from.
     */
    private int currentFilter = 8,currentPage = 1;
    private ToggleButton toggleBtnSound;

    /**
     * The activity is stored directly on the new instance; a fragment rebuilt through the empty
     * constructor gets it from onAttach instead.
     */
    public static ChallengeHistoryFragment newInstance(Activity mActivity) {
        ChallengeHistoryFragment fragment = new ChallengeHistoryFragment();
        fragment.mActivity = mActivity;
        return fragment;
    }

    public ChallengeHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After super.onAttach the host is reachable through getActivity, so a fragment recreated
        // by the system still ends up with mActivity set.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, not in onCreateView, so rootView must already be inflated, which
        // holds because onCreateView runs before onActivityCreated.
        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                setTypeface();

                //Track screen in analytics
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("ChallengeHistory");

                //Execute when internet is available
                if (Utility.isNetworkAvailable(mActivity)) {
                    //Show loading
                    ((CoreActivity) mActivity).showLoadingView(true);

                    //Fill request object
                    RequestVO requestVO = new RequestVO();
                    // The request carries the stored user id, or -1 when none is stored, and the
                    // stored token, or an empty string; the async task reports back through
                    // iResponseCallback.
                    JsonReqVO jsonReqVO = new JsonReqVO();
                    jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity,Constants.PREF_USER_ID,-1));
                    jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity,Constants.JSON_USER_TOKEN,""));
                    requestVO.setJson(jsonReqVO);

                    //Call async task to get user challenge history
                    new AsyncGetUserChallengeHistory(mActivity, requestVO, iResponseCallback).execute();
                } else {
                    //Hide loading
                    ((CoreActivity) mActivity).showLoadingView(false);

                    //No internet alert
                    Utility.alertDialog(mActivity,R.string.err_internet,false);
                }
            } catch (Exception e) {
                DebugLog.e(TAG,"Error at onCreateView");
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // view is kept so onActivityCreated can bind its children.
        rootView = inflater.inflate(R.layout.fragment_challenge_history, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toggle is bound in onActivityCreated, which precedes onResume, and is synced to the
        // stored sound flag on every resume, defaulting to on when the flag was never written.
        if(mActivity!=null){
            /**
             * Initialize Sound button
             */
            if(SharedData.getSharedPrefBoolean(mActivity,Constants.PREF_IS_SOUND_ON,true)){
                toggleBtnSound.setChecked(true);
            }else{
                toggleBtnSound.setChecked(false);
            }
        }
    }

    /**
     * Handle UI initialization
     */
    private void uiInitialize(final View rootView) {
        // Nothing can be bound without a host and an inflated view, so setup is skipped entirely.
        if(mActivity==null || rootView==null){
            return;
        }

        //Initializing lists
        this.filteredChallengeHistoryVOs = new ArrayList<>();
        this.pagedChallengeHistoryVOs = new ArrayList<>();
        this.allChallengeHistoryVOs = new ArrayList<>();

        //Initialize UI
        this.txtUserName = (TextView) rootView.findViewById(R.id.txtUserName);
        this.toggleBtnSound = (ToggleButton) rootView.findViewById(R.id.toggleBtnSound);
        this.frameLayout = (FrameLayout) rootView.findViewById(R.id.frame);
        this.txtChallengeHistory = (TextView) rootView.findViewById(R.id.txtChallengeHistory);
        this.txtDate = (TextView) rootView.findViewById(R.id.txtDate);
        this.txtUser = (TextView) rootView.findViewById(R.id.txtUser);
        this.imgStatus = (TextView) rootView.findViewById(R.id.imgStatus);
        this.txtCoins = (TextView) rootView.findViewById(R.id.txtCoins);
        this.txtNoChallengesFound = (TextView) rootView.findViewById(R.id.txtNoChallengesFound);
        this.btnPrevious = (Button) rootView.findViewById(R.id.btnPrevious);
        this.btn1 = (Button) rootView.findViewById(R.id.btn1);
        this.btn2 = (Button) rootView.findViewById(R.id.btn2);
        this.btn3 = (Button) rootView.findViewById(R.id.btn3);
        this.btnNext = (Button) rootView.findViewById(R.id.btnNext);
        this.spinnerFilter = (Spinner) rootView.findViewById(R.id.spinner_challenge_filter);
        this.mListView = (ListView) rootView.findViewById(R.id.lstChallenge);
        //Keep the parent from intercepting touches while the list is touched
        this.mListView.setOnTouchListener(new ListView.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN the parent is told not to intercept until ACTION_UP releases it;
                // every event is still passed to the list's own onTouchEvent and then reported as
                // consumed by returning true.
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                v.onTouchEvent(event);
                return true;
            }
        });

        // Spinner entries come from a string array and each position is used directly as the
        // filter type, so the array's order must match the cases of loadFilteredData, with
        // position 8 meaning all challenges.
        String[] result = getResources().getStringArray(R.array.challenge_filter);
        FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(mActivity, R.layout.lst_spinner_challenge_history, result);
        spinnerFilter.setAdapter(adapter);
        spinnerFilter.setSelected(false);
        spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                DebugLog.e(TAG,"selected :"+position);
                // The selected view can be null before the spinner lays it out; in that case the
                // selection is ignored and the list keeps its current content.
                if(view!=null){
                    TextView mSelectedItem = (TextView) view.findViewById(R.id.txtChallengeHistorySpinner);
                    CustomFont.overrideFonts(mActivity, mSelectedItem, Constants.BRANDON_BLACK);

                    //Clear filtered list
                    filteredChallengeHistoryVOs.clear();

                    // Every button is enabled first so that reloadFooter, or the empty-list branch
                    // of loadFilteredData, can disable just the ones that do not apply to the new
                    // filter.
                    resetButtons();

                    //Load data according to selected filter
                    if(allChallengeHistoryVOs!=null && filteredChallengeHistoryVOs!=null){
                        // Each position from 0 to 8 loads that filter at page 1; any other
                        // position falls through and nothing is reloaded.
                        switch (position){
                            case 0:
                                loadFilteredData(0,1);
                                break;
                            case 1:
                                loadFilteredData(1,1);
                                break;
                            case 2:
                                loadFilteredData(2,1);
                                break;
                            case 3:
                                loadFilteredData(3,1);
                                break;
                            case 4:
                                loadFilteredData(4,1);
                                break;
                            case 5:
                                loadFilteredData(5,1);
                                break;
                            case 6:
                                loadFilteredData(6,1);
                                break;
                            case 7:
                                loadFilteredData(7,1);
                                break;
                            case 8:
                                //All challenge history
                                loadFilteredData(8,1);
                                break;
                        }
                    }else{
                        DebugLog.e(TAG,"allChallengeHistoryVOs & filteredChallengeHistoryVOs is null");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /**
         * Set Listener
         */
        this.btnPrevious.setOnClickListener(onClick);
        this.btn1.setOnClickListener(onClick);
        this.btn2.setOnClickListener(onClick);
        this.btn3.setOnClickListener(onClick);
        this.btnNext.setOnClickListener(onClick);
        this.toggleBtnSound.setOnClickListener(onClick);

        //Set username
        Utility.setUsername(mActivity,txtUserName);
    }

    /**
     * Thin wrapper kept as the single entry point from loadFilteredData into paging.
     */
    private void loadData(int page) {
        //Load the requested page
        loadListAccordingToPage(page);
    }

    /**
     * Page n covers filtered indices (n-1)*10 through n*10-1. Example: page 3 gives endIndex 29
     * and startIndex 20; with 25 filtered rows the start check 25 > 20 passes, the end check 25 >
     * 29 fails, so rows 20 to 24 are copied and the page shows five rows.
     */
    public void loadListAccordingToPage(final int currentPage) {
        if(mActivity!=null){
            int startIndex = 0;
            int endIndex = currentPage*10 - 1;
            startIndex = endIndex - 9;
            try{
                // Page 1 is always redrawn, even for an empty filtered list, and Previous is
                // disabled because there is no earlier page.
                if(currentPage==1){
                    //Disable previous button
                    pagedChallengeHistoryVOs.clear();

                    btnPrevious.setEnabled(false);

                    //Checking filtered list is greater than 10
                    if(filteredChallengeHistoryVOs.size() > 10){
                        //Prepare page
                        for(int i=0;i<10;i++){
                            pagedChallengeHistoryVOs.add(filteredChallengeHistoryVOs.get(i));
                        }
                    }else{
                        //Prepare page
                        int upperBound = filteredChallengeHistoryVOs.size();
                        for(int i=0;i<upperBound;i++){
                            pagedChallengeHistoryVOs.add(filteredChallengeHistoryVOs.get(i));
                        }
                    }

                    //Notify adapter
                    challengeHistoryAdapter = new ChallengeHistoryAdapter(mActivity, R.layout.adapter_challenge_history, pagedChallengeHistoryVOs);
                    // The list height is then recomputed from the new rows so the page shows in
                    // full without the list scrolling.
                    mListView.setAdapter(challengeHistoryAdapter);

                    //ADJUST ROW HEIGHT
                    getListViewSize(mListView,frameLayout);
                    //Set currentPage and reload footer
                    this.currentPage = currentPage;
                    reloadFooter(currentPage);
                }else{
                    //Checking the page start exists in the filtered list
                    if(currentPage!=0 && filteredChallengeHistoryVOs.size() > startIndex){
                        //Clear list
                        pagedChallengeHistoryVOs.clear();
                        //Checking endIndex is within filteredChallengeHistoryVOs
                        if(filteredChallengeHistoryVOs.size() > endIndex){
                            // endIndex is inclusive here, hence the <= bound, which copies exactly
                            // ten rows when a full page exists.
                            for(int i=startIndex;i<=endIndex;i++){
                                pagedChallengeHistoryVOs.add(filteredChallengeHistoryVOs.get(i));
                            }
                        }else{
                            for(int i=startIndex;i<filteredChallengeHistoryVOs.size();i++){
                                pagedChallengeHistoryVOs.add(filteredChallengeHistoryVOs.get(i));
                            }

                        }

                        //Notify data
                        ChallengeHistoryAdapter adapter = new ChallengeHistoryAdapter(mActivity,R.layout.adapter_challenge_history,pagedChallengeHistoryVOs);
                        mListView.setAdapter(adapter);

                        //ADJUST ROW HEIGHT
                        getListViewSize(mListView,frameLayout);
                        //Set currentPage and reload footer
                        this.currentPage = currentPage;
                        // currentPage is updated before reloadFooter, and Previous is enabled
                        // afterwards for every page above 1 whichever branch ran.
                        reloadFooter(currentPage);
                    }else{
                        DebugLog.e(TAG,"page requested has filteredChallengeHistoryVOs.size() > lastIndex");
                        btnNext.setEnabled(false);
                    }

                    //Enable previous button
                    btnPrevious.setEnabled(true);
                }
            }catch (Exception e){
                DebugLog.e(TAG,"Error at loadListAccordingToPage");
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets Next, Previous and the three numbered buttons for the given page from the size of the
     * filtered list; it relies on resetButtons having run first, because several branches only
     * ever disable a button. Next is enabled when rows exist past the page: 25 rows on page 2
     * gives 25 > 20, so it is enabled; on page 3, 25 > 30 fails, so it is disabled.
     */
    public void reloadFooter(final int currentPage){
        try{
            //Check NEXT button should be enabled for currentPage requested
            if(filteredChallengeHistoryVOs.size() > (currentPage*10)){
                btnNext.setEnabled(true);
            }else{
                btnNext.setEnabled(false);
            }

            //Disable previous button if currentPage = 1
            if(currentPage==1){
                btnPrevious.setEnabled(false);
            }else{
                btnPrevious.setEnabled(true);
            }

            // Page 1 restores the labels 1, 2, 3 and selects btn1; btn2 is enabled above 10 rows
            // and btn3 above 20 rows, and the over-20 and over-30 branches set the same states.
            if(currentPage == 1){
                //Set button1 as 1, and so on for the other buttons
                btn1.setText("1"+Constants.BLANK_STRING);
                btn2.setText("2"+Constants.BLANK_STRING);
                btn3.setText("3"+Constants.BLANK_STRING);

                btn1.setEnabled(true);
                btn1.setSelected(true);

                // With ten rows or fewer only btn1 stays usable, and Next is disabled here too.
                if(filteredChallengeHistoryVOs.size()<=10){
                    btn2.setEnabled(false);
                    btn2.setSelected(false);
                    btn3.setEnabled(false);
                    btnNext.setEnabled(false);
                    btn3.setSelected(false);
                }else if(filteredChallengeHistoryVOs.size()>10 && filteredChallengeHistoryVOs.size()<=20){
                    btn2.setEnabled(true);
                    btn2.setSelected(false);
                    btn3.setEnabled(false);
                    btn3.setSelected(false);
                }else if(filteredChallengeHistoryVOs.size()>20 && filteredChallengeHistoryVOs.size() <= 30){
                    btn2.setEnabled(true);
                    btn2.setSelected(false);
                    btn3.setEnabled(true);
                    btn3.setSelected(false);
                }else{
                    btn2.setEnabled(true);
                    btn2.setSelected(false);
                    btn3.setEnabled(true);
                    btn3.setSelected(false);
                }
            }else if(currentPage == 2){
                //Select button2, and set the buttons as 1, 2, 3
                btn2.setEnabled(true);
                btn2.setSelected(true);
                if(filteredChallengeHistoryVOs.size()>10 && filteredChallengeHistoryVOs.size()<=20){
                    btn3.setEnabled(false);
                    btn3.setSelected(false);
                    btn1.setEnabled(true);
                    btn1.setSelected(false);
                }else if(filteredChallengeHistoryVOs.size()>20 && filteredChallengeHistoryVOs.size() <= 30){
                    btn3.setEnabled(true);
                    btn3.setSelected(false);
                    btn1.setEnabled(true);
                    btn1.setSelected(false);
                }else{
                    btn3.setEnabled(true);
                    btn3.setSelected(false);
                    btn1.setEnabled(true);
                    btn1.setSelected(false);
                }
                btn1.setText("1"+Constants.BLANK_STRING);
                btn2.setText("2"+Constants.BLANK_STRING);
                btn3.setText("3"+Constants.BLANK_STRING);
            }else{
                // From page 3 up, the window of numbers shifts according to which button currently
                // shows the requested page, and every label is rewritten around it.
                boolean isBtn1 = false,isBtn2=false,isBtn3=false;
                // Built the same way the labels are written so that the text comparison below can
                // match; the parseInt calls on it and the click handler's parse of the labels need
                // the label text to stay a plain number.
                String current = currentPage +""+Constants.BLANK_STRING;

                isBtn1 = btn1.getText().toString().equals(current);
                isBtn2 = btn2.getText().toString().equals(current);
                isBtn3 = btn3.getText().toString().equals(current);

                // The page is on btn1: labels become page, page+1 and page+2, btn2 is enabled when
                // rows exist past this page and btn3 when they exist past the next one. Example:
                // page 5 with 57 rows gives labels 5, 6, 7, btn2 on because 57 > 50, and btn3 off
                // because 57 <= 60.
                if(isBtn1){
                    btn1.setEnabled(true);
                    btn1.setSelected(true);
                    btn2.setSelected(false);
                    btn3.setSelected(false);

                    if(filteredChallengeHistoryVOs.size() <= (currentPage*10)){
                        btn2.setEnabled(false);
                        btn3.setEnabled(false);
                    }else if(filteredChallengeHistoryVOs.size()>(currentPage*10) && filteredChallengeHistoryVOs.size() <= ((currentPage*10)+10)){
                        btn2.setEnabled(true);
                        btn3.setEnabled(false);
                    }else if(filteredChallengeHistoryVOs.size()>((currentPage*10)+10) && filteredChallengeHistoryVOs.size() <= ((currentPage*10)+20)){
                        btn2.setEnabled(true);
                        btn3.setEnabled(true);
                    }else{
                        btn2.setEnabled(true);
                        btn3.setEnabled(true);
                    }
                    btn1.setText(current);
                    btn2.setText(Integer.parseInt(current)+1+Constants.BLANK_STRING);
                    btn3.setText(Integer.parseInt(current)+2+Constants.BLANK_STRING);
                }else if(isBtn2){
                    btn2.setEnabled(true);
                    btn2.setSelected(true);
                    btn1.setSelected(false);
                    btn3.setSelected(false);
                    if(filteredChallengeHistoryVOs.size() <= (currentPage*10)){
                        btn3.setEnabled(false);
                    }else{
                        btn3.setEnabled(true);
                    }

                    btn1.setText(Integer.parseInt(current)-1+Constants.BLANK_STRING);
                    btn2.setText(current);
                    btn3.setText(Integer.parseInt(current)+1+Constants.BLANK_STRING);
                }else if(isBtn3){
                    btn3.setEnabled(true);
                    btn3.setSelected(true);
                    btn1.setSelected(false);
                    btn2.setSelected(false);

                    btn1.setText(Integer.parseInt(current)-2+Constants.BLANK_STRING);
                    btn2.setText(Integer.parseInt(current)-1+Constants.BLANK_STRING);
                    btn3.setText(current);
                }else{
                    btn3.setEnabled(true);
                    btn3.setSelected(true);
                    btn1.setSelected(false);
                    btn2.setSelected(false);

                    btn1.setText(Integer.parseInt(current)-2+Constants.BLANK_STRING);
                    btn2.setText(Integer.parseInt(current)-1+Constants.BLANK_STRING);
                    btn3.setText(current);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DebugLog.e(TAG,"Error at reloadFooter");
        }
    }

    /**
     * Click Listener
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mActivity!=null){
                int pageNo = 0;
                switch (v.getId()){
                    // Next loads currentPage+1 only when rows exist past the current page: with 21
                    // rows on page 2, 21 > 20 loads page 3; otherwise Next is simply disabled.
                    case R.id.btnNext:
                        //Reset buttons on click
                        resetButtons();

                        pageNo = currentPage;
                        if((filteredChallengeHistoryVOs.size()) > (currentPage*10)){
                            loadListAccordingToPage(currentPage + 1);
                        }else{
                            btnNext.setEnabled(false);
                        }

                        break;
                    // Previous loads currentPage-1 except on page 1, where it just disables
                    // itself.
                    case R.id.btnPrevious:
                        //Reset buttons on click
                        resetButtons();

                        if(currentPage != 1){
                            loadListAccordingToPage(currentPage -1);
                        }else{
                            btnPrevious.setEnabled(false);
                        }
                        break;
                    // Each numbered button loads whatever page its label shows, so the label text
                    // is the only link between a button and its page.
                    case R.id.btn1:
                        //Reset buttons on click
                        resetButtons();

                        pageNo = Integer.parseInt(btn1.getText().toString());
                        loadListAccordingToPage(pageNo);
                        break;
                    case R.id.btn2:
                        //Reset buttons on click
                        resetButtons();

                        pageNo = Integer.parseInt(btn2.getText().toString());
                        loadListAccordingToPage(pageNo);
                        break;
                    case R.id.btn3:
                        //Reset buttons on click
                        resetButtons();

                        pageNo = Integer.parseInt(btn3.getText().toString());
                        loadListAccordingToPage(pageNo);
                        break;
                    // The toggle's new checked state is written to the sound flag that onResume
                    // reads back.
                    case R.id.toggleBtnSound:
                        if(toggleBtnSound.isChecked()){
                            SharedData.setSharedPrefBoolean(mActivity,Constants.PREF_IS_SOUND_ON,true);
                        }else{
                            SharedData.setSharedPrefBoolean(mActivity,Constants.PREF_IS_SOUND_ON,false);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Append filter and populate list
     * filterType:
     * <li> hasChallenged == 0 : 0 </li>
     * <li> hasChallenged == 1 : 1 </li>
     * <li> winnerFlag == 1 : 2 </li>
     * <li> winnerFlag == 2 : 3 </li>
     * <li> winnerFlag == 0 : 4 </li>
     * <li> winnerFlag == 3 : 5 </li>
     * <li> winnerFlag == 4 : 6 </li>
     * <li> winnerFlag == 5 : 7 </li>
     * <li> all challenges : 8 and any other value </li>
     */
    public void loadFilteredData(final int filterType,final int page){
        // Each case clears filteredChallengeHistoryVOs and copies the matching rows from
        // allChallengeHistoryVOs in server order; every row's challenge data must be non-null,
        // since a null one throws into the catch below, which only logs it and leaves the list
        // partly filled and the screen unchanged.
        try{
            switch (filterType){
                // Cases 0 and 1 test the hasChallenged value of each row's challenge data, and
                // cases 2 to 7 test its winnerFlag, as listed in the method's doc comment.
                case 0:
                    currentFilter = 0;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        if(result.getChallengeData().getHasChallenged()==0){
                            filteredChallengeHistoryVOs.add(result);
                        }
                    }
                    break;
                case 1:
                    currentFilter = 1;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        if(result.getChallengeData().getHasChallenged()==1){
                            filteredChallengeHistoryVOs.add(result);
                        }
                    }
                    break;
                case 2:
                    currentFilter = 2;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        if(result.getChallengeData().getWinnerFlag()==1){
                            filteredChallengeHistoryVOs.add(result);
                        }
                    }
                    break;
                case 3:
                    currentFilter = 3;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        if(result.getChallengeData().getWinnerFlag()==2){
                            filteredChallengeHistoryVOs.add(result);
                        }
                    }
                    break;
                case 4:
                    currentFilter = 4;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        if(result.getChallengeData().getWinnerFlag()==0){
                            filteredChallengeHistoryVOs.add(result);
                        }
                    }
                    break;
                case 5:
                    currentFilter = 5;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        if(result.getChallengeData().getWinnerFlag()==3){
                            filteredChallengeHistoryVOs.add(result);
                        }
                    }
                    break;
                case 6:
                    currentFilter = 6;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        if(result.getChallengeData().getWinnerFlag()==4){
                            filteredChallengeHistoryVOs.add(result);
                        }
                    }
                    break;
                case 7:
                    currentFilter = 7;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        if(result.getChallengeData().getWinnerFlag()==5){
                            filteredChallengeHistoryVOs.add(result);
                        }
                    }
                    break;
                // Case 8 and any value outside 0 to 8 copy every row, so an unknown filter falls
                // back to all challenges.
                case 8:
                    //All challenge history
                    currentFilter = 8;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        filteredChallengeHistoryVOs.add(result);
                    }
                    break;
                default:
                    currentFilter = 8;
                    filteredChallengeHistoryVOs.clear();
                    for(JsonResChallengeHistoryVO result:allChallengeHistoryVOs){
                        filteredChallengeHistoryVOs.add(result);
                    }
                    break;
            }

            //Reload
            if(filteredChallengeHistoryVOs.size() > 0){
                txtNoChallengesFound.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                loadData(page);
            }else{
                // An empty result hides the list and its frame, shows the no-challenges message
                // and leaves only btn1 selected, without changing currentPage or the button
                // labels.
                txtNoChallengesFound.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);

                btnPrevious.setEnabled(false);
                btnNext.setEnabled(false);

                btn2.setEnabled(false);
                btn3.setEnabled(false);
                btn1.setSelected(true);
            }
        }catch (Exception e){
            DebugLog.e(TAG,"Error at loadFilteredData()");
            e.printStackTrace();
        }
    }

    /**
     * Set Type face
     */
    private void setTypeface(){
        if(mActivity!=null){
            CustomFont.overrideFonts(mActivity,this.txtUserName,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.txtChallengeHistory,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.txtDate,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.txtUser,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.imgStatus,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.txtCoins,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.btnPrevious,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.btn1,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.btn2,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.btn3,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.btnNext,Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity,this.txtNoChallengesFound,Constants.BRANDON_REGULAR);
        }
    }

    /**
     * Sizes the list to the full height of its rows, which only works while the adapter is a
     * ChallengeHistoryAdapter; any other adapter throws a ClassCastException that the catch
     * absorbs, leaving the sizes untouched.
     */
    public static void getListViewSize(ListView listView,FrameLayout frameLayout) {
        try{
            ChallengeHistoryAdapter adapter = (ChallengeHistoryAdapter) listView.getAdapter();

            //check adapter if null
            if (adapter == null) {
                return;
            }
            int totalHeight = 0;
            View view = null;
            // Each row is built through the adapter, reusing the previous row as the convert view,
            // and measured with both measure specs at 0, which means UNSPECIFIED, so each row
            // reports its natural height.
            for (int i = 0; i < adapter.getCount(); i++) {
                view = adapter.getView(i, view, listView);
                view.measure(0, 0);
                adapter.getItem(i);//DEBUG
                totalHeight += view.getMeasuredHeight();
            }
            // The list gets the row heights plus one divider between each pair of rows, and the
            // frame gets 10 pixels more. Example: ten rows of 80 pixels and a 2-pixel divider give
            // 800 + 18 = 818 for the list and 828 for the frame.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            ViewGroup.LayoutParams frmParams = frameLayout.getLayoutParams();

            //ListView Height
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));

            //FrameLayout Height
            frmParams.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)) + 10;

            listView.setLayoutParams(params);

            // The frame's layout params are applied only when the computed height is positive.
            if(frmParams.height > 0 ){
                frameLayout.setLayoutParams(frmParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reset buttons
     */
    private void resetButtons(){
        // Clears the selection on all five pager buttons and enables them all; callers depend on
        // reloadFooter or loadFilteredData to disable the ones that do not apply, and the branch
        // of loadListAccordingToPage for a page past the end only disables Next again.
        if(mActivity!=null){
            this.btnPrevious.setSelected(false);
            this.btnNext.setSelected(false);
            this.btn1.setSelected(false);
            this.btn2.setSelected(false);
            this.btn3.setSelected(false);

            this.btnPrevious.setEnabled(true);
            this.btnNext.setEnabled(true);
            this.btn1.setEnabled(true);
            this.btn2.setEnabled(true);
            this.btn3.setEnabled(true);
        }
    }

    /**
     * Method to show username with user id
     */
    private void setUsername(){
        if(mActivity != null){
            try{
                strUserName = SharedData.getSharedPrefString(mActivity,Constants.PREF_USER_NICKNAME,Constants.BLANK_STRING);
                strUserId = String.valueOf(SharedData.getSharedPrefInteger(mActivity,Constants.PREF_USER_ID,Constants.ERROR_INDICATOR));

                //Nickname should not be blank
                if(strUserName.equalsIgnoreCase(Constants.BLANK_STRING)){
                    SharedData.setSharedPrefString(mActivity,Constants.PREF_USER_NICKNAME,Constants.TEST_USER);
                }

                Typeface bold = Typeface.createFromAsset(mActivity.getAssets(), Constants.FONT_FILE_BRANDON_BLACK);
                Typeface regular = Typeface.createFromAsset(mActivity.getAssets(), Constants.FONT_FILE_BRANDON_REGULAR);

                SpannableStringBuilder description = new SpannableStringBuilder(txtUserName.getText()
                        + Constants.BLANK_STRING
                        + strUserName + Constants.BLANK_STRING + Constants.EXCLAMATION_STRING + Constants.SPACE_STRING+
                        Constants.STRING_HASH+strUserId);


                description.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, bold),
                        txtUserName.getText().length() - 1,
                        txtUserName.getText().length() + strUserName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                description.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, regular), 0,
                        txtUserName.getText().length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                description.setSpan(new CustomTypefaceSpan(Constants.BLANK_STRING, regular), (txtUserName.getText().length() + strUserName.length()),
                        description.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                ForegroundColorSpan foregroundSpanOrange = new ForegroundColorSpan(getResources().getColor(R.color.light_orange));
                description.setSpan(foregroundSpanOrange, 13, (strUserName.length()+13), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                txtUserName.setText(description);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to execute after receiving response of getChallengeHistory
     *
     * @param responseChallengeHistoryVO
     */
    private void executeGetChallengeHistory(Object responseChallengeHistoryVO) {

        //Parse Response VO
        Gson gson = new Gson();
        // The result object is turned back into text and parsed with Gson; a JsonSyntaxException
        // is not caught here and reaches the catch in onResponseSuccess, which logs the raw JSON.
        ResponseChallengeHistoryVO responseVO = gson.fromJson(responseChallengeHistoryVO.toString(), ResponseChallengeHistoryVO.class);

        // A null parse result falls to the generic error view at the end.
        if (responseVO != null) {
            // Only a response flagged as successful replaces the rows; it also zeroes the stored
            // unread-notification count and the host's badge, while a failure shows the server's
            // message instead.
            if (responseVO.isResponse()) {

                //Set response to List
                allChallengeHistoryVOs = (ArrayList<JsonResChallengeHistoryVO>) responseVO.getJson();

                ((CoreActivity) mActivity).showLoadingView(false);

                //DEFAULT SELECTION
                if (spinnerFilter.getSelectedItemPosition() == 8) {
                    // When the spinner already sits on position 8, setSelection(8) would not fire
                    // onItemSelected, so the reset and the load happen here; otherwise
                    // setSelection triggers the listener, which does them.
                    resetButtons();
                    loadFilteredData(8,1);
                } else {
                    spinnerFilter.setSelection(8);
                }

                //Remove unread count
                SharedData.setSharedPrefInteger(mActivity,Constants.PREF_UNREAD_NOTIFICATION,0);
                ((CoreActivity) mActivity).setUnreadCount(0);

            } else {
                //Hide loading view and show server error
                ((CoreActivity) mActivity).showLoadingView(false);
                ((CoreActivity) mActivity).showServerError(responseVO.getMessage());
            }
        } else {
            //Hide Loading view and show error
            ((CoreActivity) mActivity).showLoadingView(false);
            ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
        }
    }

    /**
     * Response Callback
     */
    IResponseCallback iResponseCallback = new IResponseCallback() {
        // Dispatches on the service URL; only the challenge history URL is handled, and any other
        // URL, or a null one, shows the generic error and hides the loading view.
        @Override
        public void onResponseSuccess(String webServiceUrl, String methodName, Object resultObj) {
            if (mActivity != null) {
                try {
                    if (webServiceUrl != null) {
                        switch (webServiceUrl) {
                            case Constants.URL_GET_USER_CHALLENGE_HISTORY:
                                executeGetChallengeHistory(resultObj);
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
                    //Log JSON & Exception
                    Utility.logJsonException(mActivity, webServiceUrl, methodName, resultObj.toString(), e.getMessage());
                    //Show error
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), Constants.JSON_ERROR_SERVER);
                } catch (Exception e) {
                    // Any other failure, including one raised inside executeGetChallengeHistory,
                    // hides the loading view and shows the generic error.
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
                }
            }
        }

        // Errors from the request show the timeout error view and hide the loading view while the
        // fragment is added; otherwise a short toast with the generic error is shown.
        @Override
        public void onResponseError(String webServiceUrl, String methodName, Object errorObj) {
            if (mActivity != null) {
                try {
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

}
