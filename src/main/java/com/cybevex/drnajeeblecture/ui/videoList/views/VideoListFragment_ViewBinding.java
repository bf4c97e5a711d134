/*
 * Binds VideoListFragment's app bar, title text, progress wheel, error case view, zero-case text
 * and list from the inflated layout. Clicks on the back icon go to the fragment's onClickBackIv.
 * unbind clears the same six fields and the back icon's listener, and a second unbind throws.
 * Every lookup is required, so the fragment's layout must contain each of these ids, or binding
 * fails at once.
 */
package com.cybevex.drnajeeblecture.ui.videoList.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  /**
   * The back icon has no field on the fragment; the binding holds it so unbind can remove its
   * listener.
   */
  private View backIvView;

  @UiThread
  public VideoListFragment_ViewBinding(final VideoListFragment target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.screenTitleTv = Utils.findRequiredViewAsType(source, R.id.screen_title_tv, "field 'screenTitleTv'", AppCompatTextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.errorCaseView = Utils.findRequiredViewAsType(source, R.id.error_case_view, "field 'errorCaseView'", ErrorCaseView.class);
    target.zeroCaseTv = Utils.findRequiredViewAsType(source, R.id.zero_case_tv, "field 'zeroCaseTv'", AppCompatTextView.class);
    target.videosVerticalRv = Utils.findRequiredViewAsType(source, R.id.videos_vertical_rv, "field 'videosVerticalRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClickBackIv'");
    backIvView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap on back triggers only one back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackIv();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail at the check above instead of
    // clearing the fields twice.
    this.target = null;

    target.appBarLayout = null;
    target.screenTitleTv = null;
    target.progressWheel = null;
    target.errorCaseView = null;
    target.zeroCaseTv = null;
    target.videosVerticalRv = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
