/*
 * Loads the top-ranked users 20 at a time and hands each non-empty page to the view. refresh and
 * onRetry restart from page 1, and onRetry also clears the shown list first. loadMore asks for the
 * next page while more may exist. The loading flag allows one request at a time, and call keeps
 * that request so a reset can cancel it. page only moves forward after a full page arrives.
 */
package com.cybevex.drnajeeblecture.ui.menu.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.menu.views.UserRankingsView;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class PagedListPresenter extends MvpPresenter<UserRankingsView> {

    private ApiService apiService;
    /**
     * Next page to request, counting from 1. It stays 0 until the first reset.
     */
    private int page;
    /**
     * Starts false, so loadMore does nothing until refresh or onRetry has run.
     */
    private boolean hasMore;
    /**
     * True while a request is out. loadNextPage returns early while it is set, so repeated
     * loadMore calls during a fetch send only one request.
     */
    private boolean loading;
    /**
     * The page request in flight, if any.
     */
    private Call<List<UserProfile>> call;

    public PagedListPresenter(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Restarts from page 1. A request still in flight belongs to the old paging, so it is
     * cancelled and its page never shows.
     */
    private void resetPaging() {
        page = 1;
        hasMore = true;
        if (call != null) call.cancel();
        // Cleared after the cancel so that loadNextPage below is not blocked by the old request.
        loading = false;
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading) return;
        loading = true;
        getView().showProgress();

        // Page number and page size go as strings, for example "1" and "20".
        call = apiService.getTopRankedUsers(String.valueOf(page), String.valueOf(20));
        call.enqueue(new Callback<List<UserProfile>>() {
                    @Override
                    public void onResponse(Call<List<UserProfile>> call, Response<List<UserProfile>> response) {
                        // Cleared before the attach check, so a reply that reaches a detached view
                        // still lets later loads run.
                        loading = false;
                        if (!isViewAttached()) return;
                        getView().hideProgress();

                        List<UserProfile> rankings = response.body();
                        if (response.isSuccessful()) {
                            if (rankings != null && rankings.size() > 0) {
                                getView().showRankings(rankings);
                            }

                            // A short or missing page ends paging. For example, 20 rows on page 1
                            // move page to 2, and then 7 rows on page 2 set hasMore to false with
                            // page left at 2.
                            if (rankings == null || rankings.size() < 20) {
                                hasMore = false;
                            } else {
                                page++;
                            }
                        } else {
                            // An error status leaves page and hasMore unchanged, so the next
                            // loadMore asks for the same page again.
                            getView().showError(false, response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserProfile>> call, Throwable t) {
                        // A cancelled request was replaced by a reset, which is loading now.
                        if (call.isCanceled()) return;
                        loading = false;
                        if (!isViewAttached()) return;
                        getView().hideProgress();

                        // The failure kind is read from the exception class name in toString.
                        // These calls pass true, while an HTTP error status above passes false.
                        if (t.toString() != null) {
                            if (t.toString().contains("SocketTimeoutException")) {
                                getView().showError(true, R.string.poor_internet_connection);
                            } else if (t.toString().contains("UnknownHostException")) {
                                getView().showError(true, R.string.please_check_your_internet_connection);
                            } else {
                                getView().showError(true, R.string.something_went_wrong);
                            }
                        }
                    }
                });
    }

    public void refresh() {
        resetPaging();
    }

    public void onRetry() {
        getView().clearRankings();
        resetPaging();
    }

    public void loadMore() {
        if (hasMore) {
            loadNextPage();
        }
    }
}
