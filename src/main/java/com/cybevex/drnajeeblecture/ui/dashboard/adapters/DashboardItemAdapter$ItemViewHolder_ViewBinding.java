/*
 * Butter Knife view binding for the dashboard row holder: it looks up the title, zero-case text,
 * three lists and the see-all layout by id, writes them into the holder's fields, and routes
 * see-all taps to onClickSeeAllVideoLayout. unbind undoes all of this and may run only once.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class DashboardItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DashboardItemAdapter.ItemViewHolder target;

  private View seeAllView;

  public DashboardItemAdapter$ItemViewHolder_ViewBinding(
      final DashboardItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or its view has another type, so
    // the layout and the holder's field types must match.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.zeroCaseTV = Utils.findRequiredViewAsType(source, R.id.zero_case_tv, "field 'zeroCaseTV'", AppCompatTextView.class);
    target.videosHorizontalRv = Utils.findRequiredViewAsType(source, R.id.videos_horizontal_rv, "field 'videosHorizontalRv'", RecyclerView.class);
    target.videosVerticalRv = Utils.findRequiredViewAsType(source, R.id.videos_vertical_rv, "field 'videosVerticalRv'", RecyclerView.class);
    target.notificationsRv = Utils.findRequiredViewAsType(source, R.id.notifications_vertical_rv, "field 'notificationsRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.see_all_ll, "field 'seeAllAction' and method 'onClickSeeAllVideoLayout'");
    target.seeAllAction = Utils.castView(view, R.id.see_all_ll, "field 'seeAllAction'", LinearLayout.class);
    // Kept here so unbind can remove the click listener.
    seeAllView = view;
    // Butter Knife's debouncing listener drops taps that come in quick succession.
    seeAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeeAllVideoLayout();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardItemAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.zeroCaseTV = null;
    target.videosHorizontalRv = null;
    target.videosVerticalRv = null;
    target.notificationsRv = null;
    target.seeAllAction = null;

    seeAllView.setOnClickListener(null);
    seeAllView = null;
  }
}
