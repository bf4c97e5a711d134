/*
 * Connects EditProfileFragment's annotated view fields and click handlers to a given source view,
 * and detaches them in unbind. The constructor fills five view fields and installs click listeners
 * on four views. The photo and the change-photo label share one handler, and save and close each
 * have their own. unbind must run at most once per binding.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  private View userIvView;

  private View saveTvView;

  private View closeIvView;

  private View changePhotoTvView;

  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // user_iv is both a field and a click target. One required lookup serves both: it is cast to
    // AppCompatImageView for the field and also gets the change-photo listener.
    view = Utils.findRequiredView(source, R.id.user_iv, "field 'userIv' and method 'onClickChangePhoto'");
    target.userIv = Utils.castView(view, R.id.user_iv, "field 'userIv'", AppCompatImageView.class);
    userIvView = view;
    // Debouncing drops a repeat tap that arrives before the first one is handled, so a fast double
    // tap opens one permission request or picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangePhoto();
      }
    });
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'onClickSaveTv'");
    target.saveTv = Utils.castView(view, R.id.save_tv, "field 'saveTv'", AppCompatTextView.class);
    saveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSaveTv();
      }
    });
    target.selectMedicalSchoolActv = Utils.findRequiredViewAsType(source, R.id.select_medical_school_actv, "field 'selectMedicalSchoolActv'", AppCompatAutoCompleteTextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onClickCloseIv'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseIv();
      }
    });
    // change_photo_tv only has a click handler, so it is kept in changePhotoTvView for unbind and
    // never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.change_photo_tv, "method 'onClickChangePhoto'");
    changePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIv = null;
    target.nameEt = null;
    target.saveTv = null;
    target.selectMedicalSchoolActv = null;
    target.progressWheel = null;

    // Each kept view drops its listener, so views that outlive this binding stop referencing the
    // fragment.
    userIvView.setOnClickListener(null);
    userIvView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    changePhotoTvView.setOnClickListener(null);
    changePhotoTvView = null;
  }
}
