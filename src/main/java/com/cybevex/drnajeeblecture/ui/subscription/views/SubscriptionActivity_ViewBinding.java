/*
 * Binds SubscriptionActivity's progress wheel and error case view from the inflated layout, and
 * sends clicks on the action button to the activity's onClickActionBtn handler. unbind undoes
 * both. The constructor runs on the UI thread after the layout exists, because ButterKnife's
 * required lookups fail on a missing id. unbind may run only once.
 */
package com.cybevex.drnajeeblecture.ui.subscription.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  private SubscriptionActivity target;

  /**
   * The action button has no field on the activity, so the binding keeps it itself for unbind to
   * detach the click listener.
   */
  private View actionBtnView;

  @UiThread
  public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
    this.target = target;

    View view;
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.errorCaseView = Utils.findRequiredViewAsType(source, R.id.error_case_view, "field 'errorCaseView'", ErrorCaseView.class);
    view = Utils.findRequiredView(source, R.id.action_btn, "method 'onClickActionBtn'");
    actionBtnView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionBtn();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SubscriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the null check above.
    this.target = null;

    target.progressWheel = null;
    target.errorCaseView = null;

    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
  }
}
