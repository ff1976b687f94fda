/*
 * Shows the user's message cards in a list, with a card built from saved payout details always
 * placed first. Once the host activity is created, onActivityCreated finds the views. When the
 * network is up, it shows the loading view and starts AsyncGetMessages with iResponseCallback. A
 * successful messages response goes to executeGetMessageCards, which parses the cards with Gson,
 * hides the loading view, hands the list to loadData and resets the stored and displayed unread
 * count to zero. The host activity is cast to CoreActivity throughout, so it must be one, and the
 * close button returns to the start fragment.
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
import com.dordetix.givling.common.adapter.MessageCardAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncGetMessages;
import com.dordetix.givling.vo.JsonReqVO;
import com.dordetix.givling.vo.MessageCard.MessageCard;
import com.dordetix.givling.vo.RequestVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class to show MessageCard information.
 */
public class MessageCardFragment extends Fragment {

    /**
     * Host activity used for every UI, preference and callback call. It is set by newInstance and
     * replaced in onAttach, and each entry point does nothing while it is null.
     */
    private Activity mActivity;
    private View rootView;

    private ListView mListView;
    private Button mCloseButton;
    private MessageCardAdapter mMessageCardAdapter;
    private TextView mTextNoMessageCardsFound;
    /**
     * Rebuilt from scratch on every messages response, so cards from earlier responses never pile
     * up; index 0 always holds the current game card.
     */
    private ArrayList<MessageCard> mMessageCardList;

    /**
     * Function to get instance of fragment.
     *
     * @param activity {@link Activity} object.
     * @return Fragments instance.
     */
    public static MessageCardFragment newInstance(Activity activity) {
        MessageCardFragment fragmentFirst = new MessageCardFragment();
        // Keeps the given activity so the fragment has one even before onAttach supplies the
        // attached activity.
        fragmentFirst.mActivity = activity;
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_card, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity can still be null here, so in that case the reference given to newInstance
        // is kept.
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
        if (mActivity != null) {
            try {
                // Views are looked up before the request starts because the response path reaches
                // mListView through loadData.
                uiInitialize(rootView);
                // Without a connection no request is made; the loading view is hidden and an alert
                // with the internet error is shown instead.
                if (Utility.isNetworkAvailable(mActivity)) {
                    ((CoreActivity) mActivity).showLoadingView(true);
                    getMessageCardData();
                } else {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    Utility.alertDialog(mActivity, R.string.err_internet, false);
                }
            } catch (Exception e) {
                // Setup failures are reported to Crashlytics and otherwise ignored, leaving the
                // screen as inflated.
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to initialize fragment UI.
     *
     * @param rootView {@link View} object.
     */
    private void uiInitialize(View rootView) {
        if (mActivity != null) {
            try {
                mTextNoMessageCardsFound = (TextView) rootView.findViewById(R.id.textNoMessageCardsFound);
                mListView = (ListView) rootView.findViewById(R.id.listMessageCard);
                mCloseButton = (Button) rootView.findViewById(R.id.btnMessagesClose);
                CustomFont.overrideFonts(mActivity, mTextNoMessageCardsFound, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, mCloseButton, Constants.BRANDON_BLACK);
                mCloseButton.setOnClickListener(onClick);

                // While a finger is down on the list its parent may not take over the gesture, and
                // it may again after the finger lifts. Every event is then forwarded to the list
                // itself, and returning true keeps other handlers from seeing it.
                mListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Disallow ScrollView to intercept touch events.
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                break;

                            case MotionEvent.ACTION_UP:
                                // Allow ScrollView to intercept touch events.
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }

                        // Handle ListView touch events.
                        view.onTouchEvent(motionEvent);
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
     * Listener for on click event.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (mActivity != null) {
                try {
                    ((CoreActivity)mActivity).closeKeyboard(view);

                    // The close button replaces this screen with the start fragment, after the
                    // keyboard has been closed for any clicked view.
                    if (view.getId() == R.id.btnMessagesClose) {
                        ((CoreActivity) mActivity).fragmentHelper.loadStartFragment(mActivity);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Method to get messages for each user.
     */
    private void getMessageCardData() {
        // Builds the request from the user id stored in preferences, which defaults to -1, and the
        // stored token, which defaults to an empty string.
        RequestVO requestVO = new RequestVO();
        JsonReqVO jsonReqVO = new JsonReqVO();
        jsonReqVO.setUserId(SharedData.getSharedPrefInteger(mActivity,
                Constants.PREF_USER_ID, -1));

        jsonReqVO.setUserToken(SharedData.getSharedPrefString(mActivity,
                Constants.JSON_USER_TOKEN, ""));

        requestVO.setJson(jsonReqVO);

        // The request runs asynchronously; its outcome arrives in iResponseCallback, and the
        // loading view stays shown until that callback handles it.
        new AsyncGetMessages(mActivity, iResponseCallback).execute();

    }

    // response call back
    IResponseCallback iResponseCallback = new IResponseCallback() {

        @Override
        public void onResponseSuccess(String urlCode, String methodName,
                                      Object object) {
            if (mActivity != null) {
                try {
                    if (urlCode != null) {
                        // Only the messages URL code is handled. Any other code just hides the
                        // loading view, and a null code hides it and shows the generic error view.
                        switch (urlCode) {
                            case Constants.URL_GET_MESSAGES:

                                // execute getMessages response method
                                executeGetMessageCards(object);
                                break;

                            default:
                                ((CoreActivity) mActivity).showLoadingView(false);
                                break;
                        }
                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                        ((CoreActivity) mActivity)
                                .showErrorView(
                                        getResources().getString(
                                                R.string.err_error_occurred),
                                        getString(R.string.err_error_occurred));
                    }

                } catch (JsonSyntaxException jsonExe) {
                    // A Gson parse failure thrown from executeGetMessageCards lands here: the raw
                    // payload and error message are logged through Utility, and the server error
                    // view is shown.
                    Utility.logJsonException(mActivity, urlCode, methodName,
                            object.toString(), jsonExe.getMessage());
                    ((CoreActivity) mActivity)
                            .showErrorView(
                                    mActivity.getResources().getString(
                                            R.string.err_server),
                                    Constants.JSON_ERROR_SERVER);
                } catch (Exception e) {
                    // Any other failure hides the loading view and shows the generic error
                    // message.
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity)
                            .showErrorView(
                                    mActivity.getResources().getString(
                                            R.string.err_error_occurred),
                                    mActivity.getString(R.string.err_error_occurred));
                }

            }
        }

        @Override
        public void onResponseError(String urlCode, String methodName,
                                    Object object) {
            if (mActivity != null) {
                try {

                    // While the fragment is still added, the error view gets the timeout code and
                    // the loading view is hidden; otherwise only a short toast is shown.
                    if (isAdded()) {
                        ((CoreActivity) mActivity)
                                .showErrorView(
                                        getResources().getString(
                                                R.string.err_error_occurred),
                                        Constants.MESSAGE_TIMEOUT_ERROR);
                        ((CoreActivity) mActivity).showLoadingView(false);
                    } else {
                        Toast.makeText(
                                mActivity,
                                getString(R.string.err_error_occurred), Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Method will execute after success response of get message card data.
     *
     * @param object(JSonObject) value
     */
    private void executeGetMessageCards(Object object) {

        // A new list is started for every response, and the current game card goes in first. It
        // therefore heads the list even when the server returns no cards or a failure flag.
        mMessageCardList = new ArrayList<>();

        // Show current game details first.
        MessageCard currentGameCard = getCurrentGameCard();
        mMessageCardList.add(currentGameCard);

        // A missing key or wrong type throws JSONException, which stops parsing but keeps the
        // cards added so far, so the list is still shown.
        try {
            if (object instanceof JSONObject) {

                MessageCard messageCard;
                Gson gson = new Gson();
                JSONObject messageCardJsonObject = (JSONObject) object;

                String response = messageCardJsonObject
                        .getString(Constants.JSON_RESPONSE);

                String message = messageCardJsonObject
                        .getString(Constants.JSON_MESSAGE);

                // Cards are read only when the response flag matches JSON_TRUE and the message
                // matches JSON_OK, both ignoring case; any other pair leaves just the current game
                // card.
                if (response.equalsIgnoreCase(Constants.JSON_TRUE)
                        && message.equalsIgnoreCase(Constants.JSON_OK)) {

                    JSONArray messageCardJsonArray = messageCardJsonObject
                            .getJSONArray(Constants.JSON_OBJ);

                    if (messageCardJsonArray != null
                            && messageCardJsonArray.length() > 0) {
                        for (int i = 0; i < messageCardJsonArray.length(); i++) {
                            // Each element is read as a JSON string and mapped by Gson onto
                            // MessageCard, in server order after the game card. For example, a
                            // three-element array gives four list rows.
                            String info = messageCardJsonArray.getString(i);
                            messageCard = gson.fromJson(info, MessageCard.class);
                            mMessageCardList.add(messageCard);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Do Nothing.
        }

        ((CoreActivity) mActivity).showLoadingView(false);
        // Runs whatever the parse outcome, as long as no Gson error escaped the loop above.
        loadData();

        // put reset unread notification
        SharedData.setSharedPrefInteger(mActivity,
                Constants.PREF_UNREAD_NOTIFICATION, 0);

        //Sets un-read count.
        ((CoreActivity) mActivity).setUnreadCount(0);
    }

    /**
     * Method to load data into list.
     */
    private void loadData() {
        if (mActivity != null) {
            try {
                // The adapter is created and attached once. Later responses replace its data
                // through setNewData instead of building a new adapter.
                if (mMessageCardAdapter == null) {
                    mMessageCardAdapter = new MessageCardAdapter(mActivity,
                            R.layout.list_message_card, mMessageCardList);

                    mListView.setAdapter(mMessageCardAdapter);
                } else {
                    mMessageCardAdapter.setNewData(mMessageCardList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds the card with the current game details.
     * @return MessageCard object.
     */
    private MessageCard getCurrentGameCard() {
        //Gets saved details.
        String payoutDetail = SharedData.getSharedPrefString(mActivity, Constants.PREF_PAYOUT_DETAIL, Constants.BLANK_STRING);

        //Creates default message card.
        MessageCard currentGameCard = new MessageCard();
        currentGameCard.setMessageId(0); //For current game, message id is always 0.
        currentGameCard.setMessageTitle("Current Game");

        String jackPotAmount = null;

        try {
            // A blank or malformed saved payout detail, or one without the jackpot field, throws
            // here and leaves jackPotAmount null.
            JSONObject jsonObject = new JSONObject(payoutDetail);
            jackPotAmount = jsonObject.getJSONObject(Constants.JSON_OBJ)
                    .getString("game_current_jackpot");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, a saved jackpot of 250 gives a body of STRING_DAILY_AWARD, a space,
        // STRING_DOLLER and 250 joined together.
        if (jackPotAmount != null) {
            currentGameCard.setMessageBody(Constants.STRING_DAILY_AWARD + " " + Constants.STRING_DOLLER + jackPotAmount);
        } else {
            currentGameCard.setMessageBody("There is no game at this time.");
        }

        return currentGameCard;
    }
}
