/*
 * Connects a HomeFragment to its inflated layout. The constructor finds six views by id, stores
 * them in the fragment's fields, and wires clicks on the search icon to onClickSearchIv. unbind()
 * later clears those fields and the listener. The constructor must run before the fragment uses
 * any bound field.
 */
package com.cybevex.drnajeeblecture.ui.home.views;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind() can detach the click listener set on the search icon.
   */
  private View viewSearchIv;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.viewNameTv = Utils.findRequiredViewAsType(source, R.id.view_name_tv, "field 'viewNameTv'", AppCompatTextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.upgrade = Utils.findRequiredViewAsType(source, R.id.upgrade, "field 'upgrade'", AppCompatTextView.class);
    // If the layout has no view with this id, the lookup fails, and the string names the method it
    // was bound for.
    view = Utils.findRequiredView(source, R.id.search_iv, "method 'onClickSearchIv'");
    viewSearchIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchIv();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind() call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewNameTv = null;
    target.searchView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.appbar = null;
    target.upgrade = null;

    viewSearchIv.setOnClickListener(null);
    viewSearchIv = null;
  }
}
