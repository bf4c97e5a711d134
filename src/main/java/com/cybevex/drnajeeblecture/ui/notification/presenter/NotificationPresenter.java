/*
 * Loads the notification list for a NotificationView and turns each outcome into view calls.
 * initialize sets up the views and starts the first fetch. fetchNotifications shows progress and
 * queues the request; its callback hides progress and then shows the items, the empty message or
 * an error. Callbacks that arrive after the view detaches do nothing. Network-state changes either
 * refetch or hide the list behind a connection error.
 */
package com.cybevex.drnajeeblecture.ui.notification.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.notification.model.NotificationItem;
import com.cybevex.drnajeeblecture.ui.notification.views.NotificationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class NotificationPresenter extends MvpPresenter<NotificationView> {
    private ApiService repository;

    /**
     * Created on the first non-empty response. Each later non-empty response replaces its
     * contents, and this same list is passed to the view.
     */
    private List<NotificationItem> notifications;

    public NotificationPresenter(ApiService repository) {
        this.repository = repository;
    }

    /**
     * Handles the failure path of the request. The exception type is matched by its class name
     * inside the toString() text, not by instanceof.
     */
    private void handleError(Throwable t) {
        if(!isViewAttached())
            return;

        getView().hideProgress();

        if(t.toString() != null) {
            // A timeout or an unresolved host gets a fixed string resource. Any other failure
            // shows the throwable's own message, or the generic text when it has none.
            if (t.toString().contains("SocketTimeoutException")) {
                getView().showError(true, R.string.poor_internet_connection);
            } else if (t.toString().contains("UnknownHostException")) {
                getView().showError(true, R.string.please_check_your_internet_connection);
            } else {
                // The ternary yields either a String or a boxed int resource id, and showError
                // tells the two apart with instanceof.
                getView().showError(true, t.getMessage() != null ? t.getMessage() : R.string.something_went_wrong);
            }
        }
    }

    /**
     * Called from the fragment's broadcast receiver. On reconnect it clears the error view before
     * refetching, so an old connection message does not stay over the new result.
     */
    public void onNetworkStateChanged(boolean isNetworkConnected) {
        if(isNetworkConnected) {
            getView().hideError();

            fetchNotifications();
        } else {
            getView().hideList();
            getView().showError(true, R.string.please_check_your_internet_connection);
        }
    }

    public void initialize() {
        getView().initViews();

        fetchNotifications();
    }

    public void fetchNotifications() {
        getView().showProgress();

        // enqueue runs the request asynchronously, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so both may touch the view.
        Call<List<NotificationItem>> call = repository.getNotifications();

        call.enqueue(new Callback<List<NotificationItem>>() {
            @Override
            public void onResponse(Call<List<NotificationItem>> call, Response<List<NotificationItem>> response) {
                if(!isViewAttached())
                    return;

                getView().hideProgress();

                if (response.isSuccessful() && response.body() != null) {
                    List<NotificationItem> items = response.body();

                    // An empty list shows the empty message in the error view.
                    if (items != null && items.size() != 0) {
                        if(notifications == null)
                            notifications = new ArrayList<>();

                        notifications.clear();
                        notifications.addAll(items);

                        getView().showNotifications(notifications);
                    } else getView().showError(true, R.string.no_notification_to_show);
                } else {
                    // Passing false makes the view ignore response.message() and show the generic
                    // something_went_wrong text, for example on a 500 response.
                    getView().showError(false, response.message());
                }
            }

            @Override
            public void onFailure(Call<List<NotificationItem>> call, Throwable t) {
                handleError(t);
            }
        });
    }
}
