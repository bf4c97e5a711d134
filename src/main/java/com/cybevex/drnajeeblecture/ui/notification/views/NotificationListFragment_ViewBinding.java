/*
 * Binds the fragment's six views by id, casting each one to its field type. It also attaches click
 * listeners to the two premium buttons, and those listeners call the fragment's click methods. The
 * button views are kept in their own fields so that unbind can remove those listeners after
 * clearing the fragment's fields. unbind clears the fragment reference first, so a second call
 * throws IllegalStateException.
 */
package com.cybevex.drnajeeblecture.ui.notification.views;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class NotificationListFragment_ViewBinding implements Unbinder {
  private NotificationListFragment target;

  private View tryPremiumBtnView;

  private View seePremiumBtnView;

  public NotificationListFragment_ViewBinding(final NotificationListFragment target,
      View source) {
    this.target = target;

    View view;
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    // findRequiredView throws an exception naming the field and the method if the id is absent
    // from the layout, and castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.try_premium_btn, "field 'tryPremiumBtn' and method 'onClickTryPremiumBtn'");
    target.tryPremiumBtn = Utils.castView(view, R.id.try_premium_btn, "field 'tryPremiumBtn'", AppCompatButton.class);
    tryPremiumBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable has been posted on
    // the main thread, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTryPremiumBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_premium_btn, "field 'seePremiumBtn' and method 'onClickSeePremiumBtn'");
    target.seePremiumBtn = Utils.castView(view, R.id.see_premium_btn, "field 'seePremiumBtn'", AppCompatButton.class);
    seePremiumBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeePremiumBtn();
      }
    });
    target.premiumLayoutLL = Utils.findRequiredViewAsType(source, R.id.premium_layout_ll, "field 'premiumLayoutLL'", LinearLayout.class);
    target.notificationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.notifications_rv, "field 'notificationsRecyclerView'", RecyclerView.class);
    target.errorCaseView = Utils.findRequiredViewAsType(source, R.id.error_case_view, "field 'errorCaseView'", ErrorCaseView.class);
  }

  @Override
  public void unbind() {
    NotificationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;
    target.tryPremiumBtn = null;
    target.seePremiumBtn = null;
    target.premiumLayoutLL = null;
    target.notificationsRecyclerView = null;
    target.errorCaseView = null;

    // Removing the listeners drops their references to the fragment, so the detached buttons no
    // longer call into it.
    tryPremiumBtnView.setOnClickListener(null);
    tryPremiumBtnView = null;
    seePremiumBtnView.setOnClickListener(null);
    seePremiumBtnView = null;
  }
}
