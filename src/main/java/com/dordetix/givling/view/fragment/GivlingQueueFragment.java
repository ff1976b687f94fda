/*
 * Shows the loan queue taken from payout details cached as JSON in shared preferences, not fetched
 * here. The cached object is parsed into a GetPayoutParamsVO, and its nested loan-queue arrays are
 * flattened into one list for a QueueAdapter. Tapping a row opens a modal dialog with that entry's
 * bio. A missing network only raises an alert, and the screen is tracked in analytics under
 * "Funded". Two public helpers are also provided: one makes part of a text clickable and one sizes
 * a ListView to fit all its rows.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.QueueAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.vo.GetPayoutParamsLoanQStatusVO;
import com.dordetix.givling.vo.GetPayoutParamsVO;
import com.dordetix.givling.vo.GetTopThreeFundersVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GivlingQueueFragment extends Fragment {

	private View rootView;
	private TextView  txtTheQueue,txtHeader;
	private String TAG = GivlingQueueFragment.class.getSimpleName();
    private ListView listQueue;
	private Activity mActivity;
	/**
	 * Rebuilt on every getCurrentGivlingSeries call. Its loan-queue list is what the adapter
	 * displays.
	 */
	private GetPayoutParamsVO getPayoutParamsVO;
	private GetTopThreeFundersVO getTopThreeFundersVO = null;
	
	/**
	 * Stores the activity directly, and onAttach replaces it with getActivity when one is
	 * available.
	 */
	public static GivlingQueueFragment newInstance(Activity mActivity) {
	    GivlingQueueFragment fragment = new GivlingQueueFragment();
	    fragment.mActivity= mActivity;
	    return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(getActivity() != null)
			mActivity = getActivity();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mActivity != null) {
			try
			{
				// Order matters here. uiInitialize binds the views that setTypeface styles and
				// that getCurrentGivlingSeries fills through listQueue.
				uiInitialize(rootView);
				setTypeface();
				getCurrentGivlingSeries();
				listQueue = (ListView)rootView.findViewById(R.id.list_queue);
				listQueue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							if (mActivity != null) {
								// Rows are the GetPayoutParamsLoanQStatusVO objects passed to the
								// QueueAdapter, so the clicked item is cast back to read its bio.
								GetPayoutParamsLoanQStatusVO getPayoutParamsLoanQStatusVO = (GetPayoutParamsLoanQStatusVO) parent.getItemAtPosition(position);
								showDialog(getPayoutParamsLoanQStatusVO.getBio());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				// The queue comes from the cache, so a missing network only produces a warning and
				// the list is still shown.
				if(!Utility.isNetworkAvailable(mActivity))
				{
					Utility.alertDialog(mActivity, R.string.err_internet, false);
				}

				AnalyticsUtil.getInstance(mActivity).startTrackingScreen("Funded");
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.fragment_queue, container, false);
		return rootView;
	}


	/**
	 * Loads the loan queue from the cached payout details into the list.
	 */
	public void getCurrentGivlingSeries()
	{
		if(mActivity != null) {
            try {
                // A null default means the details were never cached, which leads to the
                // fetch-error alert below.
                String mPayoutDetail = SharedData.getSharedPrefString(mActivity, Constants.PREF_PAYOUT_DETAIL, null);
                if (mPayoutDetail != null) {
                    try {
                        Gson gson = Utility.getGson();
                        JSONObject joMain = new JSONObject(mPayoutDetail);
                        String muResponse = joMain.getString(Constants.JSON_RESPONSE);
                        String muMessage = joMain.getString(Constants.JSON_MESSAGE);
                        getPayoutParamsVO = new GetPayoutParamsVO();
                        // When the flag is not true, the adapter still receives the list from a
                        // freshly constructed GetPayoutParamsVO.
                        if (muResponse.equalsIgnoreCase(Constants.JSON_TRUE)) {
                            JSONObject obj = joMain.getJSONObject(Constants.JSON_OBJ);
                            getPayoutParamsVO = gson.fromJson(obj.toString(), GetPayoutParamsVO.class);
                            JSONArray jsonArrayPayoutParam = obj.getJSONArray(Constants.JSON_LOAN_Q_STATUS);
                            if (jsonArrayPayoutParam.length() > 0) {
                                ArrayList<GetPayoutParamsLoanQStatusVO> getPayoutParamsLoanQStatusVOs = new ArrayList<GetPayoutParamsLoanQStatusVO>();
                                // loan_q_status is an array of arrays, flattened in order. For
                                // example, [[a, b], [c]] becomes a, b, c. An empty outer array
                                // skips setPayoutParamsLoanQStatusVOs.
                                for (int k = 0; k < jsonArrayPayoutParam.length(); k++) {
                                    JSONArray jsonObject = jsonArrayPayoutParam.getJSONArray(k);
                                    for (int l = 0; l < jsonObject.length(); l++) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject(l);
                                        GetPayoutParamsLoanQStatusVO getPayoutParamsLoanQStatusVO = gson.fromJson(jsonObject1.toString(), GetPayoutParamsLoanQStatusVO.class);
                                        getPayoutParamsLoanQStatusVOs.add(getPayoutParamsLoanQStatusVO);
                                    }
                                }
                                getPayoutParamsVO.setPayoutParamsLoanQStatusVOs(getPayoutParamsLoanQStatusVOs);
                            }
                        }

                        // Any parsing exception above jumps past this line, so the list is left
                        // without an adapter.
                        QueueAdapter queueAdapter = new QueueAdapter(mActivity, R.layout.adapter_queue, getPayoutParamsVO.getPayoutParamsLoanQStatusVOs(), Constants.STRING_QUEUE);
                        listQueue.setAdapter(queueAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility.alertDialog(mActivity, R.string.err_queue_fetch_data, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Hides the loading view each time the fragment resumes, since this screen loads nothing
		// over the network itself.
		if(mActivity != null)
		{
			try
			{
                ((CoreActivity)mActivity).showLoadingView(false);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	private void uiInitialize(View mView)
	{
        if(mActivity != null) {
            try {
                txtTheQueue = (TextView) mView.findViewById(R.id.txtTheQueue);
                listQueue=(ListView)mView.findViewById(R.id.list_queue);
                txtHeader=(TextView)mView.findViewById(R.id.txt_queue_protocol_header_1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	ClickableSpan clickableSpan = new ClickableSpan() {
		@Override
		public void onClick(View widget) 
		{
			if(mActivity != null)
			{
				try
				{
					int id = widget.getId();  
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}  

		@Override  
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);  
			ds.setUnderlineText(true); 	      
		}  
	};
	
	/**
	 * Makes the first occurrence of partToClick clickable, using the shared clickableSpan.
	 */
	public void setSpans(String completeString, String partToClick,TextView textView)
	{
        if(mActivity != null) {
            try {
              textView.setMovementMethod(LinkMovementMethod.getInstance());

              // search for words to click and get word indices
              int startIndexReview = completeString.indexOf(partToClick);
              // For example, "Read terms" with "terms" gives start 5 and end 10. When the part is
              // absent, indexOf returns -1, setSpan throws, the exception is printed and the text
              // is not set.
              int endIndexReview = startIndexReview + partToClick.length();

              // make our spannable string and set click span
              SpannableString ss = new SpannableString(completeString);
              ss.setSpan(clickableSpan, startIndexReview, endIndexReview, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

              // Finally, set the spannable string to the TextView
              textView.setText(ss);
              // A transparent highlight stops the span from flashing a colour when tapped.
              textView.setHighlightColor(Color.TRANSPARENT);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
	}
	
	private void setTypeface()
	{
        if(mActivity != null) {
            try {
                CustomFont.overrideFonts(this.mActivity, txtTheQueue, Constants.BRANDON_BLACK);
                CustomFont.overrideFonts(this.mActivity, txtHeader, Constants.BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * Measures every row and fixes the list's height to their sum, so the whole list can be laid
	 * out without scrolling of its own. An adapter that is null leaves the height unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		try {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null)
			{
				return;
			}
				
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
			int totalHeight = 0;
			View view = null;
			for (int i = 0; i < listAdapter.getCount(); i++) 
		        {
		            // Passing the previous row back in as convertView lets the adapter reuse one
		            // view for measuring.
		            view = listAdapter.getView(i, view, listView);
		            if (i == 0)
		            {
		                // Only the first row gets explicit layout params. Later rows reuse that
		                // view when the adapter recycles convertView.
		                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		            }
			            
		            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
		            totalHeight += view.getMeasuredHeight();
		        }
		        
		        ViewGroup.LayoutParams params = listView.getLayoutParams();
		        // Dividers sit only between rows. For example, three rows of 100px with a 2px
		        // divider give 300 + 2 × 2 = 304.
		        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		        listView.setLayoutParams(params);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	public void showDialog(String detail)
	{
        // Only shown while attached, because the dialog is built on the activity.
        if(mActivity != null && this.isAdded()) {
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_scrolling);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by back or an outside touch, so btnAccept is the only
            // way to close it.
            dialog.setCancelable(false);
            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);

            txtDetail.setText(detail);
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
