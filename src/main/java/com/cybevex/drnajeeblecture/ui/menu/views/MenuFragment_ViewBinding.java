/*
 * Connects a MenuFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type, stores it in the fragment and wires the three clickable views
 * to the fragment's click handlers. The clickable views are kept in fields of their own so that
 * unbind can detach their listeners after clearing the fragment's fields.
 */
package com.cybevex.drnajeeblecture.ui.menu.views;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MenuFragment target;

  /**
   * Held only so unbind can remove the click listener; the same holds for the two view fields
   * below.
   */
  private View tryPremiumBtnView;

  private View seePremiumBtnView;

  private View userLayoutView;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type, so the layout must contain every one of these ids.
    target.userIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'userIv'", AppCompatImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", AppCompatTextView.class);
    target.menuRv = Utils.findRequiredViewAsType(source, R.id.menu_rv, "field 'menuRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.try_premium_btn, "field 'tryPremiumBtn' and method 'onClickTryPremiumBtn'");
    target.tryPremiumBtn = Utils.castView(view, R.id.try_premium_btn, "field 'tryPremiumBtn'", AppCompatButton.class);
    tryPremiumBtnView = view;
    // Debounced listener that forwards the tap to onClickTryPremiumBtn; the same pattern follows
    // for the see-premium button and the user layout.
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
    target.nightModeSwitch = Utils.findRequiredViewAsType(source, R.id.night_mode_switch, "field 'nightModeSwitch'", SwitchCompat.class);
    target.medicalSchoolTv = Utils.findRequiredViewAsType(source, R.id.medical_school_tv, "field 'medicalSchoolTv'", AppCompatTextView.class);
    // user_layout has no field in the fragment; the view is looked up only to attach the
    // onClickUserLayout handler.
    view = Utils.findRequiredView(source, R.id.user_layout, "method 'onClickUserLayout'");
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIv = null;
    target.userNameTv = null;
    target.menuRv = null;
    target.tryPremiumBtn = null;
    target.seePremiumBtn = null;
    target.premiumLayoutLL = null;
    target.nightModeSwitch = null;
    target.medicalSchoolTv = null;

    // Removing the listeners drops the references they hold to the fragment.
    tryPremiumBtnView.setOnClickListener(null);
    tryPremiumBtnView = null;
    seePremiumBtnView.setOnClickListener(null);
    seePremiumBtnView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
  }
}
