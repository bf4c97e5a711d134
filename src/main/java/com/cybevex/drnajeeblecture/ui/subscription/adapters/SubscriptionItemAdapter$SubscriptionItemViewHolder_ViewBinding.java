/*
 * Routes clicks on the row's action_btn, debounced, to the holder's onClickActionBtn, and keeps
 * that view so unbind can detach the listener again. unbind clears target first, so a second
 * unbind throws IllegalStateException.
 */
package com.cybevex.drnajeeblecture.ui.subscription.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class SubscriptionItemAdapter$SubscriptionItemViewHolder_ViewBinding
    implements Unbinder {
  private SubscriptionItemAdapter.SubscriptionItemViewHolder target;

  private View actionBtnView;

  public SubscriptionItemAdapter$SubscriptionItemViewHolder_ViewBinding(
      final SubscriptionItemAdapter.SubscriptionItemViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if action_btn is missing from the row layout; the quoted text names
    // the bound method in that error.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
  }
}
