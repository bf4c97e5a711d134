/*
 * Connects a UserRankingsFragment to its layout. The constructor fills the progress wheel, error
 * view and list fields from required views and sends back-button taps to onClickBackIv. unbind
 * clears those fields and the back listener, and a second unbind throws.
 */
package com.cybevex.drnajeeblecture.ui.menu.views;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class UserRankingsFragment_ViewBinding implements Unbinder {
  private UserRankingsFragment target;

  private View backIvView;

  public UserRankingsFragment_ViewBinding(final UserRankingsFragment target, View source) {
    this.target = target;

    View view;
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.errorCaseView = Utils.findRequiredViewAsType(source, R.id.error_case_view, "field 'errorCaseView'", ErrorCaseView.class);
    target.userRankingsRv = Utils.findRequiredViewAsType(source, R.id.user_rankings_rv, "field 'userRankingsRv'", RecyclerView.class);
    // back_iv has no matching field; only its click handler is bound, and the view is kept so that
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClickBackIv'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackIv();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.progressWheel = null;
    target.errorCaseView = null;
    target.userRankingsRv = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
