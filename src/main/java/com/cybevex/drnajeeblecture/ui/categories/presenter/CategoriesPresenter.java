/*
 * Loads categories for the stored language code and drives a CategoriesView through its progress,
 * list and error states. onViewReady sets up the view and starts the first request. Later loads
 * come from retryLoadCategories or from onNetworkStateChanged(true). Each Retrofit callback first
 * checks that the view is still attached, then hides progress and shows either the list or an
 * error. The last successful list is kept so that a clicked position can be mapped back to its
 * Category.
 */
package com.cybevex.drnajeeblecture.ui.categories.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.categories.model.Category;
import com.cybevex.drnajeeblecture.ui.categories.views.CategoriesView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class CategoriesPresenter extends MvpPresenter<CategoriesView> {


    private AppPreferences dataManager;
    private ApiService categoryService;
    /**
     * Set only by a successful response and null until then. Its positions match the adapter's
     * rows because this same list is passed to showCategories.
     */
    private List<Category> categories;

    public CategoriesPresenter(ApiService categoryService, AppPreferences dataManager) {
        this.categoryService = categoryService;
        this.dataManager = dataManager;
    }


    private void loadCategories() {
        // Progress is shown before the request starts; each callback that finds the view attached
        // hides it again.
        getView().showProgress();
        categoryService.getCategories(dataManager.getLanguageCode()).enqueue(new Callback<List<Category>>() {

            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // A reply can arrive after the view has detached; returning early avoids calling
                // getView() on a missing view.
                if (!isViewAttached()) {
                    return;
                }
                getView().hideProgress();
                // A failed reply or a null body is reported with networkError false. The fragment
                // then shows its generic message, whatever response.message() holds.
                if (response.isSuccessful() && response.body() != null) {
                    categories = response.body();
                    getView().showCategories(categories);
                } else {
                    getView().showError(false, response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideProgress();
                // Failures are sorted by the exception's text. A timeout gives the poor-connection
                // message, an unknown host gives the check-connection message, and anything else
                // gives the generic one. All three pass networkError true with a string resource
                // id.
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


    public void onCategoryClicked(int position) {
        // position is the adapter position reported by the row tap.
        getView().showCategoryVideos(categories.get(position));
    }


    public void onViewReady() {
        getView().initViews();
        loadCategories();
    }

    public void retryLoadCategories() {
        loadCategories();
    }

    /**
     * When connected, the error is cleared and the list reloads. When disconnected, the list is
     * hidden and the connection error is shown.
     */
    public void onNetworkStateChanged(boolean connected) {
        if (connected) {
            getView().hideError();
            retryLoadCategories();
        }
        else {
            getView().hideList();
            getView().showError(true,R.string.please_check_your_internet_connection);
        }
    }
}
