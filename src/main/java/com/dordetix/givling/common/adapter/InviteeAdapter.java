/*
 * Rows are built from the list given to ArrayAdapter. Each row's two TextViews are found once and
 * kept in a ViewHolder on the view's tag.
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
import com.dordetix.givling.vo.InviteVO;

import java.util.List;

/**
 * Renders a row with the name and email of each invitee.
 */
public class InviteeAdapter extends ArrayAdapter<InviteVO> {

    /**
     * The resource id goes only to ArrayAdapter; getView always inflates lst_item_invitee_row
     * instead.
     */
    public InviteeAdapter(Context context, int resource, List<InviteVO> objects) {
        super(context, resource,objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            holder    = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView 		= inflater.inflate(R.layout.lst_item_invitee_row,null);

            holder.txtName  = (TextView)convertView.findViewById(R.id.txtName);
            holder.txtEmailID	=(TextView)convertView.findViewById(R.id.txtEmailID);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every bind, so a recycled row never keeps a previous invitee's values.
        holder.txtName.setText(getItem(position).getName());
        holder.txtEmailID.setText(getItem(position).getEmailID());

        // Both fields use the same font, reapplied on every bind.
        CustomFont.overrideFonts(getContext(),holder.txtName, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(getContext(),holder.txtEmailID,Constants.BRANDON_BLACK);

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtName;
        public TextView txtEmailID;
    }
}
