/*
 * Connects ChangePasswordFragment's annotated fields and click handlers to the views of a given
 * source view, and undoes that in unbind. The constructor fills the fragment's four view fields
 * and installs click listeners on save_password and back_iv. unbind must run at most once per
 * binding.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View savePasswordView;

  private View backIvView;

  /**
   * Every lookup is required. If the layout lacks one of these ids, or a view has the wrong type,
   * binding throws instead of leaving a field null.
   */
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.currentPasswordEt = Utils.findRequiredViewAsType(source, R.id.current_password, "field 'currentPasswordEt'", AppCompatEditText.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordEt'", AppCompatEditText.class);
    target.confirmNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_new_password, "field 'confirmNewPasswordEt'", AppCompatEditText.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.save_password, "method 'onClickSavePassword'");
    savePasswordView = view;
    // Debounced listeners drop a second click that arrives before the first one has been handled,
    // so a double tap on save calls onClickSavePassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSavePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClickBackIv'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackIv();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordEt = null;
    target.newPasswordEt = null;
    target.confirmNewPasswordEt = null;
    target.progressWheel = null;

    // Removing the listeners stops the views, which can outlive this binding, from keeping the
    // fragment reachable through the anonymous listener classes.
    savePasswordView.setOnClickListener(null);
    savePasswordView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
