/*
 * Android fragment that renders the dashboard and carries out the presenter's view calls. It
 * inflates the layout, binds its views, then asks the presenter to initialize, which calls back
 * into setupViews to build the RecyclerView and adapter before any section arrives. Adapter clicks
 * and the retry button go back to the presenter, network-state broadcasts reach it while the
 * fragment is resumed, and navigation is passed to the hosting HomeActivity through a cast.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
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
import com.cybevex.drnajeeblecture.ui.dashboard.adapters.DashboardItemAdapter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.dashboard.presenter.DashboardPresenter;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.cybevex.drnajeeblecture.util.ShareUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class DashboardFragment extends MvpFragmentBase<DashboardPresenter> implements DashboardView {
    private DashboardItemAdapter adapter;
    @BindView(R.id.error_case_view)
    ErrorCaseView errorCaseView;
    @BindView(R.id.premium_layout_ll)
    LinearLayout premiumLayoutLL;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.videos_rv)
    RecyclerView recyclerView;
    @BindView(R.id.see_premium_btn)
    AppCompatButton seePremiumBtn;
    @BindView(R.id.try_premium_btn)
    AppCompatButton tryPremiumBtn;
    /**
     * A broadcast without the boolean extra counts as disconnected, since the default is false.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPresenter().onNetworkChanged(intent.getBooleanExtra("network-state", false));
        }
    };

    public static DashboardFragment newInstance() {
        Bundle args = new Bundle();
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The receiver is registered here and removed in onPause(), so each registration has exactly
     * one matching removal. The action string must match the one the sender uses.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.networkReceiver, new IntentFilter("network-state-intent"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.networkReceiver);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Binding fills the @BindView fields and click handlers; it has to happen before
        // onViewCreated, where initialize runs setupViews on those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so a recreated view triggers a full reload.
        getPresenter().initialize();
    }

    @Override
    public void playVideo(Video video) {
        VideoPlayingActivity.launch(getContext(), video);
    }

    @Override
    public void showSection(DashboardSection section) {
        ((HomeActivity) getActivity()).showCategoryVideos(section);
    }

    @Override
    public void showSections(List<DashboardSection> sections) {
        // Makes the list visible again after hideContent hid it on a lost connection.
        this.recyclerView.setVisibility(View.VISIBLE);
        this.adapter.setSections(sections);
    }

    @Override
    public void showError(boolean retryEnabled, Object messageAnyType) {
        // retryEnabled only chooses between the given message and the generic one; for example
        // showError(false, "Not Found") shows the something-went-wrong text. Anything that is not
        // a String must be an Integer resource id.
        if (messageAnyType instanceof String) {
            this.errorCaseView.setErrorMessage(retryEnabled ? (String) messageAnyType : getResources().getString(R.string.something_went_wrong));
        } else {
            this.errorCaseView.setErrorMessage(retryEnabled ? ((Integer) messageAnyType).intValue() : R.string.something_went_wrong);
        }
        // The retry title is set and the view shown whatever retryEnabled is.
        this.errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));
        this.errorCaseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupViews() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        this.seePremiumBtn.setText(R.string.see_premium_video_library);
        this.tryPremiumBtn.setText(R.string.try_premium_for_free);
        // The try-premium button is hidden for anyone who is not a free user, read from
        // preferences at setup time.
        if (!AppPreferences.getInstance(getContext()).getUser().isFreeUser()) {
            this.tryPremiumBtn.setVisibility(View.GONE);
        }
        // onItemClick does nothing; only video clicks and see-all clicks reach the presenter, with
        // indices supplied by the adapter.
        this.adapter = new DashboardItemAdapter(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onVideoClick(int position, int itemSectionsIndex) {
                getPresenter().onVideoClicked(position, itemSectionsIndex);
            }

            @Override
            public void onSeeAllClick(int position) {
                getPresenter().openSection(position);
            }
        });
        this.recyclerView.setAdapter(new WrapperAdapter(this.adapter));
        // The divider spacing is 12 dp, converted to pixels for this device.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), ShareUtils.dpToPx(getContext(), 12)));
        this.errorCaseView.setOnRetryListener(new ErrorCaseView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The error view is hidden before reloading so that a new error can show it again.
                DashboardFragment.this.errorCaseView.setVisibility(View.GONE);
                getPresenter().reload();
            }
        });
    }

    @Override
    public void hideContent() {
        this.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        this.progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        this.progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void hideError() {
        this.errorCaseView.setVisibility(View.GONE);
    }

    @Override
    public void showSnackbar(int messageResId, int actionResId) {
        ((HomeActivity) getActivity()).showSnackbar(messageResId, actionResId);
    }

    @Override
    public DashboardPresenter createPresenter() {
        // The presenter gets a service built from the shared client and the preferences singleton
        // for this context.
        AppPreferences sessionManager = AppPreferences.getInstance(getContext());
        return new DashboardPresenter(ApiClient.createService(ApiService.class, ApiClient.getClient(getContext())), sessionManager);
    }

    @OnClick(R.id.see_premium_btn)
    public void onClickSeePremiumBtn() {
        ((HomeActivity) getActivity()).showCategories();
    }

    @OnClick(R.id.try_premium_btn)
    public void onClickTryPremiumBtn() {
        ((HomeActivity) getActivity()).openSubscriptionScreen(getContext());
    }
}
