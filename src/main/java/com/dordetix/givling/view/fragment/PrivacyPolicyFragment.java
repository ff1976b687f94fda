/*
 * Shows the privacy policy in a WebView, loading a URL built from two constants and passed through
 * AppController.rewriteUrl. A back button returns the host to the About screen through its
 * fragment helper. The host activity comes from newInstance or onAttach, and views are set up in
 * onActivityCreated from the layout saved by onCreateView.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.dordetix.givling.R;
import com.dordetix.givling.app.AppController;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.core.CoreActivity;

public class PrivacyPolicyFragment extends Fragment {

	private View rootView;
	private Activity mActivity;
	private Button btnPrivacyPolicyBack;
	private WebView webView;
	
	// Get the Fragment Instance
	public static PrivacyPolicyFragment newInstance(Activity mActivity) {
		PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
		// Instance Activity
		fragment.mActivity = mActivity;
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// When the fragment is recreated without newInstance, only this assignment gives mActivity
		// a value.
		if (getActivity() != null) {
			mActivity = getActivity();
		}
	}
	
	// Called after onCreate()
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mActivity != null) {
			try {
				// Works on the layout saved by onCreateView, which has already run by this point
				// in the lifecycle.
				uiInitialize(rootView);
				// Start Track Screens
				AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Privacy Policy");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
		return rootView;
	}
	
	// Find views and load the privacy policy page
	private void uiInitialize(View viewParent) {
		if (mActivity != null) {
			try {
				btnPrivacyPolicyBack = (Button) viewParent.findViewById(R.id.btnPrivacyPolicyBack);
				btnPrivacyPolicyBack.setOnClickListener(onClick);
				
				webView = (WebView) viewParent.findViewById(R.id.webViewPrivacy);
				// The page address is the common base URL joined with the privacy-policy path,
				// then rewritten by AppController before loading.
				String aboutUs = AppController.rewriteUrl(Constants.URL_COMMON + Constants.PRIVACY_POLICY_PHP);
				webView.loadUrl(aboutUs);
				webView.getUrl();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/****************
	 * All Click Events
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (mActivity != null) {
				try {
					// An open side menu is closed before the click itself is handled.
					if (((CoreActivity) mActivity).isMenuOpen) {
						((CoreActivity) mActivity).closeMenuList();
					}
					switch (v.getId()) {
					case R.id.btnPrivacyPolicyBack:
						if (mActivity != null) {
							((CoreActivity) mActivity).fragmentHelper.loadAboutFragment(mActivity);
						}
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
	
	// Open an email client addressed to the given recipient
	public void openEmailClient(String toEmail) {
		if (mActivity != null) {
			try {
				// Builds a plain-text ACTION_SEND whose EXTRA_EMAIL holds the address in a
				// one-element array, since that extra takes a String array; the chooser lets the
				// user pick the mail app.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType(Constants.TXT_PLAIN_TEXT);
				String[] email = new String[1];
				email[0] = toEmail;

				i.putExtra(Intent.EXTRA_EMAIL, email);
				mActivity.startActivity(Intent.createChooser(i, Constants.TXT_SEND_MAIL));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
