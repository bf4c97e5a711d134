/*
 * Paged list of user rankings shown in a grid. The first page is requested through
 * PagedListPresenter.refresh once the activity exists, and later pages come through loadMore when
 * a downward scroll reaches the end of the list. Results arrive through showRankings and are
 * appended to the adapter. A progress wheel and an error view with a retry button report the
 * presenter's state, and a retry hides the error before asking the presenter again.
 */
package com.cybevex.drnajeeblecture.ui.menu.views;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.cybevex.drnajeeblecture.ui.menu.adapters.UserRankingsAdapter;
import com.cybevex.drnajeeblecture.ui.menu.presenter.PagedListPresenter;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.util.ShareUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class UserRankingsFragment extends MvpFragmentBase<PagedListPresenter> implements UserRankingsView {
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.error_case_view)
    ErrorCaseView errorCaseView;
    @BindView(R.id.user_rankings_rv)
    RecyclerView userRankingsRv;
    private UserRankingsAdapter adapter;
    /**
     * Typed as LinearLayoutManager but holds a GridLayoutManager, which provides the position
     * lookups used by the scroll listener.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Scratch values filled in by the scroll listener on each downward scroll; nothing else reads
     * them.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    public UserRankingsFragment() {
        // Required empty public constructor
    }

    public static UserRankingsFragment newInstance() {
        return new UserRankingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_rankings, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The number of grid columns comes from ShareUtils for this context.
        int numberOfColumns = ShareUtils.getColumnCount(getContext());
        layoutManager = new GridLayoutManager(getContext(), numberOfColumns);
        userRankingsRv.setLayoutManager(layoutManager);
        adapter = new UserRankingsAdapter();
        userRankingsRv.setAdapter(adapter);

        userRankingsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Request the next page once the end of the list is reached while scrolling down
                if (dy > 0) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    // Example: first visible position 12, 8 children on screen and 20 items in
                    // total gives 20 >= 20, so loadMore runs. It runs again on every further
                    // downward scroll event while the end stays on screen.
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        getPresenter().loadMore();
                    }
                }
            }
        });

        errorCaseView.setOnRetryListener(new ErrorCaseView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The error view is hidden before the retry so that a failing retry can show it
                // again through showError.
                errorCaseView.setVisibility(View.GONE);
                getPresenter().onRetry();
            }
        });
    }

    @OnClick(R.id.back_iv)
    public void onClickBackIv() {
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onViewCreated has already created the adapter that
        // showRankings fills.
        getPresenter().refresh();
    }

    @Override
    public void showRankings(List<UserProfile> rankings) {
        // Appends to the rows already shown; only clearRankings empties the adapter.
        adapter.addUsers(rankings);
    }

    @Override
    public void clearRankings() {
        adapter.clear();
    }

    @Override
    public void showError(boolean isCustomMessage, Object message) {
        // A String is shown as is and an Integer is used as a string resource id, but only when
        // isCustomMessage is true; otherwise the generic something_went_wrong text is shown, so
        // showError(false, "Timeout") shows the generic text. With isCustomMessage true, a null
        // message or one of any other type fails the Integer cast or the unboxing.
        if (message instanceof String) {
            errorCaseView.setErrorMessage(isCustomMessage ? (String) message : getResources().getString(R.string.something_went_wrong));
        } else {
            errorCaseView.setErrorMessage(isCustomMessage ? (Integer) message : R.string.something_went_wrong);
        }
        errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));
        errorCaseView.setVisibility(View.VISIBLE);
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
    public PagedListPresenter createPresenter() {
        // Builds the ApiService from the app's API client; the presenter receives nothing else.
        com.cybevex.drnajeeblecture.api.ApiService apiService =
                com.cybevex.drnajeeblecture.api.ApiClient.createService(com.cybevex.drnajeeblecture.api.ApiService.class,
                        com.cybevex.drnajeeblecture.api.ApiClient.getClient(getContext()));
        return new PagedListPresenter(apiService);
    }
}
