/*
 * Checks the three password inputs that the view pushes through the setters, then sends a
 * change-password request. changePassword checks the inputs in a fixed order and stops at the
 * first failure, showing its message. Only when every check passes does it show progress and
 * enqueue the API call. The view must be attached when changePassword runs, and callbacks do
 * nothing once it has detached.
 */
package com.cybevex.drnajeeblecture.ui.profile.presenters;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.profile.views.ProfileNavigationView;
import com.cybevex.drnajeeblecture.util.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordPresenter extends MvpPresenter<ProfileNavigationView> {

    /**
     * All three are null until the view's input watchers, installed by onViewReady, call the
     * setters.
     */
    private String currentPassword, newPassword, confirmPassword;
    private ApiService apiService;

    public ChangePasswordPresenter(ApiService apiService) {
        this.apiService = apiService;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void onViewReady() {
        getView().addInputWatchers();
    }

    public void changePassword() {
        // trim is used only for the emptiness tests, so "   " counts as empty. The later equality
        // checks compare the untrimmed strings.
        if (currentPassword == null || currentPassword.trim().isEmpty()) {
            getView().showMessage(R.string.current_password_error);
            return;
        }

        if (newPassword == null || newPassword.trim().isEmpty()) {
            getView().showMessage(R.string.new_password_error);
            return;
        }
        // This runs before the confirmation checks. For example, current "abc1" and new "abc1"
        // stop here with same_password_error, even if the confirmation is blank.
        if (newPassword.equals(currentPassword)) {
            getView().showMessage(R.string.same_password_error);
            return;
        }

        if (confirmPassword == null || confirmPassword.trim().isEmpty()) {
            getView().showMessage(R.string.confirm_new_password_error);
            return;
        }
        if (!confirmPassword.equals(newPassword)) {
            getView().showMessage(R.string.match_password_error);
            return;
        }

        // Strength is checked last, so a weak password that also mismatches its confirmation is
        // reported as a mismatch first.
        if (!Validator.isValidPassword(newPassword)) {
            getView().showMessage(R.string.valid_password);
            return;
        }

        Map<String, String> updates = new HashMap<>();
        updates.put("oldPassword", currentPassword);
        updates.put("newPassword", newPassword);
        updates.put("confirmPassword", confirmPassword);

        getView().showProgress();
        apiService.changePassword(updates).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The request may finish after the screen has closed, so callbacks return early
                // instead of touching a detached view.
                if (!isViewAttached())
                    return;

                getView().hideProgress();
                if(response.isSuccessful()) {
                    getView().showMessage(R.string.password_changed_successfully);
                    getView().closeScreen();
                } else {
                    // A refusal, such as a wrong current password, is told; the screen stays.
                    getView().showMessage(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (!isViewAttached())
                    return;

                getView().hideProgress();
                // Only timeouts and unknown-host failures show a message. Any other failure just
                // hides the progress indicator.
                if (t.toString() != null) {
                    if (t.toString().contains("SocketTimeoutException"))
                        getView().showMessage(R.string.poor_internet_connection);
                    else if (t.toString().contains("UnknownHostException"))
                        getView().showMessage(R.string.please_check_your_internet_connection);
                }
            }
        });
    }
}
