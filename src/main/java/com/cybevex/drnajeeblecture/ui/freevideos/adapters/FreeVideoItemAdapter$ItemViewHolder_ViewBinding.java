package com.cybevex.drnajeeblecture.ui.freevideos.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.cybevex.drnajeeblecture.R;

public class FreeVideoItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private FreeVideoItemAdapter.ItemViewHolder target;

  private View seeAllView;

  public FreeVideoItemAdapter$ItemViewHolder_ViewBinding(final FreeVideoItemAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = b_2.a(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.videosHorizontalRv = b_2.a(source, R.id.videos_horizontal_rv, "field 'videosHorizontalRv'", RecyclerView.class);
    target.videosVerticalRv = b_2.a(source, R.id.videos_vertical_rv, "field 'videosVerticalRv'", RecyclerView.class);
    target.notificationsRv = b_2.a(source, R.id.notifications_vertical_rv, "field 'notificationsRv'", RecyclerView.class);
    // see_all_ll is looked up once and serves both as the seeAll field and as the click target.
    // The view is kept in seeAllView.
    view = b_2.a(source, R.id.see_all_ll, "field 'seeAll' and method 'onClickSeeAllVideoLayout'");
    target.seeAll = b_2.b(view, R.id.see_all_ll, "field 'seeAll'", LinearLayout.class);
    seeAllView = view;
    // Clicks go to the holder's @OnClick method onClickSeeAllVideoLayout.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickSeeAllVideoLayout();
      }
    });
  }
}
