/*
 * Wires SplashFragment to its layout: it finds the progress wheel and sets click listeners on
 * three views that call the fragment's handlers. It keeps those views so unbind can remove the
 * listeners and clear every reference.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  private View loginView;

  private View signUpWithEmailView;

  private View signUpWithGoogleView;

  public SplashFragment_ViewBinding(final SplashFragment target, View source) {
    this.target = target;

    // Throws if the layout has no progress_wheel view or it is not a ProgressWheel; the string
    // names the field in that error.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_ll, "method 'onClickLoginLL'");
    loginView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start two
    // fragment transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginLL();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_using_email_tv, "method 'onClickSignUpWithEmail'");
    signUpWithEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignUpWithEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_with_google_ll, "method 'onClickSignUpWithGoogle'");
    signUpWithGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignUpWithGoogle();
      }
    });
  }

  @Override
  public void unbind() {
    SplashFragment target = this.target;
    // A second unbind throws, because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;

    // Listeners are removed before the views are dropped, so the views no longer point back to the
    // fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    signUpWithEmailView.setOnClickListener(null);
    signUpWithEmailView = null;
    signUpWithGoogleView.setOnClickListener(null);
    signUpWithGoogleView = null;
  }
}
