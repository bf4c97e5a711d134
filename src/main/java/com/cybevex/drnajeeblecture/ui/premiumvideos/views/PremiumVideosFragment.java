/*
 * Shows premium video sections in a RecyclerView and passes every decision to a
 * PremiumVideosPresenter built from an ApiService and AppPreferences. onCreateView binds the views
 * through ButterKnife, and onViewCreated starts the presenter. The presenter then calls back into
 * the view methods here: setupViews, the loading and error methods, and showVideos. Adapter
 * clicks, the retry button and network-state broadcasts all go back to the presenter. The
 * broadcasts are received only between onResume and onPause. Navigation is delegated to the
 * hosting HomeActivity, so the fragment assumes that host throughout.
 */
package com.cybevex.drnajeeblecture.ui.premiumvideos.views;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.MyApplication;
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
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.premiumvideos.presenters.PremiumVideosPresenter;
import com.cybevex.drnajeeblecture.ui.dashboard.adapters.DashboardItemAdapter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.cybevex.drnajeeblecture.util.ShareUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class PremiumVideosFragment extends MvpFragmentBase<PremiumVideosPresenter> implements
        PremiumVideosView {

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

    @BindView(R.id.try_premium_btn)
    AppCompatButton tryPremiumBtn;

    /**
     * Created only in setupViews, so it stays null until then; showVideos depends on setupViews
     * having run first.
     */
    private DashboardItemAdapter videoAdapter;

    /**
     * Reads the boolean extra "network-state" with a default of false, so a broadcast that lacks
     * the extra is passed to the presenter as offline.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPresenter().onNetworkStateChanged(intent.getBooleanExtra("network-state", false));
        }
    };

    /**
     * Unregisters networkReceiver before handing on to super; this pairs with the registration
     * done in onResume().
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(networkReceiver);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_premium_videos, container, false);
        // Fills every @BindView field and click handler through PremiumVideosFragment_ViewBinding;
        // nothing may touch those fields before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated so the presenter can rely on the bound views when it
        // calls back, for example into setupViews.
        getPresenter().onStart();
    }

    @Override
    public void showVideo(Video video) {
        VideoPlayingActivity.launch(getContext(), video);
    }

    /**
     * Casts the host to HomeActivity; in any other activity the cast throws ClassCastException.
     */
    @Override
    public void openDashboardItem(DashboardSection section) {
        ((HomeActivity) getActivity()).showCategoryVideos(section);
    }

    @Override
    public void showVideos(List<DashboardSection> sections) {
        // The list is made visible here because the layout may start it hidden; the adapter only
        // swaps its data.
        recyclerView.setVisibility(View.VISIBLE);
        videoAdapter.setSections(sections);
    }

    @Override
    public void showError(boolean isCustomMessage, Object msg) {
        // msg is either a String or an Integer resource id. When isCustomMessage is false, msg is
        // ignored and the generic message is shown. For example, showError(true, "Offline") shows
        // "Offline", while showError(false, R.string.x) shows something_went_wrong. With
        // isCustomMessage true, any other type of msg fails the (int) cast.
        if (msg instanceof String)
            errorCaseView.setErrorMessage(isCustomMessage ?
                    (String) msg:
                    getResources().getString(R.string.something_went_wrong));
        else errorCaseView.setErrorMessage(isCustomMessage ? (int) msg : R.string.something_went_wrong);
        // The retry title is set again on each call, so it does not depend on how ErrorCaseView
        // was configured earlier.
        errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));

        errorCaseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressWheel.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_iv)
    public void onClickBackIv() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.try_premium_btn)
    public void onClickTryPremium() {
        // Online users go to the subscription screen. Offline users get a no-connection snackbar
        // through the host instead.
        if (MyApplication.isNetworkAvailable()) ((HomeActivity) getActivity()).openSubscriptionScreen(getContext());
        else ((HomeActivity) getActivity()).showSnackbar(R.string.no_connection, R.string.go_offline);
        // This back press runs after either branch, so the fragment closes whether or not the
        // subscription screen opened.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.see_premium_btn)
    public void onClickSeePremium() {
        ((HomeActivity) getActivity()).showCategories();
        // Categories are shown first, and then this fragment is popped off the back stack.
        getActivity().onBackPressed();
    }

    @Override
    public void showSnackbar(int messageResId, int actionResId) {
        ((HomeActivity) getActivity()).showSnackbar(messageResId, actionResId);
    }

    @Override
    public void hideError() {
        errorCaseView.setVisibility(View.GONE);
    }

    @Override
    public PremiumVideosPresenter createPresenter() {
        // Delegates to buildPresenter.
        return buildPresenter();
    }

    @Override
    public void setupViews() {

        // Gives the list a vertical linear layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        screenTitleTv.setText(R.string.premium_videos);

        AppPreferences sessionManager = AppPreferences.getInstance(getContext());
        // Free users see the try-for-free label. For other users the button is hidden entirely.
        if (sessionManager.getUser().isFreeUser()) tryPremiumBtn.setText(R.string.try_premium_for_free);
        else tryPremiumBtn.setVisibility(View.GONE);

        // onItemClick is left empty. Video clicks pass both the position inside the group and the
        // group index, and see-all passes only the group index.
        videoAdapter = new DashboardItemAdapter(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onVideoClick(int position, int groupIndex) {
                getPresenter().onVideoClick(position, groupIndex);
            }

            @Override
            public void onSeeAllClick(int groupIndex) {
                getPresenter().onSectionClick(groupIndex);
            }
        });

        // The WrapperAdapter is what the RecyclerView holds, while videoAdapter is kept so
        // showVideos can push new sections into it.
        recyclerView.setAdapter(new WrapperAdapter(videoAdapter));

        // Item spacing is 12dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                ShareUtils.dpToPx(getContext(), 12)));

        errorCaseView.setOnRetryListener(new ErrorCaseView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The error view is hidden before the reload, so it reappears only if the
                // presenter reports a new error.
                errorCaseView.setVisibility(View.GONE);

                getPresenter().refresh();
            }
        });
    }

    /**
     * Each call builds a new ApiService from ApiClient and pairs it with the shared AppPreferences
     * instance.
     */
    public PremiumVideosPresenter buildPresenter() {
        AppPreferences sessionManager = AppPreferences.getInstance(getContext());
        ApiService apiService = ApiClient.createService(ApiService.class,
                ApiClient.getClient(getContext()));
        return new PremiumVideosPresenter(apiService, sessionManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the local "network-state-intent" broadcast until onPause() unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(networkReceiver,
                new IntentFilter("network-state-intent"));
    }
}
