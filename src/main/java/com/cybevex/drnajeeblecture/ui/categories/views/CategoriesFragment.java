/*
 * Shows the category list screen, acting as the CategoriesView for a CategoriesPresenter built
 * from app preferences and an API client. onCreateView binds the views, then onViewCreated hands
 * control to the presenter, which calls initViews before loading. initViews creates the adapter,
 * so it must run before any showCategories call. While the fragment is resumed, a local broadcast
 * receiver passes network-state changes to the presenter. Row taps and retries go to the
 * presenter, while the premium button and category selection go to the hosting HomeActivity.
 */
package com.cybevex.drnajeeblecture.ui.categories.views;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.categories.adapters.CategoryAdapter;
import com.cybevex.drnajeeblecture.ui.categories.model.Category;
import com.cybevex.drnajeeblecture.ui.categories.presenter.CategoriesPresenter;
import com.cybevex.drnajeeblecture.ui.custom.DividerItemDecoration;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.custom.WrapperAdapter;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class CategoriesFragment extends MvpFragmentBase<CategoriesPresenter> implements CategoriesView {


    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    @BindView(R.id.error_case_view)
    ErrorCaseView errorCaseView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.try_premium_btn)
    AppCompatButton tryPremiumBtn;

    private CategoryAdapter adapter;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static CategoriesFragment newInstance() {
        Bundle args = new Bundle();
        CategoriesFragment categoriesFragment = new CategoriesFragment();
        categoriesFragment.setArguments(args);
        return categoriesFragment;
    }


    /**
     * A missing network-state extra defaults to false, so such a broadcast is handled as a
     * disconnect.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = intent.getBooleanExtra("network-state", false);
            getPresenter().onNetworkStateChanged(connected);
        }
    };


    /**
     * Registers after the superclass call. onPause() unregisters before its superclass call, so
     * the receiver is only attached between the two.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Listens for the network-state-intent action on the app's local broadcast manager, so
        // only broadcasts sent inside this process reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(networkReceiver, new IntentFilter("network-state-intent"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(networkReceiver);
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // Binding must happen here, before onViewCreated, because the presenter's call to
        // initViews uses these fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to initViews and then the first category load.
        getPresenter().onViewReady();
    }

    @Override
    public CategoriesPresenter createPresenter() {
       // The preferences supply the language code for the request and the ApiService carries the
       // call.
       AppPreferences dataManager = AppPreferences.getInstance(getContext());
        ApiService categoryService = ApiClient.createService(ApiService.class,ApiClient.getClient(getContext()));

        return new CategoriesPresenter(categoryService,dataManager);
    }

    @Override
    public void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only onItemClick is used; the video and see-all callbacks are left empty for category
        // rows.
        adapter = new CategoryAdapter(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                getPresenter().onCategoryClicked(position);
            }

            @Override
            public void onVideoClick(int position, int videoPosition) {
            }

            @Override
            public void onSeeAllClick(int position) {
            }
        });
        // The adapter is wrapped, and the inner adapter is kept in a field so that showCategories
        // can call setItems on it.
        recyclerView.setAdapter(new WrapperAdapter(adapter));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));

        errorCaseView.setOnRetryListener(new ErrorCaseView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The error view is hidden before the retry so it does not stay on screen while
                // the presenter shows progress for the new request.
                errorCaseView.setVisibility(View.GONE);
                getPresenter().retryLoadCategories();
            }
        });
        // Free users see the button with the free-trial label; for everyone else it is removed
        // from the layout.
        if (AppPreferences.getInstance(getContext()).getUser().isFreeUser()) {
            tryPremiumBtn.setText(R.string.try_premium_for_free);
        }
        else
            tryPremiumBtn.setVisibility(View.GONE);
    }

    /**
     * Casting getActivity() to HomeActivity throws a ClassCastException for any other type.
     */
    @OnClick(R.id.try_premium_btn)
    public void onClickTryPremiumBtn() {
        ((HomeActivity) getActivity()).openSubscriptionScreen(getContext());
    }


    /**
     * Navigation to the selected category's videos is handed to the host activity.
     */
    @Override
    public void showCategoryVideos(Category category) {
        ((HomeActivity) getActivity()).showCategoryVideos(category);
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    // message is either a String or a string resource id
    @Override
    public void showError(boolean networkError, Object message) {
        // A String is shown only when networkError is true; with false, the generic message
        // replaces whatever was passed. A resource id follows the same rule: showError(true,
        // R.string.poor_internet_connection) shows that string, and showError(false, anything)
        // shows something_went_wrong.
        if (message instanceof String){
            String messageText = networkError ? (String)message : getResources().getString(R.string.something_went_wrong);
            errorCaseView.setErrorMessage(messageText);
        }else {
            // Any message that is not a String must be an Integer resource id for this unboxing
            // cast.
            errorCaseView.setErrorMessage(networkError ? (int)message : R.string.something_went_wrong);
        }
        errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));
        errorCaseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        errorCaseView.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(List<Category> categories) {
        // The list is made visible here because hideList may have hidden it when the network
        // dropped.
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(categories);
    }

    @Override
    public void hideList() {
        recyclerView.setVisibility(View.GONE);
    }
}
