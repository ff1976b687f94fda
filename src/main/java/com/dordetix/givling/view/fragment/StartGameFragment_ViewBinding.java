/*
 * Connects a StartGameFragment to the views of its layout and later disconnects them. The
 * constructor looks up each view by id in the source view and stores it in the matching field of
 * the target fragment. One view, rlt_analytic_progress, also gets a debounced click listener that
 * calls target.goToQueuePage(). That view is also kept in rltAnalyticProgressView so unbind() can
 * remove the listener. unbind() works only once: it clears the target reference first, so a second
 * call throws IllegalStateException. Both the constructor and unbind() are meant to run on the UI
 * thread.
 */
package com.dordetix.givling.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordetix.givling.R;

public class StartGameFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(). After that it is null, and unbind() treats null as the sign
   * that bindings are already cleared.
   */
  private StartGameFragment target;

  /**
   * Kept apart from target.rltAnalyticProgress because unbind() nulls that field, yet it still
   * needs the view to detach the click listener.
   */
  private View rltAnalyticProgressView;

  @UiThread
  public StartGameFragment_ViewBinding(final StartGameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is missing from the layout or the
    // view is not of the given class. The quoted description names the field in that error
    // message.
    target.txtZeroAmount = Utils.findRequiredViewAsType(source, R.id.txtZeroAmount, "field 'txtZeroAmount'", TextView.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'txtTotalAmount'", TextView.class);
    target.progressbar_paid = Utils.findRequiredViewAsType(source, R.id.progressbar_paid, "field 'progressbar_paid'", ProgressBar.class);
    target.txtTotalPaid = Utils.findRequiredViewAsType(source, R.id.txtTotalPaid, "field 'txtTotalPaid'", TextView.class);
    target.txtAmountPaidRight = Utils.findRequiredViewAsType(source, R.id.txtAmountPaidRight, "field 'txtAmountPaidRight'", TextView.class);
    target.txtAmountPaidLeft = Utils.findRequiredViewAsType(source, R.id.txtAmountPaidLeft, "field 'txtAmountPaidLeft'", TextView.class);
    target.txtQueueTitle = Utils.findRequiredViewAsType(source, R.id.txtQueueTitle, "field 'txtQueueTitle'", TextView.class);
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.rlt_analytic_progress, "field 'rltAnalyticProgress' and method 'goToQueuePage'");
    target.rltAnalyticProgress = Utils.castView(view, R.id.rlt_analytic_progress, "field 'rltAnalyticProgress'", RelativeLayout.class);
    rltAnalyticProgressView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not call
    // goToQueuePage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures target, so the fragment stays referenced for as long as
        // the listener is attached.
        target.goToQueuePage();
      }
    });
    target.txtStartAmount = Utils.findRequiredViewAsType(source, R.id.txtStartAmount, "field 'txtStartAmount'", TextView.class);
    target.txtTotalAmount2 = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount2, "field 'txtTotalAmount2'", TextView.class);
    target.txtCoins = Utils.findRequiredViewAsType(source, R.id.txt_coins, "field 'txtCoins'", TextView.class);
    target.txtQFactor = Utils.findRequiredViewAsType(source, R.id.txt_q_factor, "field 'txtQFactor'", TextView.class);
    target.txtCountdownTimer = Utils.findRequiredViewAsType(source, R.id.txtCountdownTimer, "field 'txtCountdownTimer'", TextView.class);
    target.imgLeaderBoardInfo = Utils.findRequiredViewAsType(source, R.id.imgLeaderBoardInfo, "field 'imgLeaderBoardInfo'", ImageView.class);
    target.txtStarQuality = Utils.findRequiredViewAsType(source, R.id.txtStarQuality, "field 'txtStarQuality'", TextView.class);
    target.imgStarQuality = Utils.findRequiredViewAsType(source, R.id.imgStarQuality, "field 'imgStarQuality'", ImageView.class);
    target.txtVirtualStock = Utils.findRequiredViewAsType(source, R.id.txt_virtual_stock, "field 'txtVirtualStock'", TextView.class);
    target.imgGameWarning = Utils.findRequiredViewAsType(source, R.id.imgGameWarning, "field 'imgGameWarning'", ImageView.class);
    target.imgGameStop = Utils.findRequiredViewAsType(source, R.id.imgGameStop, "field 'imgGameStop'", ImageView.class);
    target.imgBalloon1 = Utils.findRequiredViewAsType(source, R.id.imgBalloon1, "field 'imgBalloon1'", ImageView.class);
    target.imgBalloon2 = Utils.findRequiredViewAsType(source, R.id.imgBalloon2, "field 'imgBalloon2'", ImageView.class);
    target.imgBalloon3 = Utils.findRequiredViewAsType(source, R.id.imgBalloon3, "field 'imgBalloon3'", ImageView.class);
    target.imgBalloon4 = Utils.findRequiredViewAsType(source, R.id.imgBalloon4, "field 'imgBalloon4'", ImageView.class);
    target.imgBalloon5 = Utils.findRequiredViewAsType(source, R.id.imgBalloon5, "field 'imgBalloon5'", ImageView.class);
    target.imgBalloon6 = Utils.findRequiredViewAsType(source, R.id.imgBalloon6, "field 'imgBalloon6'", ImageView.class);
    target.imgBalloon7 = Utils.findRequiredViewAsType(source, R.id.imgBalloon7, "field 'imgBalloon7'", ImageView.class);
    target.imgBalloon8 = Utils.findRequiredViewAsType(source, R.id.imgBalloon8, "field 'imgBalloon8'", ImageView.class);
    target.imgBalloon9 = Utils.findRequiredViewAsType(source, R.id.imgBalloon9, "field 'imgBalloon9'", ImageView.class);
    target.imgBalloon10 = Utils.findRequiredViewAsType(source, R.id.imgBalloon10, "field 'imgBalloon10'", ImageView.class);
    target.imgBalloon11 = Utils.findRequiredViewAsType(source, R.id.imgBalloon11, "field 'imgBalloon11'", ImageView.class);
    target.imgBalloon12 = Utils.findRequiredViewAsType(source, R.id.imgBalloon12, "field 'imgBalloon12'", ImageView.class);
    // The field name differs from the layout id (txtArrowMiddle), so renaming either side needs
    // this line changed too.
    target.txtProgressArrow = Utils.findRequiredViewAsType(source, R.id.txtArrowMiddle, "field 'txtProgressArrow'", TextView.class);
    target.txtSample = Utils.findRequiredViewAsType(source, R.id.txtSample, "field 'txtSample'", TextView.class);
    target.txtAvailableAds = Utils.findRequiredViewAsType(source, R.id.txtAvailableAds, "field 'txtAvailableAds'", TextView.class);
    // This view is bound as a Button despite the img prefix, so the field's declared type must
    // accept a Button.
    target.imgAvailableAd = Utils.findRequiredViewAsType(source, R.id.imgAvailableAd, "field 'imgAvailableAd'", Button.class);
    target.btnLeaderboardPosition = Utils.findRequiredViewAsType(source, R.id.btnLeaderboardPosition, "field 'btnLeaderboardPosition'", Button.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
    target.imgQueueInfo = Utils.findRequiredViewAsType(source, R.id.imgQueueInfo, "field 'imgQueueInfo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before any other work means a repeated or nested
    // call reaches the exception instead of clearing twice.
    StartGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtZeroAmount = null;
    target.txtTotalAmount = null;
    target.progressbar_paid = null;
    target.txtTotalPaid = null;
    target.txtAmountPaidRight = null;
    target.txtAmountPaidLeft = null;
    target.txtQueueTitle = null;
    target.rltAnalyticProgress = null;
    target.txtStartAmount = null;
    target.txtTotalAmount2 = null;
    target.txtCoins = null;
    target.txtQFactor = null;
    target.txtCountdownTimer = null;
    target.imgLeaderBoardInfo = null;
    target.txtStarQuality = null;
    target.imgStarQuality = null;
    target.txtVirtualStock = null;
    target.imgGameWarning = null;
    target.imgGameStop = null;
    target.imgBalloon1 = null;
    target.imgBalloon2 = null;
    target.imgBalloon3 = null;
    target.imgBalloon4 = null;
    target.imgBalloon5 = null;
    target.imgBalloon6 = null;
    target.imgBalloon7 = null;
    target.imgBalloon8 = null;
    target.imgBalloon9 = null;
    target.imgBalloon10 = null;
    target.imgBalloon11 = null;
    target.imgBalloon12 = null;
    target.txtProgressArrow = null;
    target.txtSample = null;
    target.txtAvailableAds = null;
    target.imgAvailableAd = null;
    target.btnLeaderboardPosition = null;
    target.imgInfo = null;
    target.imgQueueInfo = null;

    // Detaching the listener drops the listener's captured reference to the fragment, so the view
    // no longer holds it.
    rltAnalyticProgressView.setOnClickListener(null);
    rltAnalyticProgressView = null;
  }
}
