/*
 * Shows the free video sections and relays user actions to a FreeVideosPresenter, which calls back
 * through the FreeVideosView methods to toggle progress, list and error states. The views are
 * bound in onCreateView, and then onViewCreated starts the presenter. setupViews creates the
 * adapter that showVideos later fills, so it must run before any showVideos call. Network changes
 * reach the presenter only while the fragment is resumed, through a local broadcast receiver.
 * Navigation and snackbars are handed to the hosting HomeActivity.
 */
package com.cybevex.drnajeeblecture.ui.freevideos.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.custom.DividerItemDecoration;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.custom.WrapperAdapter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.dashboard.adapters.DashboardItemAdapter;
import com.cybevex.drnajeeblecture.ui.freevideos.presenter.FreeVideosPresenter;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.cybevex.drnajeeblecture.util.ShareUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/**
 * Screen listing free video sections. The presenter drives it through FreeVideosView, and it must
 * be hosted by HomeActivity because several handlers cast getActivity() to that type.
 */
public class FreeVideosFragment extends MvpFragmentBase<FreeVideosPresenter> implements FreeVideosView {

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.screen_title_tv)
    AppCompatTextView screenTitleTv;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.error_case_view)
    ErrorCaseView errorCaseView;
    @BindView(R.id.videos_rv)
    RecyclerView recyclerView;
    /**
     * Assigned only in setupViews; showVideos dereferences it, so it stays null until then.
     */
    private DashboardItemAdapter adapter;

    /**
     * Its text is set only for free users; otherwise its parent premium layout is hidden.
     */
    @BindView(R.id.try_premium_btn)
    AppCompatButton tryPremiumBtn;
    @BindView(R.id.see_premium_btn)
    AppCompatButton seePremiumBtn;
    /**
     * Set to GONE in setupViews when the stored user is not a free user, hiding both premium
     * buttons.
     */
    @BindView(R.id.premium_layout_ll)
    LinearLayout premiumLayoutLL;

    // Forwards network state changes to the presenter
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "network-state" extra is reported as offline, because the
            // default is false.
            getPresenter().onNetworkStateChanged(intent.getBooleanExtra("network-state", false));
        }
    };

    /**
     * Returns a fragment with no arguments bundle, since the fragment needs no input to load its
     * list.
     */
    public static FreeVideosFragment newInstance() {
        return new FreeVideosFragment();
    }

    @Override
    public void onPause() {
        // This undoes the registration made in onResume(), so the receiver is only active between
        // onResume() and onPause().
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(networkStateReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only local broadcasts with the exact action "network-state-intent" match this filter.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(networkStateReceiver, new IntentFilter("network-state-intent"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_videos, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound the views in onCreateView, so the presenter can safely
        // call view methods such as setupViews.
        getPresenter().start();
    }

    @Override
    public void openVideo(Video video) {
        VideoPlayingActivity.launch(getContext(), video);
    }

    @Override
    public void openDashboardItem(DashboardSection dashboardSection) {
        ((HomeActivity) getActivity()).showCategoryVideos(dashboardSection);
    }

    @Override
    public void showVideos(List<DashboardSection> data) {
        recyclerView.setVisibility(View.VISIBLE);
        // The presenter supplies the whole section list; the adapter is given it as one
        // replacement set.
        adapter.setSections(data);
    }

    @Override
    public void showError(boolean hasMessage, Object data) {
        // A String is shown as is. Any other value is taken as a string resource id. For example,
        // showError(false, null) skips the cast because the ternary never evaluates it, and the
        // generic message is shown. showError(true, 42) unboxes 42 as a resource id.
        if (data instanceof String) {
            errorCaseView.setErrorMessage(hasMessage ? (String) data : getResources().getString(R.string.something_went_wrong));
        } else
            errorCaseView.setErrorMessage(hasMessage ? (int) data : R.string.something_went_wrong);
        // The retry title is reapplied on every call so the error view always shows the same
        // button text.
        errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));
        errorCaseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        screenTitleTv.setText(R.string.free_videos);

        // The premium offer depends on the user saved in preferences at the moment the views are
        // set up.
        if (AppPreferences.getInstance(getContext()).getUser().isFreeUser()) {
            tryPremiumBtn.setText(R.string.try_premium_for_free);
            seePremiumBtn.setText(R.string.see_premium_video_library);
        } else {
            premiumLayoutLL.setVisibility(View.GONE);
        }

        // Row taps on sections are ignored. Video taps pass both the video and section positions,
        // and "see all" passes the section position, so the presenter can resolve the item from
        // its own data.
        adapter = new DashboardItemAdapter(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onVideoClick(int videoPosition, int sectionPosition) {
                getPresenter().onVideoClicked(videoPosition, sectionPosition);
            }

            @Override
            public void onSeeAllClick(int position) {
                getPresenter().openSection(position);
            }
        });
        // The section adapter is wrapped before it is attached, so the RecyclerView only talks to
        // the wrapper.
        recyclerView.setAdapter(new WrapperAdapter(adapter));
        // Spacing of 12 dp is converted to pixels for the current screen density before the
        // divider uses it.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), ShareUtils.dpToPx(getContext(), 12)));

        errorCaseView.setOnRetryListener(new ErrorCaseView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The error view is hidden before the reload starts, so a new failure can show it
                // again.
                errorCaseView.setVisibility(View.GONE);
                getPresenter().retryLoad();
            }
        });
    }

    @Override
    public void hideVideos() {
        recyclerView.setVisibility(View.GONE);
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
    public void hideError() {
        errorCaseView.setVisibility(View.GONE);
    }

    @Override
    public void showSnackbar(int messageResId, int actionResId) {
        ((HomeActivity) getActivity()).showSnackbar(messageResId, actionResId);
    }

    @Override
    public FreeVideosPresenter createPresenter() {
        // Delegates to buildPresenter, which creates a new ApiService and presenter on each call.
        return buildPresenter();
    }

    public FreeVideosPresenter buildPresenter() {
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        // The HTTP client is built from the fragment's context, so this needs an attached
        // fragment.
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));
        return new FreeVideosPresenter(apiService, preferences);
    }

    @OnClick(R.id.back_iv)
    public void onClickBackIv() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.see_premium_btn)
    public void onClickSeePremiumBtn() {
        ((HomeActivity) getActivity()).showCategories();
        // The host is switched to categories first, and then the back press leaves this screen.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.try_premium_btn)
    public void onClickTryPremiumBtn() {
        ((HomeActivity) getActivity()).openSubscriptionScreen(getContext());
    }
}
