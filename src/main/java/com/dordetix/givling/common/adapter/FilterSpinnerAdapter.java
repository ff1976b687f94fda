/*
 * Shows a fixed array of filter labels as spinner rows, one label per position, keeping each row's
 * TextView in a ViewHolder stored as the view's tag.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.log.DebugLog;

public class FilterSpinnerAdapter extends BaseAdapter {

    private final String TAG = FilterSpinnerAdapter.class.getSimpleName();
    private int layoutId;
    private String[] challengeFilters;
    private Context context;

    public FilterSpinnerAdapter(Context context, int layoutId, String[] challengeFilters) {
        this.context = context;

        this.layoutId = layoutId;
        this.challengeFilters = challengeFilters;
    }

    @Override
    public int getCount() {
        int totalCounts = 0;

        // A null label array is caught here and reported as zero rows, so the spinner shows
        // nothing instead of crashing.
        try {
            totalCounts = challengeFilters.length;
        } catch (Exception e) {
            DebugLog.e(TAG, "getCount: Exception");
            e.printStackTrace();
        }

        return totalCounts;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label, so callers that need the text must index the
        // array they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only a freshly inflated row looks up its TextView; a recycled row reads the holder back
        // from its tag. The layout must therefore contain txtChallengeHistorySpinner.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            viewHolder = new ViewHolder();

            viewHolder.txtChallengeHistorySpinner = (TextView) view.findViewById(R.id
                    .txtChallengeHistorySpinner);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.txtChallengeHistorySpinner.setText(challengeFilters[position]);


        // The font is reapplied on every bind, not just at inflation.
        CustomFont.overrideFonts(context, viewHolder.txtChallengeHistorySpinner,
                Constants.BRANDON_REGULAR);

        return view;
    }

    static class ViewHolder {
        TextView txtChallengeHistorySpinner;
    }
}
