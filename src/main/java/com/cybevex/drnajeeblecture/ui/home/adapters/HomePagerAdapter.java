/*
 * Supplies the five home tabs to a view pager, mapping positions 0 to 4 to dashboard, categories,
 * playlist, notifications and menu. Because it extends FragmentStatePagerAdapter, pages far from
 * the current one can be destroyed with their state saved, and getItem builds them again.
 */
package com.cybevex.drnajeeblecture.ui.home.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cybevex.drnajeeblecture.ui.categories.views.CategoriesFragment;
import com.cybevex.drnajeeblecture.ui.dashboard.views.DashboardFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;
import com.cybevex.drnajeeblecture.ui.myPlaylist.views.MyPlaylistFragment;
import com.cybevex.drnajeeblecture.ui.notification.views.NotificationListFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call returns a new fragment, so no tab instance is cached here.
        switch (position) {
            case 0:
                return DashboardFragment.newInstance();
            case 1:
                return CategoriesFragment.newInstance();
            case 2:
                return MyPlaylistFragment.newInstance();
            case 3:
                return NotificationListFragment.newInstance();
            case 4:
                return MenuFragment.newInstance();
        }
        // Any position outside 0 to 4 gets no fragment.
        return null;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem(int).
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No tab has a title.
        return null;
    }
}
