/*
 * Shows the notification list and serves as the NotificationView for NotificationPresenter.
 * onCreateView binds the layout's views, and onViewCreated calls initialize, which calls back into
 * initViews. initViews sets up the list, the premium promo and the retry button before the first
 * fetch. Between onStart and onStop the fragment listens for local network-state broadcasts and
 * forwards them to the presenter. The premium buttons route to the host HomeActivity.
 */
package com.cybevex.drnajeeblecture.ui.notification.views;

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
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.cybevex.drnajeeblecture.ui.custom.WrapperAdapter;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.notification.adapters.NotificationItemAdapter;
import com.cybevex.drnajeeblecture.ui.notification.model.NotificationItem;
import com.cybevex.drnajeeblecture.ui.notification.presenter.NotificationPresenter;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class NotificationListFragment extends MvpFragmentBase<NotificationPresenter> implements NotificationView {
    @BindView(R.id.notifications_rv)
    RecyclerView notificationsRecyclerView;

    @BindView(R.id.premium_layout_ll)
    LinearLayout premiumLayoutLL;

    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    @BindView(R.id.try_premium_btn)
    AppCompatButton tryPremiumBtn;

    @BindView(R.id.see_premium_btn)
    AppCompatButton seePremiumBtn;

    @BindView(R.id.error_case_view)
    ErrorCaseView errorCaseView;

    private NotificationItemAdapter adapter;

    public static NotificationListFragment newInstance() {
        Bundle args = new Bundle();
        NotificationListFragment fragment = new NotificationListFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        // Unregisters the receiver that onStart registers, so broadcasts arrive only while the
        // fragment is started. The two calls must stay paired.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(networkReceiver);

        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification_list, container, false);

        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This call must come after ButterKnife.bind in onCreateView, because initialize calls
        // initViews. initViews uses the bound views and creates the adapter that showNotifications
        // needs.
        getPresenter().initialize();
    }

    @Override
    public void showNotifications(List<NotificationItem> notifications) {
        notificationsRecyclerView.setVisibility(View.VISIBLE);

        // The adapter exists only after initViews runs. The presenter calls initViews before its
        // first fetch, so the response to that fetch finds the adapter set.
        adapter.setItems(notifications);
    }

    @Override
    public void showError(boolean useProvidedMessage, Object object) {
        // The message is either a String or a boxed string resource id; any other type fails the
        // int cast below. With useProvidedMessage false, both branches show something_went_wrong
        // instead, so showError(false, "Not Found") displays the generic text.
        if(object instanceof String) {
            String errorMsg = (String) object;

            errorCaseView.setErrorMessage(useProvidedMessage ? errorMsg : getResources().getString(R.string.something_went_wrong));
        } else {
            // Unboxes the Integer that the presenter passes as a resource id.
            int errorMsg = (int) object;

            errorCaseView.setErrorMessage(useProvidedMessage ? errorMsg : R.string.something_went_wrong);
        }

        errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));

        errorCaseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        notificationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new NotificationItemAdapter();
        WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);

        notificationsRecyclerView.setAdapter(wrapperAdapter);

        // Free users see both promo buttons with their texts set, while for other users the whole
        // promo layout is hidden.
        boolean showPremiumPromo = AppPreferences.getInstance(getContext()).getUser().isFreeUser();

        if(showPremiumPromo) {
            tryPremiumBtn.setText(R.string.try_premium_for_free);
            seePremiumBtn.setText(R.string.see_premium_video_library);
        } else {
            premiumLayoutLL.setVisibility(View.GONE);
        }

        // Retry hides the error view and starts a new fetch. The result of that fetch then shows
        // the list or the error view again.
        errorCaseView.setOnRetryListener(new ErrorCaseView.OnRetryListener() {
            @Override
            public void onRetry() {
                errorCaseView.setVisibility(View.GONE);

                getPresenter().fetchNotifications();
            }
        });
    }

    @Override
    public void hideError() {
        errorCaseView.setVisibility(View.GONE);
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
    public void hideList() {
        notificationsRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public NotificationPresenter createPresenter() {
        return buildPresenter();
    }

    public NotificationPresenter buildPresenter() {
        // The presenter receives an ApiService created by ApiClient for this fragment's context.
        ApiService repository = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));

        return new NotificationPresenter(repository);
    }

    /**
     * This handler and the next work only when the host activity is a HomeActivity; otherwise the
     * cast throws.
     */
    @OnClick(R.id.see_premium_btn)
    public void onClickSeePremiumBtn() {
        ((HomeActivity) getActivity()).showCategories();
    }

    @OnClick(R.id.try_premium_btn)
    public void onClickTryPremiumBtn() {
        ((HomeActivity) getActivity()).openSubscriptionScreen(getContext());
    }

    /**
     * A missing network-state extra reads as false. The presenter then treats the broadcast as a
     * disconnect: it hides the list and shows the check-connection error.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPresenter().onNetworkStateChanged(intent.getBooleanExtra("network-state", false));
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Listens only for the network-state-intent action through LocalBroadcastManager, so only
        // broadcasts sent inside this app arrive.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(networkReceiver, new IntentFilter("network-state-intent"));
    }
}
