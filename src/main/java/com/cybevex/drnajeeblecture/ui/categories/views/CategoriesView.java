/*
 * Declares the calls CategoriesPresenter makes on its screen: setup, showing and hiding the list,
 * progress and errors, and opening a category's videos.
 */
package com.cybevex.drnajeeblecture.ui.categories.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.categories.model.Category;
import com.cybevex.drnajeeblecture.ui.categories.presenter.CategoriesPresenter;

import java.util.List;

public interface CategoriesView extends MvpView<CategoriesPresenter> {

    void initViews();

    void showCategories(List<Category> categories);

    void hideList();

    void showError(boolean networkError, Object message);

    void showProgress();

    void hideProgress();

    void hideError();

    void showCategoryVideos(Category category);
}
