/*
 * Fetches the plan list for the subscription screen and decides what picking a plan does. start
 * and retry both call fetchSubscriptions, whose Retrofit callback stores a successful body in
 * items and passes it to showPlans, or else ends in the empty state. The view later hands the
 * store-enriched list back through setItems. selectItem reads items, so it acts only once a fetch
 * or setItems has filled it.
 */
package com.cybevex.drnajeeblecture.ui.subscription.presenter;

import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.subscription.model.SubscriptionItem;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionScreenView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class SubscriptionPresenter
    extends MvpPresenter<SubscriptionScreenView> {

  private AppPreferences preferences;
  private ApiService apiService;
  private SubscriptionItem selectedItem;
  private List<SubscriptionItem> items;

  public SubscriptionPresenter(ApiService apiService, AppPreferences preferences) {
    this.apiService = apiService;
    this.preferences = preferences;
  }

  /**
   * Loads the plans. A response with isSuccessful() true and a non-null body goes to showPlans; anything else
   * ends in the empty state.
   */
  private void fetchSubscriptions() {
    // On the activity this makes the progress wheel visible; onFailure hides it again directly,
    // while a successful fetch leaves it showing until setItems calls showEmptyState.
    getView().hideProgress();
    final Call<List<SubscriptionItem>> subscriptionCall = apiService.getAllSubscriptions();
    subscriptionCall.enqueue(new Callback<List<SubscriptionItem>>() {
      @Override public void onResponse(Call<List<SubscriptionItem>> call,
                              Response<List<SubscriptionItem>> response) {
        // Skips every view call once the view has detached.
        if (!isViewAttached()) {
          return;
        }
        if (!response.isSuccessful() || response.body() == null) {
          getView().showEmptyState();
          // message() is passed on as the error-case message with haveMessage false, so the view falls
          // back to its default text.
          getView().showErrorCase(false, response.message());
        } else {
          items = response.body();
          getView().showPlans(items);
        }
      }

      @Override public void onFailure(Call<List<SubscriptionItem>> call, Throwable t) {
        if (isViewAttached()) {
          getView().showEmptyState();
        }
      }
    });
  }

  public void selectItem(int pos) {
    if (items != null && items.size() > 0) {
      boolean subscribed = false;
      SubscriptionItem subscribedItem = null;
      // The scan starts at pos, not at 0, so a subscribed plan earlier in the list is missed: with
      // three plans where only plan 0 is subscribed, selectItem(1) finds none and picks plan 1.
      for (int i = pos; i < items.size(); ++i) {
        if (items.get(i).isSubscribed()) {
          subscribed = true;
          subscribedItem = items.get(i);
          break;
        }
      }

      if (!subscribed) {
        // A pos at or past the end skips the loop and makes get throw IndexOutOfBoundsException;
        // otherwise the activity's showError receives this plan's id and starts billing with it.
        selectedItem = items.get(pos);
        getView().showError(selectedItem.getSubscriptionId());
      } else {
        getView().showTitle("You already have subscribed to "
            + subscribedItem.getPlanName()
            + " plan");
      }
    } else {
      getView().showTitle("Unable to fetch subscriptions at this time. Please try later.");
    }
  }

  public void setItems(List<SubscriptionItem> items) {
    this.items = items;
    SubscriptionScreenView view = getView();
    // The null check matters because this is reached from billing callbacks that may run after the
    // view has gone.
    if (view != null) {
      view.showSubscriptions(items);
      view.showEmptyState();
    }
  }

  public void start() {
    getView().showProgress();
    fetchSubscriptions();
  }

  public void retry() {
    fetchSubscriptions();
  }
}
