/*
 * Connects a deals row holder to the views inside one inflated row. The constructor looks up the
 * title text view and the deal button by id and checks their types, failing at once if either is
 * missing. unbind clears both fields and may be called only once for each binding.
 */
package com.dordetix.givling.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordetix.givling.R;

public class MyDealsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyDealsAdapter.ViewHolder target;

  @UiThread
  public MyDealsAdapter$ViewHolder_ViewBinding(MyDealsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is used in
    // the error raised when it does not.
    target.txtDealTitle = Utils.findRequiredViewAsType(source, R.id.txt_deal_title, "field 'txtDealTitle'", TextView.class);
    target.btnGetDeal = Utils.findRequiredViewAsType(source, R.id.btn_get_deal, "field 'btnGetDeal'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDealsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDealTitle = null;
    target.btnGetDeal = null;
  }
}
