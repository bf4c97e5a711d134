package com.cybevex.drnajeeblecture.ui.menu.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

/**
 * Sets the row's icon and title fields from item_menu. Both ids must exist in that layout.
 */
public class MenuAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.MenuViewHolder target;

  public MenuAdapter$MenuViewHolder_ViewBinding(MenuAdapter.MenuViewHolder target, View source) {
    this.target = target;

    target.menuIv = Utils.a(source, R.id.menu_iv, "field 'menuIv'", AppCompatImageView.class);
    target.titleTv = Utils.a(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
  }
}
