/*
 * Looks up message_tv into the activity's messageTv field and routes debounced action_btn clicks
 * to onClickActionBtn. unbind copies target into a local before clearing the field so it can still
 * null messageTv; a second call throws IllegalStateException.
 */
package com.cybevex.drnajeeblecture.ui.subscription.views;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class PaymentSuccessActivity_ViewBinding implements Unbinder {
  private PaymentSuccessActivity target;

  private View actionBtnView;

  public PaymentSuccessActivity_ViewBinding(final PaymentSuccessActivity target, View source) {
    this.target = target;

    View view;
    // This throws if message_tv is missing or is not an AppCompatTextView; the quoted text names
    // the field in that error.
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.action_btn, "method 'onClickActionBtn'");
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickActionBtn();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTv = null;

    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
  }
}
