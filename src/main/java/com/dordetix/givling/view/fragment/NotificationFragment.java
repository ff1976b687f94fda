/*
 * Shows a list of notification texts under a styled heading. onActivityCreated sets the keyboard
 * resize mode and calls uiInitialize, which binds the views with ButterKnife, fills the list from
 * getNotifications and applies the custom font. onDestroyView then releases that binding.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.adapter.NotificationAdapter;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {
    private View rootView; // root view
    /**
     * Kept from newInstance and replaced in onAttach; UI setup does nothing while it is null.
     */
    private Activity mActivity;

    @BindView(R.id.list_notifications)
    ListView listNotifications;
    @BindView(R.id.txtNotification)
    TextView txtNotification;
    private Unbinder unbinder;
    private String TAG = NotificationFragment.class.getSimpleName();

    public static NotificationFragment newInstance(Activity activity) {
        NotificationFragment notificationFragment = new NotificationFragment();
        notificationFragment.mActivity = activity;
        return notificationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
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
        // Both the activity and the inflated view are needed; without either, the screen stays as
        // inflated.
        if ((mActivity != null) && (rView != null)) {
            try {
                // Binding comes before any field use, since listNotifications and txtNotification
                // stay null until then.
                unbinder = ButterKnife.bind(this, rView);
                ArrayList<String> notificationList = getNotifications();
                NotificationAdapter notificationAdapter = new NotificationAdapter(mActivity, R.layout.adapter_notification, notificationList);
                listNotifications.setAdapter(notificationAdapter);
                setTypeface();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error while initializing UI");
            }
        }
    }

    private ArrayList<String> getNotifications() {
        ArrayList<String> notificationList = new ArrayList<>();
        // Five entries with discount i*10+10, giving 10 through 50 percent for i from 0 to 4.
        for (int i = 0; i < 5; i++) {
            notificationList.add("Greetings..!! Buy One brownie and get another free on discount of: " + ((i * 10) + 10) + "%");
        }
        return notificationList;
    }

    private void setTypeface() {
        if (mActivity != null) {
            try {
                CustomFont.overrideFonts(mActivity, txtNotification, Constants.BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views that uiInitialize attached.
        unbinder.unbind();
    }
}
