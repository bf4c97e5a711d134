/*
 * Ties CategoriesFragment's fields to its layout: the constructor finds the progress wheel, error
 * view, list and premium button in the root view and assigns them to the fragment. It also sets a
 * click listener on the button that calls onClickTryPremiumBtn. unbind() removes that listener and
 * drops the button reference, while the fragment's own fields stay set.
 */
package com.cybevex.drnajeeblecture.ui.categories.views;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CategoriesFragment_ViewBinding implements Unbinder {
  private CategoriesFragment target;

  /**
   * Kept only so that unbind() can remove the click listener.
   */
  private View view;

  public CategoriesFragment_ViewBinding(final CategoriesFragment target, View source) {
    this.target = target;

    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.errorCaseView = Utils.findRequiredViewAsType(source, R.id.error_case_view, "field 'errorCaseView'", ErrorCaseView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The button is first found as a plain View so the same reference can serve both the typed
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.try_premium_btn, "field 'tryPremiumBtn' and method 'onClickTryPremiumBtn'");
    target.tryPremiumBtn = Utils.castView(view, R.id.try_premium_btn, "field 'tryPremiumBtn'", AppCompatButton.class);
    this.view = view;
    // The debouncing listener drops rapid repeat taps, so the subscription screen is not opened
    // twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTryPremiumBtn();
      }
    });
  }


  @Override
  public void unbind() {

    view.setOnClickListener(null);
    view = null;
  }
}
