/*
 * Shows a deal's barcode and lets the user mark the deal as used through a confirmation dialog.
 * Once the activity exists, uiInitialize binds the views with ButterKnife, applies fonts and draws
 * a CODE_128 barcode bitmap into the image view. Confirming the dialog overlays the used image,
 * sized to the barcode container, and that change lives only in the views.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;

public class DealDetailFragment extends Fragment {

    private View rootView;
    private Activity mActivity;
    /**
     * Log tag taken from the class name.
     */
    private String TAG = DealDetailFragment.class.getSimpleName();
    /**
     * Deal id passed to newInstance; 0 when the fragment is created any other way.
     */
    private int dealId = 0;

    /* Bind Views */
    @BindView(R.id.img_barcode)
    ImageView imgBarcode;
    @BindView(R.id.txt_bar_code_instruction)
    TextView txtBarcodeInstructions;
    @BindView(R.id.txt_barcode_description)
    TextView txtBarcodeDescription;
    @BindView(R.id.txt_deal_description)
    TextView txtDealDescription;
    @BindView(R.id.btnMarkDeal)
    ImageButton btnMarkDeal;
    @BindView(R.id.img_used)
    ImageView imgUsed;
    @BindView(R.id.container_barcode)
    RelativeLayout rltContainerBarcode;

    /**
     * Keeps the activity and deal id on the instance itself; onAttach later replaces the activity
     * with the one actually attached.
     */
    public static DealDetailFragment newInstance(Activity activity, int dealId) {
        DealDetailFragment fragment = new DealDetailFragment();
        fragment.mActivity = activity;
        fragment.dealId = dealId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deal_detail, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null)
            mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode makes the window shrink for the soft keyboard instead of panning.
        if (mActivity != null) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            try {
                // Runs after onCreateView has set rootView, which binding needs; every @BindView
                // field is null until then.
                uiInitialize(rootView);
            } catch (Exception e) {
                Log.e(TAG, "Error while initializing UI");
                e.printStackTrace();
            }
        }
    }

    /**
     * Wired by the binding class, which debounces repeated taps; the cast requires the host
     * activity to be a CoreActivity, otherwise it throws ClassCastException.
     */
    @OnClick(R.id.btnMarkDeal)
    void markDealAsRead(View view) {
        ((CoreActivity) mActivity).closeKeyboard(view);
        showDealConfirmDialog();
    }

    private void setTypeface() {
        if (mActivity != null) {
            try {
                CustomFont.overrideFonts(mActivity, txtBarcodeDescription, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtDealDescription, Constants.BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtBarcodeInstructions, Constants.BRANDON_REGULAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes a fixed string as CODE_128 at the pixel sizes from the barcode dimension resources;
     * on a WriterException the image view is left without a background.
     */
    private void generateBarcode() {
        Bitmap bitmap;
        try {
            bitmap = Utility.encodeAsBitmap("564838399C", BarcodeFormat.CODE_128,
                    mActivity.getResources().getDimensionPixelSize(R.dimen.barcode_width),
                    mActivity.getResources().getDimensionPixelSize(R.dimen.barcode_height));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // Set as the background, so the bitmap is stretched to the view's bounds.
            imgBarcode.setBackground(drawable);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Yes/no dialog that neither back nor an outside touch can dismiss, only one of its two
     * buttons.
     */
    public void showDealConfirmDialog() {
        if (mActivity != null) {
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_givling_permission);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView txtDetail = dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = dialog.findViewById(R.id.btnAccept);
            ImageButton btnReject = dialog.findViewById(R.id.btnReject);
            txtDetail.setText(mActivity.getString(R.string.txt_lbl_deal_dialog));
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Copies the barcode container's width and height, which may be MATCH_PARENT
                    // or WRAP_CONTENT constants rather than pixels, onto the used image so it
                    // covers the same area.
                    ViewGroup.LayoutParams layoutParams = rltContainerBarcode.getLayoutParams();
                    ViewGroup.LayoutParams layoutParamsImgUsed = imgUsed.getLayoutParams();
                    layoutParamsImgUsed.width = layoutParams.width;
                    layoutParamsImgUsed.height = layoutParams.height;
                    imgUsed.setLayoutParams(layoutParamsImgUsed);
                    imgUsed.setVisibility(View.VISIBLE);
                }
            });
            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mActivity != null) {

            }
        } catch (Exception e) {
            Log.e(TAG, "Error while screen resumed");
            e.printStackTrace();
        }
    }


    /*Initialize Bind Classes and UI components*/
    private void uiInitialize(View view) {
        // Skips everything when there is no activity or view; binding must come before setTypeface
        // and generateBarcode because both use bound fields.
        if (mActivity != null && view != null) {
            try {
                ButterKnife.bind(this, view);
                setTypeface();
                generateBarcode();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error while initializing UI");
            }
        }
    }
}
