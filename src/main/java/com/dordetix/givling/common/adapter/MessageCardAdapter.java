/*
 * Feeds a list of message cards into a list view, one row per card showing a title and a body. The
 * adapter keeps its own reference to the card list and answers count, position and item lookups
 * from it rather than from ArrayAdapter's storage. getView inflates a new row or reuses a recycled
 * one, then fills its two text views through a cached holder. setNewData swaps in a different list
 * at runtime.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.vo.MessageCard.MessageCard;

import java.util.List;

public class MessageCardAdapter extends ArrayAdapter<MessageCard> {
    private Context context;
    private int layoutId;
    /**
     * Source for getCount, getPosition, getItem and getView; setNewData replaces it, so these
     * methods always read the list that was set last.
     */
    private List<MessageCard> messageCardList;


    public MessageCardAdapter(Context context, int layoutResourceId, List<MessageCard> notificationList) {
        super(context, layoutResourceId, notificationList);
        this.context = context;
        this.layoutId = layoutResourceId;
        this.messageCardList = notificationList;
    }

    /**
     * Points the adapter at the new list, clears the items ArrayAdapter holds itself, then tells
     * the attached view its data is invalid so every row is rebuilt. Because the overrides read
     * messageCardList, the row count afterwards equals the size of the new list.
     */
    public void setNewData(List<MessageCard> notificationList) {
        messageCardList = notificationList;
        clear();
        notifyDataSetInvalidated();
    }

    /**
     * Returns the number of items in the Adapter
     *
     * @return - number of items in the Adapter
     */
    @Override
    public int getCount() {
        return messageCardList.size();
    }

    /**
     * Returns item position in the Adapter
     *
     * @return - item position in the Adapter
     */
    @Override
    public int getPosition(MessageCard item) {
        // Matches by equals, so a card that is not in the list gives -1 and a duplicated card
        // gives its first index.
        return messageCardList.indexOf(item);
    }

    /**
     * Returns an item from a position
     *
     * @param i - position of the item in the Adapter
     * @return - Item from the Adapter
     */
    @Override
    public MessageCard getItem(int i) {
        return messageCardList.get(i);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle: inflate one, look up both text
        // views once, apply the fonts once, and store the holder as the tag so later calls skip
        // this work.
        if (listItem == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            listItem = layoutInflater.inflate(layoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.txtTitle = listItem.findViewById(R.id.textMessageCardTitle);
            viewHolder.txtBody = listItem.findViewById(R.id.textMessageCardBody);
            CustomFont.overrideFonts(context, viewHolder.txtTitle, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(context, viewHolder.txtBody, Constants.BRANDON_REGULAR);
            listItem.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder and fonts, so only the text is refreshed
            // below.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With an empty list no card is read, and the row keeps whatever text it already had.
        if (messageCardList.size() > 0) {
            MessageCard messageCard = messageCardList.get(position);
            // String.valueOf turns the title into text; an object title that is null shows as the
            // word null instead of throwing.
            viewHolder.txtTitle.setText(String.valueOf(messageCard.getMessageTitle()));
            viewHolder.txtBody.setText(messageCard.getMessageBody());
        }
        return listItem;
    }

    /**
     * Caches the two text views of one row so that recycled rows need no view lookups.
     */
    static class ViewHolder {
        private TextView txtTitle;
        private TextView txtBody;
    }
}
