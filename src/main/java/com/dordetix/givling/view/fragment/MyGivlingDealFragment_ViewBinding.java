/*
 * Connects MyGivlingDealFragment's list, heading and spinner fields to views in its inflated
 * layout and clears them again. The constructor looks up each id as a required view of the given
 * type and writes it into the target. unbind drops the target and nulls those fields, and a second
 * unbind throws IllegalStateException.
 */
package com.dordetix.givling.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordetix.givling.R;

public class MyGivlingDealFragment_ViewBinding implements Unbinder {
    private MyGivlingDealFragment target;

    @UiThread
    public MyGivlingDealFragment_ViewBinding(MyGivlingDealFragment target, View source) {
        this.target = target;

        target.listDeals = Utils.findRequiredViewAsType(source, R.id.list_deals, "field 'listDeals'", ListView.class);
        target.txtMyGivlingDeals = Utils.findRequiredViewAsType(source, R.id.txtMyDeals, "field 'txtMyGivlingDeals'", TextView.class);
        target.spinnerFilter = Utils.findRequiredViewAsType(source, R.id.spinner_deal_filter, "field 'spinnerFilter'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyGivlingDealFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listDeals = null;
        target.txtMyGivlingDeals = null;
        target.spinnerFilter = null;
    }
}
