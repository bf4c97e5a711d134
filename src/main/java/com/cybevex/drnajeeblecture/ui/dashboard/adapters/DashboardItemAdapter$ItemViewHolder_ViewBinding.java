package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.cybevex.drnajeeblecture.R;

/**
 * Binds ItemViewHolder's annotated fields to views inside source, and sends see_all_ll clicks to
 * onClickSeeAllVideoLayout.
 */
public class DashboardItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DashboardItemAdapter.ItemViewHolder target;

  private View seeAllView;

  public DashboardItemAdapter$ItemViewHolder_ViewBinding(
      final DashboardItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each id and quoted field name here must match the @BindView on the holder, or the binding
    // points at the wrong view.
    target.titleTv = b_2.a(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.zeroCaseTV = b_2.a(source, R.id.zero_case_tv, "field 'zeroCaseTV'", AppCompatTextView.class);
    target.videosHorizontalRv = b_2.a(source, R.id.videos_horizontal_rv, "field 'videosHorizontalRv'", RecyclerView.class);
    target.videosVerticalRv = b_2.a(source, R.id.videos_vertical_rv, "field 'videosVerticalRv'", RecyclerView.class);
    target.notificationsRv = b_2.a(source, R.id.notifications_vertical_rv, "field 'notificationsRv'", RecyclerView.class);
    View view;
    // seeAllAction is taken from the view kept in seeAllView. That same view carries the click
    // listener, which must match the @OnClick method.
    view = b_2.a(source, R.id.see_all_ll, "field 'seeAllAction' and method 'onClickSeeAllVideoLayout'");
    target.seeAllAction = b_2.b(view, R.id.see_all_ll, "field 'seeAllAction'", LinearLayout.class);
    seeAllView = view;
    seeAllView.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClickSeeAllVideoLayout();
      }
    });
  }
}
