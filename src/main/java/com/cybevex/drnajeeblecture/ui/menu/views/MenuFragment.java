/*
 * Side menu screen: it shows the signed-in user's picture, name and optional medical school, a
 * list of menu entries, a night-mode switch and premium buttons, and turns taps into calls on
 * MenuPresenter. The presenter is built in createPresenter and asked for the menu in
 * onViewCreated. It answers through the MenuView callbacks here, and most of those forward to the
 * hosting HomeActivity. While the fragment is resumed, a local broadcast receiver lets other
 * screens ask the presenter to refresh the header. setNightMode also builds the list adapter, so
 * it must run before showMenuItems.
 */
package com.cybevex.drnajeeblecture.ui.menu.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.custom.CircleTransform;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.menu.adapters.MenuAdapter;
import com.cybevex.drnajeeblecture.ui.menu.model.MenuItem;
import com.cybevex.drnajeeblecture.ui.menu.presenter.MenuPresenter;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;

import java.util.List;

/**
 * Every navigation callback casts getActivity() to HomeActivity, so the fragment works only when
 * hosted by that activity; in any other host those calls throw ClassCastException.
 */
public class MenuFragment extends MvpFragmentBase<MenuPresenter> implements MenuView {


    @BindView(R.id.user_iv)
    AppCompatImageView userIv;
    @BindView(R.id.user_name_tv)
    AppCompatTextView userNameTv;
    @BindView(R.id.menu_rv)
    RecyclerView menuRv;
    /**
     * Created in setNightMode, not in onCreateView; until then it is null and showMenuItems would
     * throw a NullPointerException.
     */
    private MenuAdapter adapter;
    @BindView(R.id.try_premium_btn)
    AppCompatButton tryPremiumBtn;
    @BindView(R.id.see_premium_btn)
    AppCompatButton seePremiumBtn;
    @BindView(R.id.premium_layout_ll)
    LinearLayout premiumLayoutLL;
    @BindView(R.id.night_mode_switch)
    SwitchCompat nightModeSwitch;
    @BindView(R.id.medical_school_tv)
    AppCompatTextView medicalSchoolTv;

    public MenuFragment() {
    }

    /**
     * Attaches an empty Bundle so that getArguments() on the new fragment returns a Bundle rather
     * than null.
     */
    public static MenuFragment newInstance() {
        Bundle args = new Bundle();
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Listens for the "user-updated-intent" local broadcast and passes its "user-updated" boolean
     * extra, false when the extra is absent, to the presenter's refreshHeader.
     */
    private BroadcastReceiver userUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPresenter().refreshHeader(intent.getBooleanExtra("user-updated",false));
        }
    };

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the receiver is not left registered once the
        // fragment leaves the foreground; broadcasts sent while paused are not received.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userUpdateReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume, and only for the "user-updated-intent" action.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(userUpdateReceiver,
                new IntentFilter("user-updated-intent"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Fills the @BindView fields from the inflated view; every one of them is null before this
        // call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound the views that the MenuView callbacks write to.
        getPresenter().loadMenu();
    }

    @Override
    public void showUserProfile(UserProfile userProfile) {
        // The circular person drawable is shown both while loading and when the URL fails; the
        // image is centre-cropped first and then clipped to a circle by CircleTransform.
        Glide.with(getContext())
                .load(userProfile.getProfilePictureUrl())
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.ic_circular_person))
                .error(ContextCompat.getDrawable(getContext(), R.drawable.ic_circular_person))
                .centerCrop()
                .transform(new CircleTransform(getContext()))
                .into(userIv);
        userNameTv.setText(userProfile.getFullName());
    }

    /**
     * openDashboardItem and openDashboardItemFromMenu both hand the section to
     * HomeActivity.showCategoryVideos, so they behave the same here.
     */
    @Override
    public void openDashboardItem(DashboardSection dashboardSection) {
        ((HomeActivity) getActivity()).showCategoryVideos(dashboardSection);
    }

    @Override
    public void openDashboardItemFromMenu(DashboardSection dashboardSection) {
        ((HomeActivity) getActivity()).showCategoryVideos(dashboardSection);
    }

    @Override
    public void showMedicalSchool(String medicalSchoolName) {
        // Made visible here because hideMedicalSchool may have removed it from the layout with
        // GONE.
        medicalSchoolTv.setVisibility(View.VISIBLE);
        medicalSchoolTv.setText(medicalSchoolName);
    }

    @Override
    public void hideMedicalSchool() {
        medicalSchoolTv.setVisibility(View.GONE);
    }

    @Override
    public void showMenuItems(List<MenuItem> menuItems) {
        adapter.setItems(menuItems);
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        // The initial state is set before the listener is attached, so restoring it does not call
        // the presenter. Only later toggles reach onNightModeChanged.
        nightModeSwitch.setChecked(isNightMode);
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().onNightModeChanged(isChecked);
            }
        });
        // The layout manager and adapter are created anew on each setNightMode call, replacing any
        // earlier adapter together with the items it held.
        menuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only item clicks are forwarded, by adapter position; the video and see-all callbacks of
        // ItemActionListener do nothing here.
        adapter = new MenuAdapter(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                getPresenter().onItemClicked(position);
            }

            @Override
            public void onVideoClick(int position, int action) {
            }

            @Override
            public void onSeeAllClick(int position) {
            }
        });
        menuRv.setAdapter(adapter);
        // Reads the stored user from preferences: free users see the trial and library texts on
        // the premium buttons, and all other users have the whole premium block hidden.
        if (AppPreferences.getInstance(getContext()).getUser().isFreeUser()) {
            tryPremiumBtn.setText(R.string.try_premium_for_free);
            seePremiumBtn.setText(R.string.see_premium_video_library);
        } else {
            premiumLayoutLL.setVisibility(View.GONE);
        }
    }

    @Override
    public MenuPresenter createPresenter() {
        // The presenter receives the preferences store and an ApiService built from the app's API
        // client for this context.
        AppPreferences appPreferences = AppPreferences.getInstance(getContext());
        ApiService service = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));
        return new MenuPresenter(service, appPreferences);
    }


    @Override
    public void openPlaylists() {
        ((HomeActivity) getActivity()).showMyPlaylist();
    }

    @Override
    public void openPremiumVideos() {
        ((HomeActivity) getActivity()).showCategories();
    }

    @Override
    public void openLatestNews() {
        ((HomeActivity) getActivity()).showNotifications();
    }

    @Override
    public void openEditProfile() {
        ((HomeActivity) getActivity()).showEditProfile();
    }

    @Override
    public void openRankings() {
        ((HomeActivity) getActivity()).showUserRankings();
    }

    @Override
    public void openContactUs() {
        ((HomeActivity) getActivity()).showContactUs();
    }

    @Override
    public void openFreeVideos() {
        ((HomeActivity) getActivity()).showFreeVideos();
    }

    @Override
    public void openChangePassword() {
        ((HomeActivity) getActivity()).showChangePassword();
    }

    @Override
    public void showSnackbar(int messageResId, int actionResId) {
        ((HomeActivity) getActivity()).showSnackbar(messageResId, actionResId);
    }

    @Override
    public void openGroupsApp() {
        String packageName = "com.example.studygroups";
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
    }


    @Override
    public void openSubscription() {
        SubscriptionActivity.launch(getContext());
    }

    /**
     * Theme changes take effect by asking HomeActivity to recreate itself with this context.
     */
    @Override
    public void applyTheme() {
        ((HomeActivity) getActivity()).recreateActivity(getContext());
    }

    /**
     * Logout goes through the application object, reached via the application context, not through
     * the host activity.
     */
    @Override
    public void logoutApp() {
        ((MyApplication) getContext().getApplicationContext()).logout();
    }

    /**
     * Tapping the user header opens the profile screen, which is a different target from
     * openEditProfile.
     */
    @OnClick(R.id.user_layout)
    public void onClickUserLayout() {
        ((HomeActivity) getActivity()).showProfile();
    }

    /**
     * The trial button opens the subscription screen through HomeActivity, while openSubscription
     * launches SubscriptionActivity directly.
     */
    @OnClick(R.id.try_premium_btn)
    public void onClickTryPremiumBtn() {
        ((HomeActivity) getActivity()).openSubscriptionScreen(getContext());
    }

    /**
     * The library button goes to the same categories screen as openPremiumVideos.
     */
    @OnClick(R.id.see_premium_btn)
    public void onClickSeePremiumBtn() {
        ((HomeActivity) getActivity()).showCategories();
    }

    @Override
    public void showLogoutDialog() {
        // Only the Yes button calls the presenter's logout, after dismissing the dialog; No only
        // dismisses it.
        new AlertDialog.Builder(getContext()).setTitle(R.string.logout)
                .setMessage(R.string.are_you_sure_you_want_to_logout).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getPresenter().logout();

            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(R.drawable.ic_power_settings_new_black_24dp).show();
    }


}
