/*
 * Connects ProfileFragment's view fields and click handlers to the views of an inflated layout.
 * The constructor looks up each view by id, assigning eighteen fields and attaching click
 * listeners to four views that call the fragment's handler methods. Those four views are kept in
 * fields so unbind can detach their listeners. unbind clears the fragment's view fields and these
 * listeners, and may run only once, since a second call throws.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.beardedhen.androidbootstrap.BootstrapProgressBarGroup;
import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private ProfileFragment target;

  /**
   * This and the next three view fields exist only so unbind can remove their click listeners.
   */
  private View viewChangePwdLayout;

  private View viewLogoutLayout;

  private View viewCloseIv;

  private View viewEditProfileTv;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each of the four clickable views in turn.
    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.userIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'userIv'", AppCompatImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", AppCompatTextView.class);
    target.medicalSchoolTv = Utils.findRequiredViewAsType(source, R.id.medical_school_tv, "field 'medicalSchoolTv'", AppCompatTextView.class);
    target.progressInfoTv = Utils.findRequiredViewAsType(source, R.id.progress_info_tv, "field 'progressInfoTv'", AppCompatTextView.class);
    target.beginLevelTv = Utils.findRequiredViewAsType(source, R.id.begin_level_tv, "field 'beginLevelTv'", AppCompatTextView.class);
    target.destinationLevelTv = Utils.findRequiredViewAsType(source, R.id.destination_level_tv, "field 'destinationLevelTv'", AppCompatTextView.class);
    target.bootstrapProgressBar = Utils.findRequiredViewAsType(source, R.id.bootstrap_progress_bar, "field 'bootstrapProgressBar'", BootstrapProgressBar.class);
    target.bootstrapProgressBarGroup = Utils.findRequiredViewAsType(source, R.id.bootstrap_progress_group, "field 'bootstrapProgressBarGroup'", BootstrapProgressBarGroup.class);
    target.stats1Tv = Utils.findRequiredViewAsType(source, R.id.stats1_tv, "field 'stats1Tv'", AppCompatTextView.class);
    target.type1Tv = Utils.findRequiredViewAsType(source, R.id.type1_tv, "field 'type1Tv'", AppCompatTextView.class);
    target.stats2Tv = Utils.findRequiredViewAsType(source, R.id.stats2_tv, "field 'stats2Tv'", AppCompatTextView.class);
    target.type2Tv = Utils.findRequiredViewAsType(source, R.id.type2_tv, "field 'type2Tv'", AppCompatTextView.class);
    target.stats3Tv = Utils.findRequiredViewAsType(source, R.id.stats3_tv, "field 'stats3Tv'", AppCompatTextView.class);
    target.type3Tv = Utils.findRequiredViewAsType(source, R.id.type3_tv, "field 'type3Tv'", AppCompatTextView.class);
    target.stats4Tv = Utils.findRequiredViewAsType(source, R.id.stats4_tv, "field 'stats4Tv'", AppCompatTextView.class);
    target.type4Tv = Utils.findRequiredViewAsType(source, R.id.type4_tv, "field 'type4Tv'", AppCompatTextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.nightModeSwitch = Utils.findRequiredViewAsType(source, R.id.night_mode_switch, "field 'nightModeSwitch'", SwitchCompat.class);
    // The quoted text names the handler method, so a missing view reports which click binding
    // failed.
    view = Utils.findRequiredView(source, R.id.change_pwd_layout, "method 'onClickChangePwdLayout'");
    viewChangePwdLayout = view;
    // A DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePwdLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'onClickLogoutLayout'");
    viewLogoutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogoutLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onClickCloseIv'");
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseIv();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_tv, "method 'onClickEditProfileTv'");
    viewEditProfileTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditProfileTv();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before clearing, so a second unbind
    // sees null and throws instead of clearing twice.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding views of a layout that is being
    // torn down.
    target.userIv = null;
    target.userNameTv = null;
    target.medicalSchoolTv = null;
    target.progressInfoTv = null;
    target.beginLevelTv = null;
    target.destinationLevelTv = null;
    target.bootstrapProgressBar = null;
    target.bootstrapProgressBarGroup = null;
    target.stats1Tv = null;
    target.type1Tv = null;
    target.stats2Tv = null;
    target.type2Tv = null;
    target.stats3Tv = null;
    target.type3Tv = null;
    target.stats4Tv = null;
    target.type4Tv = null;
    target.progressWheel = null;
    target.nightModeSwitch = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // holds the fragment.
    viewChangePwdLayout.setOnClickListener(null);
    viewChangePwdLayout = null;
    viewLogoutLayout.setOnClickListener(null);
    viewLogoutLayout = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
    viewEditProfileTv.setOnClickListener(null);
    viewEditProfileTv = null;
  }
}
