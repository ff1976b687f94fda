/*
 * Drives a purchase form for Givling coins: it prices the typed quantity, checks with the server
 * whether the purchase may go ahead, collects a payment method through the Braintree Drop-in
 * screen and sends the resulting nonce to the server. Setup runs in onActivityCreated, which binds
 * the views, reads cached payout data from shared preferences and starts a zip code check. Each
 * onResume separately fetches a Braintree client token. Every network task reports to one shared
 * iResponseCallback, which routes each reply by its URL to an execute method. The form stays
 * hidden until the token arrives, and the limit check must succeed before Drop-in opens, so the
 * order is token, limit check, Drop-in, purchase.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.gson.Gson;
import com.plattysoft.leonids.ParticleSystem;
import com.dordetix.givling.app.AppController;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncBTBuyCoins;
import com.dordetix.givling.service.async.AsyncGetBTClientToken;
import com.dordetix.givling.service.async.AsyncIsLimitExceeded;
import com.dordetix.givling.service.async.AsyncVerifyZipCode;
import com.dordetix.givling.vo.GetPayoutParamsLoanQStatusVO;
import com.dordetix.givling.vo.GetPayoutParamsVO;
import com.dordetix.givling.vo.JsonRequeCheckLimitVO;
import com.dordetix.givling.vo.PlayerInfoVO;
import com.dordetix.givling.vo.RequestCheckLimitVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To set the Buy Coins Form fragment.
 *
 */
public class BuyCoinsFormFragment extends Fragment {

    // View
    private View rootView;
    // ImageView
    private ImageView imgProfilePic;
    // TextView
    private TextView txtUserName, txtUserEmail, txtChooseQuantity, txtQuantity, txtBuyCoins, txtTransactionFee;
    private TextView txtTotal, txtBuyCoinsInfo, txtCoinEqualsOneGame, txtStateWarning;
    // EditText
    private EditText edtQuantity;
    // Button
    private Button btnBuyThem;
    // ImageButton
    private ImageButton btnRefresh;
    // ScrollView
    private ScrollView scrollViewBuyCoins;
    // Activity
    private Activity mActivity;
    // PlayerInfoVO
    private PlayerInfoVO playerInfoVO;
    // String
    private String strQuantity;
    /**
     * Braintree client token, set only by executeGetBtToken; onBraintreeSubmit passes it to
     * Drop-in, so Drop-in cannot open correctly before the token reply has arrived.
     */
    private String mBTClientToken;
    /**
     * Simple class name of the fragment that opened this form; the "return to game" button in
     * alertDialog(String) uses it to pick where to go, and does nothing beyond dismissing when it
     * is null.
     */
    private String fromWhich;
    /**
     * Name of the payment method type that Drop-in returned; it is set in onActivityResult just
     * before it is logged as a custom attribute of the purchase event.
     */
    private String mPaymentTypeUsed;
    // double
    private double totalPriceWithQuantity;

    // ProgressBar
    private ProgressBar progressBarBuyCoins;

    /**
     * Filled by getPayoutParams from the cached payout JSON; if the cached response is not true,
     * it stays as an empty new instance.
     */
    private GetPayoutParamsVO getPayoutParamsVO;
    /**
     * Loan queue entry whose loan_status is "1", found by getPayoutParams; setUserInfo reads it
     * for the profile image and the name in the prompt, and when it is null both are left unset.
     */
    private GetPayoutParamsLoanQStatusVO currentLoanParams;

    /**
     * Creates a new instance of the fragment.
     *
     * @param mActivity
     */
    public static BuyCoinsFormFragment newInstance(Activity mActivity,
                                                   String fromWhich) {
        BuyCoinsFormFragment fragment = new BuyCoinsFormFragment();
        // The activity is stored at creation so that every lifecycle method and callback can use
        // mActivity; onAttach replaces it with the activity the fragment is actually attached to.
        fragment.mActivity = mActivity;
        fragment.fromWhich = fromWhich;
        return fragment;
    }

    // To check the activity attached or not
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is already non-null once super.onAttach has run, so this keeps mActivity
        // pointing at the host activity even if the one given to newInstance was a different
        // instance.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // uiInitialize has to run before setTypeface, because setTypeface applies fonts to the
        // view fields that uiInitialize fills from rootView.
        if (mActivity != null) {
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            uiInitialize(rootView);
            setTypeface();
            AnalyticsUtil.getInstance(mActivity).startTrackingScreen(
                    "BuyCoinsForm");
        }
    }

    // To inflate fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field because the views are looked up later, in
        // onActivityCreated, not here.
        rootView = inflater.inflate(R.layout.fragment_buy_coins_form,
                container, false);
        return rootView;
    }

    // To execute the process on resume
    @Override
    public void onResume() {
        super.onResume();
        // A client token is fetched on every resume, so coming back from another screen also
        // requests a fresh token; the loading view is hidden first and shown again only when a
        // request is actually sent.
        if (mActivity != null) {
            ((CoreActivity) mActivity).showLoadingView(false);
            if (Utility.isNetworkAvailable(mActivity)) {
                ((CoreActivity) mActivity).showLoadingView(true);
                new AsyncGetBTClientToken(mActivity, iResponseCallback)
                        .execute();
            } else {
                // Without a network the token is never requested, so the form stays hidden and
                // only the internet error dialog is shown.
                Utility.alertDialog(mActivity, R.string.err_internet, false);
            }
        }
    }

    // To initialize the UI views
    private void uiInitialize(View view) {
        // All view lookups depend on rootView; if it is null, no listener is set and no request is
        // sent from here.
        if (mActivity != null && view != null) {
            imgProfilePic = (ImageView) view.findViewById(R.id.imgProfilePic);
            txtUserName = (TextView) view.findViewById(R.id.txtUserName);
            txtUserEmail = (TextView) view.findViewById(R.id.txtUserEmail);
            txtChooseQuantity = (TextView) view
                    .findViewById(R.id.txtChooseQuantity);
            txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            txtBuyCoins = (TextView) view.findViewById(R.id.txtBuyCoins);
            txtTransactionFee = (TextView) view.findViewById(R.id.txtTransactionFee);
            txtTotal = (TextView) view.findViewById(R.id.txtTotal);
            txtBuyCoinsInfo = (TextView) view.findViewById(R.id.txtBuyCoinsInfo);
            txtCoinEqualsOneGame = (TextView) view.findViewById(R.id.txtCoinEqualsOneGame);
            txtStateWarning = (TextView) view.findViewById(R.id.txtStateWarning);
            progressBarBuyCoins = (ProgressBar) view.findViewById(R.id.progressBarBuyCoins);
            edtQuantity = (EditText) view.findViewById(R.id.edtQuantity);
            btnBuyThem = (Button) view.findViewById(R.id.btnBuyThem);
            btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);

            // Runs the price calculation once with whatever text the layout gives the field, so
            // the fee and total labels are filled before the user types anything.
            strQuantity = edtQuantity.getText().toString();
            quantityCalculation(strQuantity);

            // Each edit to the quantity recomputes totalPriceWithQuantity, so buyCoins always
            // sends the price for the text currently in the field.
            edtQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // quantityCalculation parses the text with Integer.parseInt, so text that is
                    // neither a number nor the blank constant throws here.
                    quantityCalculation(s.toString());
                }
            });
            scrollViewBuyCoins = (ScrollView) view
                    .findViewById(R.id.scrollViewBuyCoins);
            // The form stays hidden until executeGetBtToken stores a client token and makes it
            // visible, which stops a purchase from starting without a token.
            scrollViewBuyCoins.setVisibility(View.GONE);
            // set on click listener.
            btnRefresh.setOnClickListener(onClick);
            btnBuyThem.setOnClickListener(onClick);
            // set user info.
            getPayoutParams();
            setUserInfo();
            // Verify zip code
            AsyncVerifyZipCode asyncVerifyZipCode = new AsyncVerifyZipCode(getActivity(), iResponseCallback);
            asyncVerifyZipCode.execute();
        }
    }

    /**
     * Rebuilds payout data from the JSON cached under the payout preference key: the "obj" object
     * becomes getPayoutParamsVO, and the nested loan queue arrays are flattened into one list. An
     * absent cache shows an error dialog, and any parse failure is only printed, leaving the
     * fields partly set.
     */
    private void getPayoutParams() {
        if (mActivity == null)
            return;
        try {
            String jsonString = SharedData
                    .getSharedPrefString(mActivity,
                            Constants.PREF_PAYOUT_DETAIL,
                            null);
            if (jsonString != null) {
                try {
                    Gson gson = Utility.getGson();
                    JSONObject infoJson = new JSONObject(jsonString);
                    String response = infoJson
                            .getString(Constants.JSON_RESPONSE);
                    getPayoutParamsVO = new GetPayoutParamsVO();
                    // Only a true response is parsed further; for any other response
                    // getPayoutParamsVO remains empty and currentLoanParams keeps its previous
                    // value.
                    if (response.equalsIgnoreCase(Constants.JSON_TRUE)) {
                        JSONObject objJson = infoJson
                                .getJSONObject(Constants.JSON_OBJ);
                        getPayoutParamsVO = gson.fromJson(
                                objJson.toString(), GetPayoutParamsVO.class);

                        // The loan queue is an array of arrays, and each inner element is
                        // converted to a VO and added in order to a single flat list.
                        JSONArray loanQStatusArray = objJson
                                .getJSONArray(Constants.JSON_LOAN_Q_STATUS);
                        ArrayList<GetPayoutParamsLoanQStatusVO> getPayoutParamsLoanQStatusVOs = new ArrayList<>();
                        if (loanQStatusArray.length() > 0) {
                            for (int i = 0; i < loanQStatusArray.length(); i++) {
                                JSONArray loanQStatusArrayTwo = loanQStatusArray
                                        .getJSONArray(i);
                                for (int k = 0; k < loanQStatusArrayTwo.length(); k++) {
                                    GetPayoutParamsLoanQStatusVO getPayoutParamsLoanQStatusVO = gson.fromJson(
                                            loanQStatusArrayTwo
                                                    .getJSONObject(k).toString(), GetPayoutParamsLoanQStatusVO.class);
                                    getPayoutParamsLoanQStatusVOs.add(getPayoutParamsLoanQStatusVO);
                                    // Every entry whose status is "1" overwrites the previous
                                    // match, so with two such entries in the queue the later one
                                    // becomes currentLoanParams.
                                    if (getPayoutParamsLoanQStatusVO.getLoan_status().equals("1"))
                                        currentLoanParams = getPayoutParamsLoanQStatusVO;
                                }
                            }
                            // The flattened list is attached only when the outer array has at
                            // least one element, so an empty queue leaves the VO's list as Gson
                            // parsed it.
                            getPayoutParamsVO.setPayoutParamsLoanQStatusVOs(getPayoutParamsLoanQStatusVOs);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A missing cache does not stop setup; uiInitialize still goes on to setUserInfo
                // and the zip code check.
                Utility.alertDialog(mActivity, R.string.err_queue_fetch_data, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To set the user details based on response with the help of VO
    private void setUserInfo() {
        // Both values default to empty strings, so a missing loan entry or jackpot still produces
        // the prompt, with blanks in those spots.
        String userName = "", currentPrize = "";
        if (mActivity != null)
            try {
                playerInfoVO = ((CoreActivity) mActivity)
                        .getUserInfo(mActivity);
                if (currentLoanParams != null) {
                    // Disk caching is turned off, so the profile image is downloaded again each
                    // time the form opens; the bear avatar covers both loading and failure.
                    RequestOptions requestOptionsDetail = new RequestOptions()
                            .placeholder(R.drawable.img_bear_avatar)
                            .error(R.drawable.img_bear_avatar)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .priority(Priority.HIGH);
                    Glide.with(mActivity)
                            .load(AppController.rewriteUrl(Constants.URL_COMMON + currentLoanParams.getImage_url()))
                            .apply(requestOptionsDetail)
                            .into(imgProfilePic);
                    userName = currentLoanParams.getFull_name();
                }
                // The same cached payout JSON is read a second time here, just for the current
                // jackpot; if it does not parse, the JSONException is printed and currentPrize
                // stays empty.
                String jsonString = SharedData
                        .getSharedPrefString(mActivity,
                                Constants.PREF_PAYOUT_DETAIL,
                                Constants.BLANK_STRING);
                try {
                    JSONObject infoJson = new JSONObject(jsonString);
                    JSONObject objJson = infoJson.getJSONObject(Constants.JSON_OBJ);
                    currentPrize = objJson.getString("game_current_jackpot");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        // The prompt is formatted with Locale.US; the first %s takes the jackpot string as cached,
        // so a jackpot of 500 reads "$500 cash prize", and the second %s takes the loan entry's
        // full name.
        txtChooseQuantity
                .setText(String.format(Locale.US, "Buy Givling Coins to play more trivia for your chance to win this week's $%s cash prize & fund %s at the same time!", currentPrize, userName));
    }

    // To set the typeface of all the views
    private void setTypeface() {
        // Only the views found in uiInitialize get custom fonts, and each call needs those fields
        // to be non-null, which is why this runs after uiInitialize.
        CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtUserEmail, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtChooseQuantity, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtQuantity, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtBuyCoins, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtTransactionFee, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtTotal, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, edtQuantity, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, btnBuyThem, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtBuyCoinsInfo, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(mActivity, txtCoinEqualsOneGame, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(mActivity, txtStateWarning, Constants.BRANDON_REGULAR);
    }

    // on click for the view
    private View.OnClickListener onClick = new View.OnClickListener() {
        // One listener serves both buttons and routes by view id; the keyboard is closed first so
        // that any error shown afterwards is not hidden behind it.
        @Override
        public void onClick(View v) {
            if (mActivity != null) {
                ((CoreActivity) mActivity).closeKeyboard(v);
                switch (v.getId()) {
                    case R.id.btnBuyThem:
                        buyCoins();
                        break;
                    case R.id.btnRefresh:
                        // Refresh re-reads the field and recomputes the price, the same work the
                        // text watcher does on each edit.
                        strQuantity = edtQuantity.getText().toString();
                        quantityCalculation(strQuantity);
                        break;
                }
            }
        }
    };

    // To buy "n" number of coins with quantity
    private void buyCoins() {

        if (mActivity == null)
            return;

        strQuantity = edtQuantity.getText().toString();
        /* To check quantity */
        if (strQuantity.trim().length() == 0) {
            // For an empty field, or one that is only whitespace, the error stays visible, because
            // removeErrorFocus clears errors only when the quantity is neither blank nor the zero
            // constant.
            edtQuantity.requestFocus();
            edtQuantity.setError(getResources().getString(
                    R.string.err_fill_out_quantity));
            removeErrorFocus();
        } else if (strQuantity.equalsIgnoreCase(Constants.STRING_ZERO)) {
            edtQuantity.requestFocus();
            edtQuantity.setError(getResources().getString(
                    R.string.err_quantity_not_zero));
            removeErrorFocus();
        } else {
            // To open server new api called to check limit exceed or not
            ((CoreActivity) mActivity).showLoadingView(true);
            // Builds the limit check request from the stored user id (-1 when none is saved), the
            // total price and the coin count.
            RequestCheckLimitVO requestCheckLimitVO = new RequestCheckLimitVO();
            JsonRequeCheckLimitVO jsonRequeCheckLimitVO = new JsonRequeCheckLimitVO();
            jsonRequeCheckLimitVO.setUserId(SharedData.getSharedPrefInteger(
                    mActivity, Constants.PREF_USER_ID, -1));
            // The cast to int truncates the price: 4 coins give 4 × 0.5 + 0.3 = 2.3, which is sent
            // as 2.
            jsonRequeCheckLimitVO.setAmount((int) totalPriceWithQuantity);
            // parseInt throws NumberFormatException for text it cannot parse, such as whitespace
            // with no digits; nothing in this method catches it.
            jsonRequeCheckLimitVO.setCoins(Integer.parseInt(edtQuantity
                    .getEditableText().toString()));
            requestCheckLimitVO.setJson(jsonRequeCheckLimitVO);
            // The loading view shown just above is hidden again in onResponseSuccess, where the
            // limit check case is routed before executeIsLimitExceeded runs.
            new AsyncIsLimitExceeded(getActivity(), requestCheckLimitVO, iResponseCallback).execute();
        }
    }

    // Star Emission
    public void showEmission() {

        // To emit stars from the logo
        ParticleSystem emissionStar = new ParticleSystem(mActivity, 100,
                R.drawable.ic_star, 3000);
        // Each of the three systems is built for up to 100 star particles that live 3000 ms. They
        // burst 70 at once from a CoreActivity view (logo, menu button, user button) and fade out
        // over the last 200 ms with an accelerating curve.
        emissionStar.setScaleRange(0.7f, 1.3f);
        emissionStar.setSpeedRange(0.1f, 0.25f);
        emissionStar.setScaleRange(1.0f, 3.0f);
        emissionStar.setFadeOut(200, new AccelerateInterpolator());
        // This needs mActivity to be a CoreActivity whose logo, menu and user views are set,
        // because the burst starts from those views.
        emissionStar.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

        // To emit stars from the menu button
        ParticleSystem emissionStarOne = new ParticleSystem(mActivity, 100,
                R.drawable.ic_star_one, 3000);
        emissionStarOne.setScaleRange(0.7f, 1.3f);
        emissionStarOne.setSpeedRange(0.1f, 0.25f);
        emissionStarOne.setScaleRange(1.0f, 3.0f);
        emissionStarOne.setFadeOut(200, new AccelerateInterpolator());
        emissionStarOne.oneShot(((CoreActivity) mActivity).btnMenu, 70);

        // To emit stars from the user button
        ParticleSystem emissionStarThree = new ParticleSystem(mActivity, 100,
                R.drawable.ic_star_three, 3000);
        emissionStarThree.setScaleRange(0.7f, 1.3f);
        emissionStarThree.setSpeedRange(0.1f, 0.25f);
        emissionStarThree.setScaleRange(1.0f, 3.0f);
        emissionStarThree.setFadeOut(200, new AccelerateInterpolator());
        emissionStarThree.oneShot(((CoreActivity) mActivity).btnUser, 70);
    }

    // To proceed with buy after loading client token
    public void onBraintreeSubmit() {
        // Opens the Braintree Drop-in screen with the stored client token; the result comes back
        // to onActivityResult under request code 10001.
        if (mActivity != null) {
            DropInRequest dropInRequest = new DropInRequest()
                    .clientToken(mBTClientToken);
            // Started from the fragment, so the result is delivered to this fragment's
            // onActivityResult rather than only to the activity.
            startActivityForResult(
                    dropInRequest.getIntent(mActivity),
                    10001);
        }
    }

    // To get the BT result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Everything is wrapped in one catch, so a null data intent or a missing extra is printed
        // and the purchase simply does not go ahead.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (mActivity != null)
                if (requestCode == 10001) {
                    // On success, the nonce from Drop-in and the quantity text are sent to the
                    // server; strQuantity holds the text read when Buy was pressed.
                    if (resultCode == Activity.RESULT_OK) {
                        // The extra key is the one Drop-in uses for its result;
                        // result.getPaymentMethodType gives the method type name stored in
                        // mPaymentTypeUsed.
                        DropInResult result = data
                                .getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");

                        mPaymentTypeUsed = result.getPaymentMethodType().name();
                        // The analytics purchase event is recorded here, as soon as Drop-in
                        // returns OK, before the server has answered the purchase request.
                        addPurchaseToCrashAnalytics();

                        if (Utility.isNetworkAvailable(mActivity)) {
                            ((CoreActivity) mActivity).showLoadingView(true);
                            // The loading view stays up until executeBtPurchaseCoins hides it when
                            // the server reply arrives.
                            AsyncBTBuyCoins asyncBTBuyCoins = new AsyncBTBuyCoins(
                                    mActivity, result.getPaymentMethodNonce().getNonce(), strQuantity, iResponseCallback);
                            asyncBTBuyCoins.execute();
                        } else {
                            Utility.alertDialog(mActivity, R.string.err_internet, false);
                        }

                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // the user canceled
                    } else {
                        // handle errors here, an exception may be available

                        Exception error = (Exception) data
                                .getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                        // Any result code other than OK or canceled is treated as an error, and
                        // the message of the exception Drop-in attached is shown as an alert.
                        Utility.alertDialog(mActivity, error.getMessage(), false);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPurchaseToCrashAnalytics(){

        // Logs a successful purchase with the price from quantityCalculation (fee included) in USD
        // and the coin count parsed again from the field, so 4 coins log a price of 2.3 and a
        // count of 4.
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemPrice(BigDecimal.valueOf(totalPriceWithQuantity))
                .putCurrency(Currency.getInstance("USD"))
                .putItemName("Coins")
                .putCustomAttribute("Payment Method", mPaymentTypeUsed)
                .putCustomAttribute("No of Coins", Integer.parseInt(edtQuantity
                        .getText().toString()))
                .putSuccess(true));

    }

    // To remove the error or focus of edittext
    private void removeErrorFocus() {
        // The error is cleared only for a usable quantity; calls made right after setting an error
        // for a blank or zero quantity leave that error visible.
        if (strQuantity.trim().length() != 0
                && !strQuantity.equalsIgnoreCase(Constants.STRING_ZERO)) {
            edtQuantity.setError(null);
            edtQuantity.clearFocus();
        }
    }

    /* To do calculation in txtTransactionFee, txtTotal */
    private void quantityCalculation(String strQuantity) {

        // The blank constant is replaced with the zero constant before parsing, so an emptied
        // field reads as zero coins instead of throwing.
        if(strQuantity.equalsIgnoreCase(Constants.BLANK_STRING))
            strQuantity = Constants.STRING_ZERO;
        // Txn fee calculation
        double priceForOneCoin = 0.5;
        double txnFee = 0.3;
        int quantity = Integer.parseInt(strQuantity);
        // For example, 10 coins give 10 × 0.5 + 0.3 = 5.3; zero coins still cost the 0.3 fee.
        totalPriceWithQuantity = (quantity * priceForOneCoin) + txnFee;
        // set text
        String transactionFee = String.format(getResources().getString(R.string.txt_buy_coins_transaction_fee), strQuantity);
        // The total string is filled from the double, so its string resource must have a
        // placeholder that accepts a floating point value.
        String totalCoinPrice = String.format(getResources().getString(R.string.txt_buy_coins_total), totalPriceWithQuantity);
        txtTransactionFee.setText(Constants.BLANK_STRING + transactionFee);
        txtTotal.setText(Constants.BLANK_STRING + totalCoinPrice);

    }

    // Callback listener.
    private IResponseCallback iResponseCallback = new IResponseCallback() {

        // Routes each successful reply by the URL of the request; parse errors show the server
        // error view and are logged with the raw result, and any other exception shows the generic
        // error view.
        public void onResponseSuccess(String url, String tag, Object result) {
            if (mActivity != null)
                try {
                    if (url != null) {
                        switch (url) {
                            // Only the limit check and default cases hide the loading view here;
                            // the token and purchase handlers hide it themselves, and the zip code
                            // handler leaves it unchanged.
                            case Constants.URL_IS_LIMIT_EXCEEDED:
                                ((CoreActivity) mActivity).showLoadingView(false);
                                executeIsLimitExceeded(result);
                                break;
                            case Constants.URL_GET_BT_CLIENT_TOKEN:
                                executeGetBtToken(result);
                                break;
                            case Constants.URL_BUY_COINS_BT:
                                executeBtPurchaseCoins(result);
                                break;
                            case Constants.URL_VERIFY_ZIP_CODE:
                                executeVerifyZipCode(result);
                                break;
                            default:
                                ((CoreActivity) mActivity).showLoadingView(false);
                                break;
                        }
                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                    }
                } catch (JSONException e) {
                    // A JSONException from any execute method ends up here, for example when the
                    // "response" or "message" key is missing from the reply.
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources()
                                    .getString(R.string.err_server),
                            Constants.JSON_ERROR_SERVER);
                    // result.toString() throws if result is null, and the exception raised here is
                    // not caught by the following catch clause.
                    Utility.logJsonException(mActivity, url, tag,
                            result.toString(), e.getMessage());
                } catch (Exception e) {
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources()
                                    .getString(R.string.err_error_occurred),
                            Constants.MESSAGE_UNKNOWN_ERROR);
                }
        }

        // Network failures show the timeout error view while the fragment is added; otherwise only
        // a toast is shown, since the fragment has no place to show the error view.
        public void onResponseError(String url, String tag, Object result) {
            if (mActivity != null)
                try {
                    if (BuyCoinsFormFragment.this.isAdded()) {
                        ((CoreActivity) mActivity).showErrorView(getResources()
                                .getString(R.string.err_error_occurred), Constants.MESSAGE_TIMEOUT_ERROR);
                        ((CoreActivity) mActivity).showLoadingView(false);
                    } else {
                        Toast.makeText(mActivity, getString(R.string.err_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    };

    // To execute BT token
    private void executeGetBtToken(Object result) throws JSONException {

        ((CoreActivity) mActivity).showLoadingView(false);
        // Stores the client token and shows the form only for a true response with an "obj"
        // object; a not-logged-in reply gets its own error view, and every other reply asks the
        // user to reload.
        if (result instanceof JSONObject) {
            JSONObject infoJson = (JSONObject) result;
            String response = infoJson.getString(Constants.JSON_RESPONSE);
            // The message is read even on success, so a reply without a "message" key throws and
            // goes to the JSONException handler.
            String message = infoJson.getString(Constants.JSON_MESSAGE);
            if (response.equalsIgnoreCase(Constants.JSON_TRUE)) {
                JSONObject objJson = infoJson.getJSONObject(Constants.JSON_OBJ);
                if (objJson != null) {
                    mBTClientToken = objJson.getString(Constants.JSON_CLIENT_TOKEN);
                    // Showing the scroll view is what makes the Buy button reachable, so the token
                    // is always in place before buyCoins can run.
                    scrollViewBuyCoins.setVisibility(View.VISIBLE);
                }
            } else if (response.equalsIgnoreCase(Constants.JSON_FALSE)
                    && message.equalsIgnoreCase(Constants.JSON_NOT_LOGGED_IN)) {
                ((CoreActivity) mActivity).showErrorView(getResources()
                        .getString(R.string.err_user_not_logged_in),
                        Constants.JSON_NOT_LOGGED_IN);
            } else {
                ((CoreActivity) mActivity).showErrorView(getResources()
                        .getString(R.string.err_error_occurred),
                        Constants.MESSAGE_RELOAD);
            }
        } else {
            ((CoreActivity) mActivity).showErrorView(getResources()
                    .getString(R.string.err_error_occurred),
                    Constants.MESSAGE_RELOAD);
        }
    }

    // To execute BT coin purchase
    private void executeBtPurchaseCoins(Object result)
            throws JSONException {

        ((CoreActivity) mActivity).showLoadingView(false);
        // Shows the success alert only when the response is true, the message is the OK constant
        // and the "obj" text contains the token-added marker. A true reply without that marker
        // shows nothing at all beyond hiding the loading view.
        if (result instanceof JSONObject) {
            JSONObject infoJson = (JSONObject) result;
            String response = infoJson.getString(Constants.JSON_RESPONSE);
            String message = infoJson.getString(Constants.JSON_MESSAGE);
            if (response.equalsIgnoreCase(Constants.JSON_TRUE)
                    && message.equalsIgnoreCase(Constants.JSON_OK)) {
                JSONObject objJson = infoJson.getJSONObject(Constants.JSON_OBJ);
                if (objJson != null
                        && objJson.toString().contains(Constants.JSON_TOKEN_ADDED)) {
                    alertDialog(R.string.txt_buy_coins_buy_sucess);
                }
            } else {
                // A failed purchase with the token-failed message is matched on the gateway's
                // error text. An invalid expiration date or a reused nonce gets its own alert, and
                // every other error, duplicates included, shows the reload error view.
                if (response.equalsIgnoreCase(Constants.JSON_FALSE)
                        && message.equalsIgnoreCase(Constants.JSON_TOKEN_FAILED)) {
                    JSONObject object = infoJson.getJSONObject(Constants.JSON_OBJ);
                    String errorMessage = object. getString(Constants.JSON_ERROR_MESSAGE);

                    // The server's error text is compared, ignoring case, with the app's own
                    // string resources, so these branches match only when the server text equals
                    // the resource text.
                    if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.err_buy_coins_expiration_date_is_invalid)))
                        Utility.alertDialog(mActivity, R.string.err_buy_coins_expiration_date_is_invalid, false);
                    else if (errorMessage
                            .equalsIgnoreCase(getResources().getString(R.string.err_buy_coins_cannot_use_a_payment_method_nonce_more_than_once)))
                        Utility.alertDialog(mActivity, R.string.err_buy_coins_cannot_use_a_payment_method_nonce_more_than_once, false);
                    else if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.err_buy_coins_gateway_duplicate)))
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_RELOAD);
                    else {
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), Constants.MESSAGE_RELOAD);
                    }

                } else {
                    ((CoreActivity) mActivity).showErrorView(getResources()
                            .getString(R.string.err_error_occurred),
                            Constants.MESSAGE_RELOAD);
                }
            }
        } else {
            ((CoreActivity) mActivity).showErrorView(getResources()
                    .getString(R.string.err_error_occurred),
                    Constants.MESSAGE_RELOAD);
        }
    }

    // To show the dialog Dialog
    public void showDialog() {
        // Marks both preference flags and then shows a dialog that cannot be cancelled, with the
        // limit reached text; only its accept button closes it.
        if (mActivity != null) {
            SharedData.setSharedPrefBoolean(mActivity,
                    Constants.PREF_APP_OPEN_COUNT_DIALOG, true);
            SharedData.setSharedPrefBoolean(mActivity,
                    Constants.PREF_APP_OPEN_SIGN_IN_NOW, false);
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_welcome);
            dialog.setCanceledOnTouchOutside(false);
            // With cancellation off, neither the back key nor a tap outside closes the dialog, so
            // btnAccept is the only way out.
            dialog.setCancelable(false);
            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton) dialog
                    .findViewById(R.id.btnAccept);
            txtDetail.setText(R.string.limit_reached);
            CustomFont.overrideFonts(mActivity, txtDetail,
                    Constants.BRANDON_REGULAR);
            btnAccept.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }
            );
            dialog.show();
        }
    }

    // To execute is limit exceeded
    public void executeIsLimitExceeded(Object result)
            throws JSONException {
        // A true response means the purchase is within the limit: fireworks sound and stars play,
        // then after 2000 ms Drop-in opens. A false response shows the limit reached alert, and
        // any other value does nothing.
        if (result instanceof JSONObject) {
            JSONObject infoJson = (JSONObject) result;
            Log.i("Buy coins ", "Check Limit ::::: " + infoJson.toString());
            String response = infoJson.getString(Constants.JSON_RESPONSE);
            // The value is discarded, but the call still requires the "message" key; without it a
            // JSONException reaches the callback's handler.
            infoJson.getString(Constants.JSON_MESSAGE);
            if (response.equalsIgnoreCase(Constants.JSON_TRUE)) {
                Utility.playSound(getActivity(), R.raw.fire_works_one);
                showEmission();
                // The Handler is bound to the looper of the calling thread, and the delayed work
                // is posted again with runOnUiThread so the UI work runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity is null once the fragment is detached, so leaving the screen
                        // during the 2000 ms delay cancels the opening of Drop-in.
                        if (BuyCoinsFormFragment.this != null && BuyCoinsFormFragment.this.getActivity() != null) {
                            BuyCoinsFormFragment.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utility.playSound(mActivity, R.raw.applause);
                                    btnBuyThem.requestFocus();
                                    // With a valid quantity this clears any error left on the
                                    // field before the payment screen opens.
                                    removeErrorFocus();
                                    onBraintreeSubmit();
                                }
                            });
                        }
                    }
                }, 2000);
            } else {
                if (response.equalsIgnoreCase(Constants.JSON_FALSE)) {
                    alertDialog(R.string.limit_reached);
                }
            }
        }
    }

    // To execute verify zip code
    public void executeVerifyZipCode(Object result)
            throws JSONException {
        // Only a false response shows an alert; its text comes from "error_message" inside "obj",
        // and the alert's button sends the user back as fromWhich says.
        if (result instanceof JSONObject) {
            JSONObject infoJson = (JSONObject) result;
            Log.i("Buy coins ", "Check Limit ::::: " + infoJson.toString());
            String response = infoJson.getString(Constants.JSON_RESPONSE);
            if (response.equalsIgnoreCase(Constants.JSON_FALSE)) {
                JSONObject objJson = infoJson.getJSONObject(Constants.JSON_OBJ);
                alertDialog(objJson.getString("error_message"));
            }
        }
    }

    // Alert Dialog
    private void alertDialog(String message) {
        if (mActivity != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setPositiveButton(getResources().getString(R.string.txt_buy_coins_return_to_game), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (fromWhich != null) {
                            if (fromWhich.equals(BuyCoinsFragment.class.getSimpleName())) {
                                ((CoreActivity) mActivity).setPlayerGameInfo();
                            } else if (fromWhich.equals(StartGameFragment.class.getSimpleName())) {
                                ((CoreActivity) mActivity).setPlayerGameInfo();
                            } else if (fromWhich.equals(ChallengeFriendFragment.class.getSimpleName())) {
                                ((CoreActivity) mActivity).fragmentHelper.loadChallengeFriendFragment(mActivity);
                            } else {
                                ((CoreActivity) mActivity).setPlayerGameInfo();
                            }
                        }
                    }
                });
                // The message is set on the built dialog, and tap-outside cancel is set right
                // after show.
                AlertDialog alert = builder.create();
                alert.setMessage(message);
                alert.show();
                alert.setCanceledOnTouchOutside(false);
                // getButton returns the button only once the dialog has been shown, which is why
                // this call comes after show.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setFocusable(
                        false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Alert Dialog
    private void alertDialog(int msgId) {
        // Resolves the string resource and hands it to alertDialog(String); a bad id is caught and
        // printed here.
        if (mActivity != null) {
            try {
                alertDialog(mActivity.getResources().getString(msgId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
