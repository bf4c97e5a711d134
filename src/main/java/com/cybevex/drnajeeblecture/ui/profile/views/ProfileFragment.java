/*
 * Builds a profile screen: picture and name, medical school, level progress, four counters and a
 * night-mode switch, plus actions for editing the profile, changing the password and logging out.
 * Each click handler forwards to a ProfilePresenter made in createPresenter, and the presenter
 * calls back through the ProfileFragmentView methods to fill views or trigger navigation. Views
 * are bound in onCreateView before onViewCreated asks the presenter to load the screen, so those
 * callbacks find their fields set. Navigation and theme changes go through the hosting activity,
 * which several casts require to be a HomeActivity.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.beardedhen.androidbootstrap.BootstrapProgressBarGroup;
import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.BaseFragment;
import com.cybevex.drnajeeblecture.ui.custom.CircleTransform;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.profile.presenters.ProfilePresenter;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ProfileFragment extends BaseFragment<ProfilePresenter>
        implements ProfileFragmentView {

    @BindView(R.id.user_iv)
    AppCompatImageView userIv;

    @BindView(R.id.user_name_tv)
    AppCompatTextView userNameTv;

    @BindView(R.id.medical_school_tv)
    AppCompatTextView medicalSchoolTv;

    @BindView(R.id.progress_info_tv)
    AppCompatTextView progressInfoTv;

    @BindView(R.id.begin_level_tv)
    AppCompatTextView beginLevelTv;

    @BindView(R.id.destination_level_tv)
    AppCompatTextView destinationLevelTv;

    @BindView(R.id.bootstrap_progress_bar)
    BootstrapProgressBar bootstrapProgressBar;

    @BindView(R.id.bootstrap_progress_group)
    BootstrapProgressBarGroup bootstrapProgressBarGroup;

    /**
     * Four value and label pairs: showStats fills pair 1 with comments, 2 with watch-later videos,
     * 3 with playlists and 4 with points.
     */
    @BindView(R.id.stats1_tv)
    AppCompatTextView stats1Tv;

    @BindView(R.id.type1_tv)
    AppCompatTextView type1Tv;

    @BindView(R.id.stats2_tv)
    AppCompatTextView stats2Tv;

    @BindView(R.id.type2_tv)
    AppCompatTextView type2Tv;

    @BindView(R.id.stats3_tv)
    AppCompatTextView stats3Tv;

    @BindView(R.id.type3_tv)
    AppCompatTextView type3Tv;

    @BindView(R.id.stats4_tv)
    AppCompatTextView stats4Tv;

    @BindView(R.id.type4_tv)
    AppCompatTextView type4Tv;

    /**
     * Made visible by showProgress and removed from layout by hideProgress while the presenter
     * works.
     */
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    @BindView(R.id.night_mode_switch)
    SwitchCompat nightModeSwitch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding has to happen here, before onViewCreated, because the presenter's callbacks
        // write straight to these fields.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requested only after binding, so any view method the presenter calls in response can
        // reach its views.
        getPresenter().loadScreen();

    }

    @OnClick(R.id.change_pwd_layout)
    public void onClickChangePwdLayout() {
        getPresenter().openChangePassword();
    }

    @OnClick(R.id.logout_layout)
    public void onClickLogoutLayout() {
        getPresenter().confirmLogout();
    }

    @OnClick(R.id.close_iv)
    public void onClickCloseIv() {
        // Closing is left to the host activity's back handling instead of removing the fragment
        // here.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.edit_profile_tv)
    public void onClickEditProfileTv() {
        getPresenter().openEditProfile();
    }

    @Override
    public void showUser(UserProfile user) {
        // Placeholder and error both use the circular person icon, so the icon shows while loading
        // and stays if the load fails; dontAnimate avoids a fade, and CircleTransform crops the
        // picture to a circle.
        com.bumptech.glide.Glide.with(getContext())
                .load(user.getProfilePictureUrl())
                .placeholder(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_circular_person))
                .error(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_circular_person))
                .dontAnimate()
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getContext())})
                .into(userIv);

        userNameTv.setText(user.getFullName());
    }

    @Override
    public void showLevelProgress(String beginLevel, String destinationLevel, long totalPoints, long nextLevelPoints) {
        beginLevelTv.setText(beginLevel);
        destinationLevelTv.setText(destinationLevel);

        // The group's maximum is set before the bar's progress, so the progress is measured
        // against the points the level spans. Both casts assume the point counts fit in an int.
        bootstrapProgressBarGroup.setMaxProgress((int) nextLevelPoints);

        bootstrapProgressBar.setProgress((int) totalPoints);

        // The remaining points are computed in long before formatting: with totalPoints 120 and
        // nextLevelPoints 200 the bar runs to 200, sits at 120 and the text is formatted with 80;
        // it goes negative if totalPoints exceeds nextLevelPoints.
        progressInfoTv.setText(String.format(getString(R.string.points_required_to_level_up), (nextLevelPoints - totalPoints)));
    }

    @Override
    public void showNightMode(boolean nightMode) {
        // On the first call no listener is attached yet, so setting the stored value does not
        // report a change back to the presenter; each call then replaces the listener with one
        // that forwards user toggles.
        nightModeSwitch.setChecked(nightMode);
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getPresenter().onNightModeChanged(b);
            }
        });
    }

    @Override
    public void showLogoutDialog() {
        // Logout runs only from the positive button, after the dialog is dismissed; the negative
        // button just dismisses, leaving the session as it was.
        new android.support.v7.app.AlertDialog.Builder(getContext())
                .setTitle(R.string.logout)
                .setMessage(R.string.are_you_sure_you_want_to_logout)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getPresenter().requestLogout();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setIcon(R.drawable.ic_power_settings_new_black_24dp)
                .show();
    }

    /**
     * This method and openEditProfile and applyTheme cast the host to HomeActivity, so they fail
     * with a ClassCastException if the fragment sits in any other activity.
     */
    @Override
    public void openChangePassword() {
        ((HomeActivity)getActivity()).showChangePassword();
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    /**
     * Requires the application object to be MyApplication, which does the restart.
     */
    @Override
    public void restartApp() {
        ((MyApplication) getContext().getApplicationContext()).restartApp();
    }

    @Override
    public void applyTheme() {
        ((HomeActivity) getActivity()).recreateActivity(getContext());
    }

    @Override
    public void openEditProfile() {
        ((HomeActivity)getActivity()).showEditProfile();
    }

    @Override
    public void showStats(UserProfile userProfile) {
        stats1Tv.setText(String.valueOf(userProfile.getTotalComments()));
        // Only counts above 1 take the plural label, so 0 and 1 both use the singular: 0 comments
        // shows "0" with R.string.comment.
        type1Tv.setText(userProfile.getTotalComments() > 1 ? R.string.comments : R.string.comment);

        stats2Tv.setText(String.valueOf(userProfile.getTotalWatchLaters()));
        type2Tv.setText(userProfile.getTotalWatchLaters() > 1 ? R.string.videos_to_watch_later : R.string.video_to_watch_later);

        stats3Tv.setText(String.valueOf(userProfile.getTotalPlaylists()));
        type3Tv.setText(userProfile.getTotalPlaylists() > 1 ? R.string.playlists : R.string.playlist);

        stats4Tv.setText(String.valueOf(userProfile.getTotalPoints()));
        type4Tv.setText(userProfile.getTotalPoints() > 1 ? R.string.points : R.string.point);
    }

    @Override
    public void showMedicalSchool(String schoolName) {
        // Visibility is restored here because hideMedicalSchool sets the view to GONE, which would
        // otherwise keep a later name hidden.
        medicalSchoolTv.setVisibility(View.VISIBLE);
        medicalSchoolTv.setText(schoolName);
    }

    @Override
    public ProfilePresenter createPresenter() {
        // The presenter gets a shared preferences instance and an ApiService built on this
        // context's API client, so it can both read stored settings and call the server.
        AppPreferences appPreferences = AppPreferences.getInstance(getContext());

        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));

        return new ProfilePresenter(apiService, appPreferences);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh the medical school each time the screen is shown again
        if (!hidden) {
            getPresenter().reloadSchoolName();
        }
    }

    @Override
    public void hideMedicalSchool() {
        medicalSchoolTv.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(int message) {
        // The int is a string resource id, which Toast.makeText resolves to text.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
