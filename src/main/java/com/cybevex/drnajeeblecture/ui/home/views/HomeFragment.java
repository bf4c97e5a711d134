package com.cybevex.drnajeeblecture.ui.home.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.home.adapters.HomePagerAdapter;
import com.cybevex.drnajeeblecture.ui.home.presenter.HomePresenter;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with five tabbed pages, a search overlay, and an upgrade button shown only to free
 * users. The presenter drives it through HomeView.
 */
public class HomeFragment extends MvpFragmentBase<HomePresenter> implements HomeView {
    @BindView(R.id.view_name_tv)
    AppCompatTextView viewNameTv;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    private HomePagerAdapter pagerAdapter;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.upgrade)
    AppCompatTextView upgrade;


    //Receives the user-updated broadcast and hands its flag to the presenter
    //registered in onResume() and unregistered in onPause()
    private BroadcastReceiver userUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false.
            boolean updated = intent.getBooleanExtra("user-updated", false);
            getPresenter().refreshTitle(updated);
        }
    };

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        //unregister the reciever
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userUpdateReceiver);
        // Unregisters before the superclass call, the reverse of onResume(), which registers after
        // its superclass call. The two must stay paired.
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().showNavigation();

        //setting search view behaviour
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submits are ignored.
                if (!TextUtils.isEmpty(query)) {
                    getPresenter().search(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A cleared query goes to searchView.dismissSuggestions() rather than the
                // presenter, so the presenter only ever sees non-empty text.
                if (!TextUtils.isEmpty(newText)) {
                    getPresenter().onSearchQueryChanged(newText);
                } else {
                    searchView.dismissSuggestions();
                }
                return false;
            }

        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // onSearchViewShown() hides the pager, app bar and tabs, and onSearchViewClosed()
                // shows all three again. Keep the two lists in step, or part of the screen stays
                // hidden.
                viewPager.setVisibility(View.GONE);
                appbar.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSearchViewClosed() {
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                appbar.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnItemClickListener(new MaterialSearchView.OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(int position) {
                // Only the position is passed, so the presenter must hold the same list that was
                // last shown as suggestions.
                getPresenter().openLecture(position);
            }
        });
    }

    @Override
    public void onChar(char c) {

    }

    @Override
    public void openVideo(Video video) {
        VideoPlayingActivity.launch(getContext(), video);
    }


    public void showSuggestions(List<String> suggestions) {
        if (!searchView.isQueryEmpty()) {
            searchView.setSuggestions(suggestions);
        } else {
            searchView.dismissSuggestions();
        }
    }

    @Override
    public void showTabs(int[] icons) {
        //init the Home Pager adapter
        pagerAdapter = new HomePagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays alive and is not rebuilt
        // when switching tabs.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        tabLayout.setupWithViewPager(viewPager);

        // icons needs at least five entries, and the adapter must give five tabs, each with an
        // icon. Otherwise indexing or setColorFilter fails. Tab 0 starts white to match the
        // pager's first page, and the others start grey.
        int colorGrey30 = ContextCompat.getColor(getContext(), R.color.grey_30);
        int colorWhite = ContextCompat.getColor(getContext(), R.color.white);

        //set up each tab and its color
        tabLayout.getTabAt(0).setIcon(icons[0]);
        tabLayout.getTabAt(0).getIcon().setColorFilter(colorWhite,
                PorterDuff.Mode.SRC_IN);

        tabLayout.getTabAt(1).setIcon(icons[1]);
        tabLayout.getTabAt(1).getIcon().setColorFilter(colorGrey30,
                PorterDuff.Mode.SRC_IN);

        tabLayout.getTabAt(2).setIcon(icons[2]);
        tabLayout.getTabAt(2).getIcon().setColorFilter(colorGrey30,
                PorterDuff.Mode.SRC_IN);

        tabLayout.getTabAt(3).setIcon(icons[3]);
        tabLayout.getTabAt(3).getIcon().setColorFilter(colorGrey30,
                PorterDuff.Mode.SRC_IN);

        tabLayout.getTabAt(4).setIcon(icons[4]);
        tabLayout.getTabAt(4).getIcon().setColorFilter(colorGrey30,
                PorterDuff.Mode.SRC_IN);

        //Color change when a tab is selected
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab turns white and the presenter updates the title. The unselected
                // tab goes back to grey below, and reselecting does nothing.
                int colorWhite = ContextCompat.getColor(getContext(),
                        R.color.white);
                tab.getIcon().setColorFilter(colorWhite,
                        PorterDuff.Mode.SRC_IN);
                getPresenter().showTabTitle(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int colorGrey30 = ContextCompat.getColor(getContext(),
                        R.color.grey_30);
                tab.getIcon().setColorFilter(colorGrey30,
                        PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //free users get the upgrade button, others don't see it
        if (AppPreferences.getInstance(getContext()).getUser().isFreeUser()) {
            upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUpgrade();
                }
            });
        } else {
            upgrade.setVisibility(View.GONE);
        }

        //if the theme was changed, reset the flag and select tab 4
        if (AppPreferences.getInstance(getContext()).isThemeChanged()) {
            // The flag is cleared before selecting, so the jump to tab 4 happens once per theme
            // change.
            AppPreferences.getInstance(getContext()).setThemeChanged(false);
            selectTab(4);
        }
    }

    @Override
    public void setTitle(int titleResId) {
        viewNameTv.setText(titleResId);
    }

    @Override
    public void updateCounts(int id, int i1) {

    }

    @Override
    public void openSearchResults(String query) {
        // getActivity() must be a HomeActivity, or the cast throws.
        DashboardSection section = new DashboardSection(query, new ArrayList<>());
        ((HomeActivity) getActivity()).showCategoryVideos(section);
    }

    public boolean isSearchOpen() {
        return searchView.isSearchOpen();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void selectDefaultTab() {
        // Tab 2 is the default.
        selectTab(2);
    }

    public void closeSearch() {
        searchView.closeSearch();
    }


    @OnClick(R.id.search_iv)
    public void onClickSearchIv() {
        searchView.showSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        //register userupdateReceiver and listen for changes
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(userUpdateReceiver,
                new IntentFilter("user-updated-intent"));

    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(ApiClient.createService(ApiService.class, ApiClient.getClient(getContext())), AppPreferences.getInstance(getContext()));
    }

    public void selectTab(int index) {
        // index must name an existing tab, so call this only after showTabs has set the tabs
        // up.
        tabLayout.getTabAt(index).select();
    }

    private void openUpgrade() {
        ((HomeActivity) getActivity()).openSubscriptionScreen(getContext());
    }
}
