package com.cybevex.drnajeeblecture.ui.subscription.views;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.cybevex.drnajeeblecture.R;

/**
 * Wires messageTv and the action_btn click for PaymentSuccessActivity. source must contain both
 * ids.
 */
public class PaymentSuccessActivity_ViewBinding implements Unbinder {
  private PaymentSuccessActivity target;

  private View actionBtnView;

  public PaymentSuccessActivity_ViewBinding(final PaymentSuccessActivity target, View source) {
    this.target = target;

    View view;
    // messageTv is assigned here during binding, so it is set before onCreate calls
    // presenter.start.
    target.messageTv = b_2.a(source, R.id.message_tv, "field 'messageTv'", AppCompatTextView.class);
    view = b_2.a(source, R.id.action_btn, "method 'onClickActionBtn'");
    actionBtnView = view;
    view.setOnClickListener(new a_2() {
      @Override public void a(View clicked) {
        target.onClickActionBtn();
      }
    });
  }
}
