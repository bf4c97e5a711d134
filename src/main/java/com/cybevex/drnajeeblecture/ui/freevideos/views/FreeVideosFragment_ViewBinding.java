/*
 * Connects FreeVideosFragment's annotated fields and click methods to the inflated layout, and
 * takes them apart again. The constructor looks up each required view by id and assigns it to the
 * target's field. The three clickable views are kept in their own fields so that unbind can detach
 * their listeners. unbind clears every reference and can only succeed once.
 */
package com.cybevex.drnajeeblecture.ui.freevideos.views;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class FreeVideosFragment_ViewBinding implements Unbinder {
  private FreeVideosFragment target;

  private View viewBack;

  private View viewTryPremium;

  private View viewSeePremium;

  /**
   * Each lookup fails with an exception if the id is missing from the layout or has another type.
   * The quoted description names the field or method and is used in that error.
   */
  public FreeVideosFragment_ViewBinding(final FreeVideosFragment target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.screenTitleTv = Utils.findRequiredViewAsType(source, R.id.screen_title_tv, "field 'screenTitleTv'", AppCompatTextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.errorCaseView = Utils.findRequiredViewAsType(source, R.id.error_case_view, "field 'errorCaseView'", ErrorCaseView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videos_rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.try_premium_btn, "field 'tryPremiumBtn' and method 'onClickTryPremiumBtn'");
    target.tryPremiumBtn = Utils.castView(view, R.id.try_premium_btn, "field 'tryPremiumBtn'", AppCompatButton.class);
    viewTryPremium = view;
    // Debounced listeners drop a second click that arrives before the first one has finished being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTryPremiumBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_premium_btn, "field 'seePremiumBtn' and method 'onClickSeePremiumBtn'");
    target.seePremiumBtn = Utils.castView(view, R.id.see_premium_btn, "field 'seePremiumBtn'", AppCompatButton.class);
    viewSeePremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeePremiumBtn();
      }
    });
    target.premiumLayoutLL = Utils.findRequiredViewAsType(source, R.id.premium_layout_ll, "field 'premiumLayoutLL'", LinearLayout.class);
    // back_iv has no field in the fragment, so it is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClickBackIv'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackIv();
      }
    });
  }

  @Override
  public void unbind() {
    FreeVideosFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.screenTitleTv = null;
    target.progressWheel = null;
    target.errorCaseView = null;
    target.recyclerView = null;
    target.tryPremiumBtn = null;
    target.seePremiumBtn = null;
    target.premiumLayoutLL = null;

    // Listeners are removed as well as fields nulled, so the views no longer reference the
    // fragment after unbinding.
    viewTryPremium.setOnClickListener(null);
    viewTryPremium = null;
    viewSeePremium.setOnClickListener(null);
    viewSeePremium = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
