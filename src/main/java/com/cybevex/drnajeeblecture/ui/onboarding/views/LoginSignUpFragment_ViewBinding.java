/*
 * Binds each view field of LoginSignUpFragment to the view with the matching id under the given
 * root view, casting it to the field's declared type. Six clickable views also get click listeners
 * that forward to the fragment's handler methods. The binder keeps its own references to those six
 * views so it can detach the listeners later. The constructor does all binding at once. unbind
 * then nulls every fragment field, removes the listeners and drops the target, and it may run only
 * once.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.views;

import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LoginSignUpFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to reject a second call.
   */
  private LoginSignUpFragment target;

  /**
   * These six are kept apart from the fragment's fields because unbind nulls those fields before
   * it removes the listeners.
   */
  private View loginSignupBtn;
  private View skipBtn;
  private View sendEmailBtn;
  private View nextBtn;
  private View actionLayout;
  private View actionForgotLayout;

  public LoginSignUpFragment_ViewBinding(final LoginSignUpFragment target, View source) {
    this.target = target;

    // Reused for each clickable view across its lookup, cast and listener setup.
    View view;
    // Throws if the id is missing under source or the view is not of the given class. The quoted
    // string names the field in that error.
    target.nameRl = Utils.findRequiredViewAsType(source, R.id.name_rl, "field 'nameRl'", RelativeLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", AppCompatEditText.class);
    target.emailRl = Utils.findRequiredViewAsType(source, R.id.email_rl, "field 'emailRl'", RelativeLayout.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailEt'", AppCompatEditText.class);
    target.passwordRl = Utils.findRequiredViewAsType(source, R.id.password_rl, "field 'passwordRl'", RelativeLayout.class);
    target.confirmPasswordRl = Utils.findRequiredViewAsType(source, R.id.confirm_password_rl, "field 'confirmPasswordRl'", RelativeLayout.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", AppCompatEditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'confirmPasswordEt'", AppCompatEditText.class);
    target.selectCountryRl = Utils.findRequiredViewAsType(source, R.id.select_country_rl, "field 'selectCountryRl'", RelativeLayout.class);
    target.selectCountryActv = Utils.findRequiredViewAsType(source, R.id.select_country_actv, "field 'selectCountryActv'", AppCompatAutoCompleteTextView.class);
    target.selectMedicalSchoolRl = Utils.findRequiredViewAsType(source, R.id.select_medical_school_rl, "field 'selectMedicalSchoolRl'", RelativeLayout.class);
    target.selectMedicalSchoolActv = Utils.findRequiredViewAsType(source, R.id.select_medical_school_actv, "field 'selectMedicalSchoolActv'", AppCompatAutoCompleteTextView.class);
    // The view is found untyped first, so the same instance can serve the typed field, the
    // binder's reference and the listener. The description names both the field and the handler
    // for the error message.
    view = Utils.findRequiredView(source, R.id.login_signup_btn, "field 'loginSignupBtn' and method 'onClickLoginSignUpBtn'");
    target.loginSignupBtn = Utils.castView(view, R.id.login_signup_btn, "field 'loginSignupBtn'", AppCompatButton.class);
    loginSignupBtn = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a quick double tap reaches onClickLoginSignUpBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginSignUpBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_btn, "field 'skipBtn' and method 'onClickSkipBtn'");
    target.skipBtn = Utils.castView(view, R.id.skip_btn, "field 'skipBtn'", AppCompatButton.class);
    skipBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkipBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_email_btn, "field 'sendEmailBtn' and method 'onClickSendEmailBtn'");
    target.sendEmailBtn = Utils.castView(view, R.id.send_email_btn, "field 'sendEmailBtn'", AppCompatButton.class);
    sendEmailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendEmailBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onClickNextBtn'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", AppCompatButton.class);
    nextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextBtn();
      }
    });
    // The two labels are bound without listeners. Clicks are handled only by the action row that
    // contains them.
    target.actionDescTv = Utils.findRequiredViewAsType(source, R.id.action_desc_tv, "field 'actionDescTv'", AppCompatTextView.class);
    target.actionNameTv = Utils.findRequiredViewAsType(source, R.id.action_name_tv, "field 'actionNameTv'", AppCompatTextView.class);
    // The same id feeds both the fragment's actionLayout field and the click handler, so a click
    // anywhere on the row triggers onClickActionLayout.
    view = Utils.findRequiredView(source, R.id.action_ll, "field 'actionLayout' and method 'onClickActionLayout'");
    target.actionLayout = Utils.castView(view, R.id.action_ll, "field 'actionLayout'", LinearLayout.class);
    actionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionLayout();
      }
    });
    target.actionForgotDescTv = Utils.findRequiredViewAsType(source, R.id.action_forgot_desc_tv, "field 'actionForgotDescTv'", AppCompatTextView.class);
    target.actionForgotNameTv = Utils.findRequiredViewAsType(source, R.id.action_forgot_name_tv, "field 'actionForgotNameTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.action_forgot, "field 'actionForgotLayout' and method 'onClickForgotActionLayout'");
    target.actionForgotLayout = Utils.castView(view, R.id.action_forgot, "field 'actionForgotLayout'", LinearLayout.class);
    actionForgotLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotActionLayout();
      }
    });
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    LoginSignUpFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, so its view callbacks must not run once the
    // bindings are cleared.
    target.nameRl = null;
    target.nameEt = null;
    target.emailRl = null;
    target.emailEt = null;
    target.passwordRl = null;
    target.confirmPasswordRl = null;
    target.passwordEt = null;
    target.confirmPasswordEt = null;
    target.selectCountryRl = null;
    target.selectCountryActv = null;
    target.selectMedicalSchoolRl = null;
    target.selectMedicalSchoolActv = null;
    target.loginSignupBtn = null;
    target.skipBtn = null;
    target.sendEmailBtn = null;
    target.nextBtn = null;
    target.actionDescTv = null;
    target.actionNameTv = null;
    target.actionLayout = null;
    target.actionForgotDescTv = null;
    target.actionForgotNameTv = null;
    target.actionForgotLayout = null;
    target.progressWheel = null;

    // The listeners are removed through the binder's own references, because the fragment's
    // matching fields were nulled just above.
    loginSignupBtn.setOnClickListener(null);
    loginSignupBtn = null;
    skipBtn.setOnClickListener(null);
    skipBtn = null;
    sendEmailBtn.setOnClickListener(null);
    sendEmailBtn = null;
    nextBtn.setOnClickListener(null);
    nextBtn = null;
    actionLayout.setOnClickListener(null);
    actionLayout = null;
    actionForgotLayout.setOnClickListener(null);
    actionForgotLayout = null;
  }
}
