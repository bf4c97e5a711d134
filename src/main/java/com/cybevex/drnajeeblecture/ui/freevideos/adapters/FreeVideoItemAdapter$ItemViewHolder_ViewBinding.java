/*
 * Finds the row's title, three nested lists and see-all layout inside the inflated view and stores
 * them in the item holder's fields, then routes clicks on the see-all layout to
 * onClickSeeAllVideoLayout. unbind() undoes both, so the holder no longer refers to these views.
 */
package com.cybevex.drnajeeblecture.ui.freevideos.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class FreeVideoItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private FreeVideoItemAdapter.ItemViewHolder target;

  /**
   * Kept only so unbind() can remove the click listener set below.
   */
  private View seeAllView;

  public FreeVideoItemAdapter$ItemViewHolder_ViewBinding(final FreeVideoItemAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws at once if the row lacks the id or the view has a different
    // type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.videosHorizontalRv = Utils.findRequiredViewAsType(source, R.id.videos_horizontal_rv, "field 'videosHorizontalRv'", RecyclerView.class);
    target.videosVerticalRv = Utils.findRequiredViewAsType(source, R.id.videos_vertical_rv, "field 'videosVerticalRv'", RecyclerView.class);
    target.notificationsRv = Utils.findRequiredViewAsType(source, R.id.notifications_vertical_rv, "field 'notificationsRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.see_all_ll, "field 'seeAll' and method 'onClickSeeAllVideoLayout'");
    target.seeAll = Utils.castView(view, R.id.see_all_ll, "field 'seeAll'", LinearLayout.class);
    seeAllView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap reports one see-all
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSeeAllVideoLayout();
      }
    });
  }

  @Override
  public void unbind() {
    FreeVideoItemAdapter.ItemViewHolder target = this.target;
    // A second unbind() throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.videosHorizontalRv = null;
    target.videosVerticalRv = null;
    target.notificationsRv = null;
    target.seeAll = null;

    seeAllView.setOnClickListener(null);
    seeAllView = null;
  }
}
