/*
 * Shows the coin purchase screen: a button that opens the purchase form, a sound toggle saved in
 * shared preferences, and the user's name. onActivityCreated looks up the views, applies fonts,
 * hides CoreActivity's loading view and starts screen tracking. onResume re-reads the sound
 * preference every time the fragment comes back to the front. A from value of "challenge" replaces
 * the prompt text. The free-play branch plays a firework effect and disables this screen's and the
 * host's controls. After two seconds it re-enables them and starts a new game.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.plattysoft.leonids.ParticleSystem;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;

public class BuyCoinsFragment extends Fragment {

    private View rootView;
    private Activity mActivity;
    private TextView txtUserName, txtFundYourDreams, txtTimeOut, txtOfGivlingCoins, txtGivlingSite;
    private ToggleButton toggleBtnSound;
    private Button imgBtnChallenge, imgBtnBuyCoins;
    /**
     * Origin supplied by the caller; only the exact, case-sensitive value "challenge" changes
     * behaviour.
     */
    private String from;
    private String TAG = BuyCoinsFragment.class.getSimpleName();

    /**
     * Both values go into plain fields rather than the arguments bundle. If the system recreates
     * the fragment, from is null and the default prompt text stays.
     */
    public static BuyCoinsFragment newInstance(Activity activity, String from) {
        BuyCoinsFragment fragment = new BuyCoinsFragment();
        fragment.mActivity = activity;
        fragment.from = from;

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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity != null) {
            // This sets the soft-input mode on the host activity's whole window, not just on this
            // fragment's views.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // uiInitialize has to run before setTypeface, which styles the fields it assigns.
            uiInitialize(rootView);
            setTypeface();
            if (mActivity != null) {
                ((CoreActivity) mActivity).showLoadingView(false);
            }
            AnalyticsUtil.getInstance(mActivity).startTrackingScreen("BuyCoins");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy_coins, container, false);
        return rootView;
    }

    private void uiInitialize(View view) {
        if (mActivity != null && view != null) {
            txtUserName = (TextView) view.findViewById(R.id.txtUserName);
            txtFundYourDreams = (TextView) view.findViewById(R.id.txtFundYourDreams);
            txtTimeOut = (TextView) view.findViewById(R.id.txtTimeOut);
            txtOfGivlingCoins = (TextView) view.findViewById(R.id.txtOfGivlingCoins);
            txtGivlingSite = (TextView) view.findViewById(R.id.txtGivlingSite);
            imgBtnBuyCoins = (Button) view.findViewById(R.id.imgBtnBuyLCoins);
            toggleBtnSound = (ToggleButton) view.findViewById(R.id.toggleBtnSound);
            imgBtnChallenge = (Button) view.findViewById(R.id.imgBtnChallenge);

            imgBtnBuyCoins.setOnClickListener(onClick);
            toggleBtnSound.setOnClickListener(onClick);
            // The null check comes first so that a missing origin simply keeps the layout's text.
            if (from != null && from.equals("challenge")) {
                txtFundYourDreams.setText("In order to accept a challenge you need to purchase coins");
            }
            Utility.setUsername(mActivity, txtUserName);
        }
    }

    /**
     * Hides the keyboard for the tapped view before handling any button, and does nothing at all
     * while mActivity is null.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity != null) {
                ((CoreActivity) mActivity).closeKeyboard(view);
                switch (view.getId()) {
                    case R.id.imgBtnBuyLCoins:
                        ((CoreActivity) mActivity).fragmentHelper.loadBuyCoinsFormFragment(mActivity, BuyCoinsFragment.class.getSimpleName());
                        break;
                    case R.id.toggleBtnSound:
                        // A ToggleButton has already flipped its state by the time the click
                        // listener runs. isChecked is therefore the new setting, and that is what
                        // gets stored.
                        if (toggleBtnSound.isChecked()) {
                            SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true);
                        } else {
                            SharedData.setSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, false);
                        }
                        break;
                    case R.id.imgBtnFreePlay:
                        // The view is cast to Button because startAnimation uses it as the anchor
                        // the particles are emitted from.
                        startAnimation((Button) view);
                        // Re-enable the controls and start the game once the animation has played
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The controls re-enabled here are exactly the ones startAnimation
                                // disabled. A control added to one list must be added to the
                                // other, or it stays disabled.
                                imgBtnBuyCoins.setEnabled(true);
                                imgBtnChallenge.setEnabled(true);
                                ((CoreActivity) mActivity).rltNotification.setEnabled(true);
                                ((CoreActivity) mActivity).btnMenu.setEnabled(true);
                                ((CoreActivity) mActivity).btnUser.setEnabled(true);
                                ((CoreActivity) mActivity).imgBtnGivlingLogo.setEnabled(true);
                                ((CoreActivity) mActivity).btnAccountClose.setEnabled(true);
                                if (mActivity != null) {
                                    ((CoreActivity) mActivity).setNewGameData(mActivity, true, "FreePlay");
                                }
                            }
                        }, 2000);
                        break;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            // The default of true means that, with no stored preference, sound counts as on and
            // the toggle shows as checked.
            if (SharedData.getSharedPrefBoolean(mActivity, Constants.PREF_IS_SOUND_ON, true)) {
                toggleBtnSound.setChecked(true);
            } else {
                toggleBtnSound.setChecked(false);
            }
            ((CoreActivity) mActivity).showLoadingView(false);
        }
    }

    private void setTypeface() {
        if (mActivity != null) {
            CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtFundYourDreams, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(mActivity, txtTimeOut, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtOfGivlingCoins, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(mActivity, txtGivlingSite, Constants.BRANDON_REGULAR);
        }
    }

    /**
     * Disables the screen's buttons and the host's header controls before the effect starts, so
     * taps during the two-second effect are ignored. The host fields are reached through
     * getActivity(), which is null if the fragment is detached.
     */
    private void startAnimation(Button view) {

        imgBtnBuyCoins.setEnabled(false);
        imgBtnChallenge.setEnabled(false);

        ((CoreActivity) getActivity()).rltNotification.setEnabled(false);
        ((CoreActivity) getActivity()).btnMenu.setEnabled(false);
        ((CoreActivity) getActivity()).btnUser.setEnabled(false);
        ((CoreActivity) getActivity()).imgBtnGivlingLogo.setEnabled(false);
        ((CoreActivity) getActivity()).btnAccountClose.setEnabled(false);

        Utility.playSound(getActivity(), R.raw.fire_works_one);

        // Three systems with different star drawables each fire 50 particles once from the button.
        // The 2000 ms particle lifetime matches the Handler delay, so the controls come back as
        // the effect ends.
        ParticleSystem particleSystem = new ParticleSystem(mActivity, 50, R.drawable.star_a, 2000)
                .setSpeedRange(0.1f, 0.5f)
                .setScaleRange(1f, 3f);
        particleSystem.oneShot(view, 50);

        ParticleSystem particleSystem1 = new ParticleSystem(mActivity, 50, R.drawable.star_b, 2000)
                .setSpeedRange(0.1f, 0.5f)
                .setScaleRange(1f, 3f);
        particleSystem1.oneShot(view, 50);

        ParticleSystem particleSystem2 = new ParticleSystem(mActivity, 50, R.drawable.star_c, 2000)
                .setSpeedRange(0.1f, 0.5f)
                .setScaleRange(1f, 3f);
        particleSystem2.oneShot(view, 50);

    }

}
