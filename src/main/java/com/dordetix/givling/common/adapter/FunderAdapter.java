/*
 * Lists funders as numbered rows that show a nickname and a funded amount, reading from the same
 * list handed to ArrayAdapter. getCount, getPosition and getView all index that list directly.
 * Each row's TextViews are kept in a ViewHolder on the view's tag.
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
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.vo.FundersVO;

import java.util.ArrayList;
import java.util.List;

public class FunderAdapter extends ArrayAdapter<FundersVO> {

    private final String TAG = FunderAdapter.class.getSimpleName();
    private ArrayList<FundersVO> fundersVOs;
    private Context context;
    private int layoutId;

    public FunderAdapter(Context context, int layoutId, List<FundersVO> objects) {
        super(context, layoutId, objects);
        this.context = context;
        this.layoutId = layoutId;
        // The cast requires objects to be an ArrayList; any other List type throws
        // ClassCastException here.
        fundersVOs = (ArrayList<FundersVO>) objects;
    }

    @Override
    public int getCount() {
        return fundersVOs.size();
    }

    @Override
    public int getPosition(FundersVO item) {
        return fundersVOs.indexOf(item);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            viewHolder = new ViewHolder();

            viewHolder.txtNameDetail = (TextView) view.findViewById(R.id.txtFunderNameDetail);

            viewHolder.txtFunderAmountDetail = (TextView) view.findViewById(R.id
                    .txtFunderAmountDetail);

            viewHolder.txtIndex = (TextView) view.findViewById(R.id.txt_funder_name_index);

            // Fonts are set only when a row is inflated, and recycled rows keep them.
            CustomFont.overrideFonts(context, viewHolder.txtNameDetail, Constants.BRANDON_BLACK);

            CustomFont.overrideFonts(context, viewHolder.txtFunderAmountDetail, Constants
                    .BRANDON_REGULAR);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Rows come straight from fundersVOs, so position must be below its size.
        FundersVO fundersVO = fundersVOs.get(position);

        DebugLog.e(TAG, "Position : " + position + " " + fundersVO.toString());

        // position + 1 is added as integers before the string is appended, so position 0 gives "1"
        // followed by STRING_DOT, not "01".
        viewHolder.txtIndex.setText(position + 1 + Constants.STRING_DOT);

        viewHolder.txtNameDetail.setText(" " + fundersVO.getNickname());
        // The amount is shown as stored, after a space and a dollar sign, with no number
        // formatting.
        viewHolder.txtFunderAmountDetail.setText(" $" + fundersVO.getFunded_amount());

        return view;
    }

    static class ViewHolder {
        TextView txtName, txtNameDetail, txtFunderAmount, txtFunderAmountDetail;

        TextView	txtIndex;

    }
}
