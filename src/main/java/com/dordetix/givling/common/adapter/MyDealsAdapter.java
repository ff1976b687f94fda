/*
 * Shows a list of deal titles, one row per string, each with a button that opens that deal's
 * detail screen. Rows are inflated once and reused, with ButterKnife filling a holder that is kept
 * as the row's tag. Clicking the button passes the row position through getDealDetails to the
 * hosting CoreActivity's fragment helper, so the position must match the deal's index there.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.core.CoreActivity;

import java.util.ArrayList;

public class MyDealsAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private ArrayList<String> listItems;
    private final String TAG = MyDealsAdapter.class.getSimpleName();

    /**
     * The list is stored by reference; later changes to it show up after the adapter is notified.
     */
    public MyDealsAdapter(Context context, int layoutResourceId, ArrayList<String> gameNameArrayList) {
        this.context = context;
        this.layoutId = layoutResourceId;
        this.listItems = gameNameArrayList;
    }

    /**
     * Returns the number of items in the Adapter
     *
     * @return - number of items in the Adapter
     */
    @Override
    public int getCount() {
        // If size() throws, for example on a null list, the error is logged and the list reports
        // zero rows instead of crashing.
        int x = 0;
        try {
            x = listItems.size();
        } catch (Exception e) {
            Log.e(TAG, "getCount: Exception");
            e.printStackTrace();
        }
        return x;
    }

    /**
     * Returns an item from a position
     *
     * @param position - position of the item in the Adapter
     * @return - Item from the Adapter
     */
    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    /**
     * Returns an item ID
     *
     * @param i - position of the item in the Adapter
     * @return - ID of an item in the Adapter
     */
    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        ViewHolder viewHolder;

        // Only new rows are inflated and bound; recycled rows reuse the holder stored in their
        // tag.
        if (listItem == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            listItem = layoutInflater.inflate(layoutId, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, listItem);
            listItem.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String item = listItems.get(position);

        viewHolder.txtDealTitle.setText(item);
        // A new listener is attached on every call, replacing the old one, so a recycled row's
        // button always opens the deal for its current position, not the one it showed before.
        viewHolder.btnGetDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDealDetails(position);
            }
        });
        // Runs on every bind, new or recycled, so the title font is applied again each time.
        CustomFont.overrideFonts(context, viewHolder.txtDealTitle, Constants.BRANDON_REGULAR);
        return listItem;
    }

    /**
     * Does nothing unless the context is a CoreActivity; otherwise it asks that activity's
     * fragment helper to load the detail screen for this position.
     */
    private void getDealDetails(int position) {
        if (context instanceof CoreActivity) {
            ((CoreActivity) context).fragmentHelper.loadDealDetailFragment((CoreActivity)CoreActivity.class.cast(context), position);
        }
    }


    /**
     * Fields are filled by ButterKnife.bind from the ids in the annotations, so they must stay
     * non-private.
     */
    static class ViewHolder {
        @BindView(R.id.txt_deal_title)
        TextView txtDealTitle;
        @BindView(R.id.btn_get_deal)
        ImageButton btnGetDeal;

    }
}
