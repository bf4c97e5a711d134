/*
 * Contract for a profile-editing screen driven by EditProfilePresenter: it shows the user, photo,
 * medical-school courses and chosen school, and lets the presenter toggle saving and progress, add
 * input watchers, open the image picker and close.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import android.net.Uri;

import com.cybevex.drnajeeblecture.ui.base.BaseView;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.profile.presenters.EditProfilePresenter;

import java.util.List;

public interface ProfileActivityView extends BaseView<EditProfilePresenter> {
    void showPhoto(Uri profilePicUri);
    void showUser(UserProfile userProfile);
    void showMedicalSchools(List<Course> courses);
    void addInputWatchers();
    void enableSave();
    void disableSave();
    void openImagePicker();
    void showProgress();
    void hideProgress();
    void closeScreen();
    void notifyUserUpdated();
    void showMedicalSchool(String medicalSchool);
    void showMessage(int message);
}
