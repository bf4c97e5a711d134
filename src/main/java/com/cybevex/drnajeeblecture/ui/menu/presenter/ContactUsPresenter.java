/*
 * Validates and sends a contact-form message for a screen implementing SideMenuView. The view
 * pushes the name and message in through setName and setMessage as the user types. sendMessage
 * then checks connectivity, the name and the message in that order, shows one snackbar or toast
 * for the first check that fails, and posts the message with device info appended only when all
 * three pass. loadProfile fills the name field from the stored user and resets the message field.
 */
package com.cybevex.drnajeeblecture.ui.menu.presenter;

import android.text.TextUtils;

import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.menu.views.SideMenuView;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.util.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsPresenter extends MvpPresenter<SideMenuView> {

    private ApiService apiService;

    /**
     * Profile given at construction. Only its full name is read, in loadProfile.
     */
    private UserProfile user;
    private String name;
    private String message;

    public ContactUsPresenter(ApiService apiService, UserProfile user) {
        this.apiService = apiService;
        this.user = user;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The name set through setName is validated here but is not part of the request body, which
     * holds only the message and deviceInfo.
     */
    public void sendMessage(String deviceInfo) {
        if (!MyApplication.isOnline()) {
            getView().showSnackbar(R.string.no_connection, R.string.go_offline);
        } else if (!Validator.isValidName(name)) {
            getView().showToast(R.string.valid_name);
        } else if (TextUtils.isEmpty(message.trim())) {
            getView().showToast(R.string.please_enter_message);
        } else {
            // Device info goes after four blank lines. The typed message itself stays as it is, so
            // a retry sends one block again.
            getView().showProgress();
            apiService.contactUs(message + "\n\n\n\n\n" + deviceInfo).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The reply can arrive after the screen is gone, and this check keeps view
                    // calls off a detached view.
                    if (!isViewAttached()) return;
                    getView().hideProgress();
                    String result = response.body();
                    // An error status or a null body only hides the progress. No toast is shown
                    // and the screen stays open.
                    if (response.isSuccessful() && result != null) {
                        getView().showToast(result);
                        getView().closeScreen();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (!isViewAttached()) return;
                    getView().hideProgress();
                    // Failures are told apart by the exception class name in toString. For
                    // example, a SocketTimeoutException gives the poor-connection toast, and
                    // anything unmatched gives the generic one.
                    if (t.toString() != null) {
                        if (t.toString().contains("SocketTimeoutException")) {
                            getView().showToast(R.string.poor_internet_connection);
                        } else if (t.toString().contains("UnknownHostException")) {
                            getView().showToast(R.string.please_check_your_internet_connection);
                        } else {
                            getView().showToast(R.string.something_went_wrong);
                        }
                    }
                }
            });
        }
    }

    /**
     * Setting the name text also reaches setName through the fragment's text watcher, so the
     * presenter's name starts as the profile name.
     */
    public void loadProfile() {
        getView().showName(user.getFullName());
        getView().resetMessage();
    }
}
