/*
 * Feeds a list with loan queue rows built from GetPayoutParamsLoanQStatusVO records. getView
 * inflates or recycles a row through a ViewHolder and fills in the name, location, payment date
 * and amounts. It switches between a fully-paid layout and a total/paid layout, loads the avatar
 * with Picasso and uses setWidthOfBar to set a bar to the paid share of the loan. The whichList
 * string given to the constructor only affects isEnabled, which makes the first row unclickable
 * unless whichList names the queue list.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordetix.givling.app.AppController;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.vo.GetPayoutParamsLoanQStatusVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("ALL")
public class QueueAdapter extends BaseAdapter {

    private final String TAG = QueueAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<GetPayoutParamsLoanQStatusVO> listItems;
    private int layoutId;
    private String whichList;

    /**
     * Constructor
     *
     * @param context Context
     */
    public QueueAdapter(Context context, int layoutId, ArrayList<GetPayoutParamsLoanQStatusVO> listItems, String which) {
        this.context = context;
        this.layoutId = layoutId;
        this.listItems = listItems;
        this.whichList = which;
    }


    @Override
    public int getCount() {
        // Any exception from reading the list, such as a null list, is caught and reported as zero
        // rows.
        int count = 0;
        try {
            count = listItems.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    @Override
    public Object getItem(int position) {
        return listItems.get(position);

    }


    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay attached to an entry when the data
        // changes.
        return position;
    }


    @Override
    public boolean isEnabled(int position) {
        // The first row is disabled for every list except the one named by STRING_QUEUE, and all
        // other positions stay enabled; whichList must not be null because it is dereferenced.
        if ((whichList.equalsIgnoreCase(Constants.STRING_QUEUE)) || (position != 0))
            return true;

        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_queue_fullname);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_queue_funded_title);
            holder.txtAmount = (TextView) convertView.findViewById(R.id.txt_queue_funded_amount);
            holder.txtCityState = (TextView) convertView.findViewById(R.id.txtCityState);
            holder.txtFunded = (TextView) convertView.findViewById(R.id.txtFunded);
            holder.txtTotalTitle = (TextView) convertView.findViewById(R.id.txt_queue_total_title);
            holder.txtTotalAmount = (TextView) convertView.findViewById(R.id.txt_queue_total_amount);
            // txtPaidTitle and txtPaidAmount look up the same ids as txtStatus and txtAmount, so
            // each pair refers to one view.
            holder.txtPaidTitle = (TextView) convertView.findViewById(R.id.txt_queue_funded_title);
            holder.txtPaidAmount = (TextView) convertView.findViewById(R.id.txt_queue_funded_amount);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.img_queue);
            holder.imgPaid = (ImageView) convertView.findViewById(R.id.img_queue_paid);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBarEditProfile);
            holder.barPaid = (ProgressBar) convertView.findViewById(R.id.progressbar_paid);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetPayoutParamsLoanQStatusVO queueVO = listItems.get(position);

        // Personal name
        holder.txtName.setText(queueVO.getFull_name());
        // Final reference captured by the Picasso callback so it can hide this row's progress bar
        // once loading ends.
        final ViewHolder avatarHolder = holder;
        // If town or state is missing the location text is cleared.
        if ((queueVO.getHome_town() != null) && (queueVO.getHome_state() != null))
            holder.txtCityState.setText(String.format(Locale.US, "%s, %s", queueVO.getHome_town(), queueVO.getHome_state()));
        else
            holder.txtCityState.setText("");
        // paidDate is parsed as yyyy-MM-dd and shown as the payment type plus MM/yyyy, so a date
        // in the third month shows the type followed by 03/ and the year. An unparsable date shows
        // only the payment type, and a null date clears the text left from a recycled row.
        if (queueVO.getPaidDate() != null) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = inputFormat.parse(queueVO.getPaidDate());

                holder.txtFunded.setText(String.format(Locale.US, "%s %s", queueVO.getPaymentType(), DateFormat.format("MM/yyyy", date)));
            } catch (ParseException ex) {
                holder.txtFunded.setText(String.format(Locale.US, "%s", queueVO.getPaymentType()));
            }
        } else {
            holder.txtFunded.setText("");
        }

        // Loan status and paid amount must be numeric strings, because a NumberFormatException
        // here is not caught and escapes getView. Status 2 with a paid amount above zero counts as
        // fully paid.
        if ((Integer.parseInt(queueVO.getLoan_status()) == 2) && (Double.parseDouble(queueVO.getLoan_paid()) > 0)) {
            holder.txtPaidTitle.setText(Constants.MESSAGE_FULLY_PAID_$);
            holder.txtPaidAmount.setText("$ " + queueVO.getLoan_paid() + Constants.BLANK_STRING);
            holder.txtPaidAmount.setVisibility(View.VISIBLE);
            holder.txtPaidTitle.setVisibility(View.VISIBLE);
            // Both branches set every visibility, because a recycled row may arrive showing the
            // other branch's layout.
            holder.txtTotalTitle.setVisibility(View.INVISIBLE);
            holder.txtTotalAmount.setVisibility(View.INVISIBLE);

            holder.imgPaid.setVisibility(View.VISIBLE);
        } else {
            // Total Amount
            holder.txtTotalTitle.setText("Total");
            holder.txtTotalAmount.setText("$ " + queueVO.getLoan_amount() + Constants.BLANK_STRING);
            holder.txtPaidTitle.setText("Paid");
            holder.txtPaidAmount.setText("$ " + queueVO.getLoan_paid() + Constants.BLANK_STRING);

            holder.txtTotalTitle.setVisibility(View.VISIBLE);
            holder.txtTotalAmount.setVisibility(View.VISIBLE);
            holder.txtPaidTitle.setVisibility(View.VISIBLE);
            holder.txtPaidAmount.setVisibility(View.VISIBLE);
            holder.imgPaid.setVisibility(View.INVISIBLE);

        }

        // getImage_url must not be null. A non-blank path is appended to URL_COMMON and passed
        // through AppController.rewriteUrl before loading, with the app icon as placeholder and
        // error image.
        if (!queueVO.getImage_url().equalsIgnoreCase(Constants.BLANK_STRING)) {
            Picasso.with(context)
                    .load(AppController.rewriteUrl(Constants.URL_COMMON + queueVO.getImage_url()))
                    .error(R.drawable.playstore_icon)
                    .placeholder(R.drawable.playstore_icon)
                    .into(holder.imgAvatar, new Callback() {
                        @Override
                        public void onSuccess() {

                            avatarHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            avatarHolder.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Cancelling stops an earlier load for this recycled ImageView from landing after the
            // row has been rebound to an entry without an image.
            Picasso.with(context).cancelRequest(holder.imgAvatar);
            holder.imgAvatar.setImageDrawable(null);
            holder.imgAvatar.setBackground(context.getResources().getDrawable(R.drawable.playstore_icon));
            holder.progressBar.setVisibility(View.GONE);
        }

        setWidthOfBar(holder, queueVO);
        CustomFont.overrideFonts(context, holder.txtName, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtStatus, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(context, holder.txtAmount, Constants.BRANDON_REGULAR);

        CustomFont.overrideFonts(context, holder.txtTotalAmount, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(context, holder.txtTotalTitle, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(context, holder.txtPaidAmount, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(context, holder.txtPaidTitle, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(context, holder.txtCityState, Constants.BRANDON_REGULAR);
        CustomFont.overrideFonts(context, holder.txtFunded, Constants.BRANDON_REGULAR);

        return convertView;
    }

    /**
     * Sets the bar to the paid share of the loan as a whole percent: 250 paid of 1000 gives 250 *
     * 100 / 1000 = 25, and 333 of 1000 gives 33.3, which the int cast truncates to 33. Non-numeric
     * or null amounts reach the catch blocks and hide the bar. A zero loan amount does not throw:
     * double division yields infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
     */
    private void setWidthOfBar(ViewHolder holder, GetPayoutParamsLoanQStatusVO queueVO) {
        try {
            String amount = queueVO.getLoan_amount();
            String paid = queueVO.getLoan_paid();
            double loanAmt = Double.parseDouble(amount);
            double paidAmt = Double.parseDouble(paid);
            double productOfValue = 100;
            double percentageAmount = (paidAmt * productOfValue) / loanAmt;
            holder.barPaid.setMax(100);
            holder.barPaid.setProgress((int) percentageAmount);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            holder.barPaid.setVisibility(View.INVISIBLE);
        } catch (Exception nfe) {
            nfe.printStackTrace();
            holder.barPaid.setVisibility(View.INVISIBLE);
        }
    }


    //region Holder
    static class ViewHolder {
        TextView txtName;
        TextView txtStatus;
        TextView txtAmount;
        TextView txtTotalTitle;
        TextView txtCityState;
        TextView txtFunded;
        TextView txtTotalAmount;
        TextView txtPaidTitle;
        TextView txtPaidAmount;
        ImageView imgAvatar;
        ImageView imgPaid;
        /**
         * progressBar is hidden when the avatar load succeeds or fails; barPaid shows the paid
         * percentage.
         */
        ProgressBar progressBar, barPaid;
    }

    //endregion
}
