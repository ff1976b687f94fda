package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.dialogs.SponsorFreePlayDialog;

import java.util.ArrayList;

/**
 * Lists notification texts, one string per row, and opens a sponsor free-play dialog when any row
 * is tapped. Rows are inflated once and reused through a ButterKnife-filled holder stored as the
 * row's tag. The context given to the constructor doubles as the dialog's host and must be a
 * CoreActivity for the tap to work.
 */
public class NotificationAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private ArrayList<String> listItems;
    private final String TAG = NotificationAdapter.class.getSimpleName();

    public NotificationAdapter(Context context, int layoutResourceId, ArrayList<String> gameNameArrayList) {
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
        // A failing size() call, such as on a null list, is logged and the list shows no rows.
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
        // Returns the position itself, so the id is stable only as long as the list order stays
        // the same.
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        ViewHolder viewHolder;

        // New rows are inflated and bound once; recycled rows take their holder from the tag.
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

        viewHolder.txtNotificationTitle.setText(item);
        // The font is set again on every bind, including for recycled rows.
        CustomFont.overrideFonts(context, viewHolder.txtNotificationTitle, Constants.BRANDON_REGULAR);

        // Every row opens the same dialog whatever its position. The context is cast to
        // CoreActivity without a check, so any other context throws ClassCastException on tap.
        listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SponsorFreePlayDialog.newInstance((CoreActivity)(context)).show();
            }
        });
        return listItem;
    }


    /**
     * Both fields are filled by ButterKnife from the annotation ids; only the title is written in
     * getView.
     */
    static class ViewHolder {
        @BindView(R.id.txt_notification_title)
        TextView txtNotificationTitle;
        @BindView(R.id.img_notification)
        ImageView imgAvatar;
    }
}
