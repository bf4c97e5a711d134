/*
 * Shows the user's playlists along with history, downloaded-videos and premium rows, and serves as
 * the view that MyPlaylistPresenter drives. onCreateView binds the layout's views. onViewCreated
 * then calls the presenter's onViewReady, which calls back into setupLayout to build the adapter
 * before any list arrives through showPlaylist. Row and button taps go to the presenter, or
 * straight to the host HomeActivity for plain navigation. A local broadcast receiver is registered
 * only between onResume and onPause, and it passes connectivity changes on so the presenter can
 * reload or hide the list.
 */
package com.cybevex.drnajeeblecture.ui.myPlaylist.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.BaseFragment;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.myPlaylist.presenter.MyPlaylistPresenter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.adapters.PlaylistAdapter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class MyPlaylistFragment extends BaseFragment<MyPlaylistPresenter>
        implements MyPlaylistView {
    /**
     * Created in setupLayout and used by showPlaylist, so setupLayout must run before any list is
     * shown.
     */
    private PlaylistAdapter adapter;
    @BindView(R.id.history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.divider_line1)
    View historyLayoutDividerLine1;
    @BindView(R.id.downloaded_videos_layout)
    LinearLayout downloadedVideosLayout;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.zero_case_tv)
    AppCompatTextView zeroCaseTv;
    @BindView(R.id.my_playlist_tv)
    AppCompatTextView myPlaylistTv;
    @BindView(R.id.playlist_rv)
    RecyclerView playlistRv;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.extra_feature_layout)
    LinearLayout extraFeatureLayout;
    @BindView(R.id.try_premium_btn)
    AppCompatButton tryPremiumBtn;
    @BindView(R.id.see_premium_btn)
    AppCompatButton seePremiumBtn;
    @BindView(R.id.premium_layout_ll)
    LinearLayout premiumLayoutLL;
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to "network-state-intent" broadcasts, and a missing "network-state"
            // extra counts as offline.
            getPresenter().onNetworkStateChanged(intent.getBooleanExtra("network-state", false));
        }
    };

    public MyPlaylistFragment() {
    }

    /**
     * The bundle is empty, so createPresenter reads the toolbar flag as false unless
     * setToolbarVisible later replaces these arguments.
     */
    public static MyPlaylistFragment newInstance() {
        MyPlaylistFragment fragment = new MyPlaylistFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.back_iv)
    public void onClickBackIv() {
        getActivity().onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Reloads when the page becomes visible while the list is hidden, for example after going
        // offline, after a failed load or after the last playlist was removed. The getContext
        // check skips calls that arrive before the fragment is attached.
        if(visible && getContext() != null && playlistRv.getVisibility() != View.VISIBLE) {
            getPresenter().refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration here is undone in onPause(). Keep the two calls paired.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(networkStateReceiver, new IntentFilter("network-state-intent"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(networkStateReceiver);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_playlist, container, false);
        // Views must be bound here, because onViewCreated goes on to setupLayout, which uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getPresenter().onViewReady();
    }

    /**
     * Requires the host activity to be a HomeActivity, since any other host fails this cast, and
     * the same holds for openPlaylist and both premium buttons.
     */
    @Override
    public void openDashboardItem(DashboardSection dashboardItem) {
        ((HomeActivity) getActivity()).showCategoryVideos(dashboardItem);
    }

    @OnClick(R.id.downloaded_videos_layout)
    public void onClickDownloadedVideosLayout() {
        getPresenter().openDownloadedVideos();
    }

    @Override
    public void showPlaylist(List<Playlist> videos) {
        myPlaylistTv.setVisibility(View.VISIBLE);
        playlistRv.setVisibility(View.VISIBLE);
        zeroCaseTv.setVisibility(View.GONE);

        // Receives the presenter's own stored list, which removePlaylist later edits in place
        // before calling back here.
        adapter.setPlaylists(videos);
    }

    @Override
    public void setupLayout(boolean toolbarVisible) {
        // When the toolbar is shown the extra-feature section is hidden, and the other way round
        // when it isn't. The flag comes from the fragment arguments via createPresenter.
        if(toolbarVisible) {
            appBarLayout.setVisibility(View.VISIBLE);
            extraFeatureLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.GONE);
            extraFeatureLayout.setVisibility(View.VISIBLE);
        }

        playlistRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter passes item positions straight to the presenter, which indexes its stored
        // list with them.
        adapter = new PlaylistAdapter(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                getPresenter().openPlaylist(position);
            }

            @Override
            public void onVideoClick(int playlistPosition, int videoPosition) {

            }

            @Override
            public void onSeeAllClick(int position) {
                // The adapter's onSeeAllClick callback is used here to delete the playlist at that
                // position on the server.
                getPresenter().removePlaylist(position);
            }
        }, true);
        playlistRv.setAdapter(adapter);

        // Both rows contain views with the ids menu_iv and title_tv, so each lookup is scoped to
        // its own row to set that row's icon and title.
        AppCompatImageView menuHistoryIv = historyLayout.findViewById(R.id.menu_iv);
        menuHistoryIv.setImageResource(R.drawable.ic_history_black_24dp);
        AppCompatTextView titleHistoryTv = historyLayout.findViewById(R.id.title_tv);
        titleHistoryTv.setText(R.string.history);

        AppCompatImageView menuDownloadedIv = downloadedVideosLayout.findViewById(R.id.menu_iv);
        menuDownloadedIv.setImageResource(R.drawable.ic_file_download_black_24dp);
        AppCompatTextView titleDownloadedTv = downloadedVideosLayout.findViewById(R.id.title_tv);
        titleDownloadedTv.setText(R.string.downloaded_videos);

        // Free users get the trial wording on both premium buttons, and everyone else has the
        // whole premium section hidden.
        if(AppPreferences.getInstance(getContext()).getUser().isFreeUser()) {
            tryPremiumBtn.setText(R.string.try_premium_for_free);
            seePremiumBtn.setText(R.string.see_premium_video_library);
        } else {
            premiumLayoutLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void openPlaylist(Playlist playlist) {
        ((HomeActivity) getActivity()).showPlaylistVideos(playlist);
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void hidePlaylist() {
        // Leaves zeroCaseTv unchanged, so an empty-state message shown earlier stays visible.
        playlistRv.setVisibility(View.GONE);
        myPlaylistTv.setVisibility(View.GONE);
    }

    @Override
    public void hideHistory() {
        historyLayout.setVisibility(View.GONE);
        historyLayoutDividerLine1.setVisibility(View.GONE);
    }

    @Override
    public void showHistory() {
        historyLayout.setVisibility(View.VISIBLE);
        historyLayoutDividerLine1.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyState() {
        // Made visible here; showPlaylist hides it again.
        zeroCaseTv.setVisibility(View.VISIBLE);
    }

    @Override
    public MyPlaylistPresenter createPresenter() {
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));
        // Relies on arguments having been set, as newInstance and setToolbarVisible do, and an
        // absent flag means no toolbar.
        boolean isToolbarVisible = getArguments().getBoolean("is-toolbar-visible", false);
        return new MyPlaylistPresenter(apiService, isToolbarVisible);
    }

    @OnClick(R.id.history_layout)
    public void onClickHistoryLayout() {
        getPresenter().openHistory();
    }

    /**
     * Builds a new bundle holding only the flag and passes it to the given fragment's setArguments(). The
     * instance it is called on is not touched.
     */
    public void setToolbarVisible(MyPlaylistFragment fragment, boolean toolbarVisible) {
        Bundle args = new Bundle();
        args.putBoolean("is-toolbar-visible", toolbarVisible);
        fragment.setArguments(args);
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both premium buttons hand navigation to the activity directly, without going through the
     * presenter.
     */
    @OnClick(R.id.try_premium_btn)
    public void onClickTryPremiumBtn() {
        ((HomeActivity) getActivity()).openSubscriptionScreen(getContext());
    }

    @OnClick(R.id.see_premium_btn)
    public void onClickSeePremiumBtn() {
        ((HomeActivity) getActivity()).showCategories();
    }
}
