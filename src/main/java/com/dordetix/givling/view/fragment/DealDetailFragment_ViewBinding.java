/*
 * Connects DealDetailFragment's @BindView fields and its @OnClick method to views under a given
 * root view, and undoes that in unbind. The constructor looks each id up as a required view, so a
 * missing or wrongly typed view throws instead of leaving a field null. The mark-deal button's
 * reference is kept so unbind can remove its listener.
 */
package com.dordetix.givling.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordetix.givling.R;

public class DealDetailFragment_ViewBinding implements Unbinder {
  private DealDetailFragment target;

  /**
   * Kept only so unbind can detach the click listener from the mark-deal button.
   */
  private View view2131296361;

  @UiThread
  public DealDetailFragment_ViewBinding(final DealDetailFragment target, View source) {
    this.target = target;

    View view;
    target.txtDealDescription = Utils.findRequiredViewAsType(source, R.id.txt_deal_description, "field 'txtDealDescription'", TextView.class);
    target.txtBarcodeInstructions = Utils.findRequiredViewAsType(source, R.id.txt_bar_code_instruction, "field 'txtBarcodeInstructions'", TextView.class);
    target.txtBarcodeDescription = Utils.findRequiredViewAsType(source, R.id.txt_barcode_description, "field 'txtBarcodeDescription'", TextView.class);
    target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.img_barcode, "field 'imgBarcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnMarkDeal, "field 'btnMarkDeal' and method 'markDealAsRead'");
    target.btnMarkDeal = Utils.castView(view, R.id.btnMarkDeal, "field 'btnMarkDeal'", ImageButton.class);
    view2131296361 = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself on a
    // later main-thread pass, so a quick double tap calls markDealAsRead once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.markDealAsRead(clickedView);
      }
    });
    target.imgUsed = Utils.findRequiredViewAsType(source, R.id.img_used, "field 'imgUsed'", ImageView.class);
    target.rltContainerBarcode = Utils.findRequiredViewAsType(source, R.id.container_barcode, "field 'rltContainerBarcode'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealDetailFragment target = this.target;
    // A second call fails fast; clearing target first marks this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment holds no views after unbind.
    target.txtDealDescription = null;
    target.txtBarcodeInstructions = null;
    target.txtBarcodeDescription = null;
    target.imgBarcode = null;
    target.btnMarkDeal = null;
    target.imgUsed = null;
    target.rltContainerBarcode = null;

    view2131296361.setOnClickListener(null);
    view2131296361 = null;
  }
}
