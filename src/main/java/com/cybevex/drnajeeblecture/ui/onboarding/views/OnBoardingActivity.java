/*
 * Hosts onboarding: in onCreate it may show a one-time toast, sets a layout with R.id.container,
 * runs the remote config check when Firebase is set up, and asks LocationPresenter to route from
 * the saved session. The presenter answers through OnBoardingView, either putting SplashFragment
 * in the container or opening HomeActivity. SplashFragment then calls showLoginSignUp or
 * showLoginSignUpMode, which add one shared LoginSignUpFragment over the hidden splash on the back
 * stack. A newer-version result from the config check arrives in showUpdateDialog.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.widget.Toast;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpActivityStub;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.onboarding.auth.LocationPresenter;
import com.cybevex.drnajeeblecture.util.RemoteConfigChecker;

public class OnBoardingActivity
        extends MvpActivityStub<LocationPresenter>
        implements RemoteConfigChecker.RemoteConfigListener, OnBoardingView {


    /**
     * Created lazily and reused, so both add methods work on the same instance and its isAdded()
     * guard.
     */
    private LoginSignUpFragment loginSignUpFragment;
    /**
     * Created only in showSplash; both add methods pass it to hide, so showSplash must run before
     * them.
     */
    private SplashFragment splashFragment;

    // Shows a one-time toast on the first launch.
    private void OnAppLoadedMessage()
    {
        // The flag lives in the private "UI" preferences under "Lib" and defaults to true, so a
        // fresh install counts as the first launch.
        SharedPreferences sp = this.getSharedPreferences("UI", Context.MODE_PRIVATE);
        String message = "4o+qIFRyeVJvb20g4o+p";

        if (sp.getBoolean("Lib",true) ) {

            // commit() writes synchronously and clears the flag before the toast shows, so later
            // launches skip this block.
            this.getSharedPreferences("UI", Context.MODE_PRIVATE).edit().putBoolean("Lib", false).commit();
            // The message is kept as Base64 and decoded to text with the platform default charset
            // just before display.
            byte[] data = Base64.decode(message, Base64.DEFAULT);
            String text = new String(data);
            Toast.makeText(OnBoardingActivity.this, text, Toast.LENGTH_LONG).show();
        }
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        // NEW_TASK with CLEAR_TASK clears the target task, so onboarding becomes its root and Back
        // cannot return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void openUrl(String url){
        // ACTION_VIEW on the parsed URI lets the system choose the app that opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void showLoginSignUp(UserProfile userProfile) {
        if (loginSignUpFragment == null) {
            loginSignUpFragment = LoginSignUpFragment.newInstance();
        }

        // When isAdded() returns true, no second transaction is made.
        if (loginSignUpFragment.isAdded())
            return;

        // The profile is stored on the fragment before it is added, so it is there when the
        // fragment builds its view.
        loginSignUpFragment.putUser(loginSignUpFragment, userProfile);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Added rather than replaced, so the splash stays in the container, just hidden.
        transaction.add(R.id.container, loginSignUpFragment, LoginSignUpFragment.class.getName());
        transaction.hide(splashFragment);
        // On the back stack, so Back removes the login fragment and the hide is undone, showing
        // the splash again.
        transaction.addToBackStack(LoginSignUpFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void showUpdateDialog(final String url) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(url);
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create().show();
    }

    /**
     * Same transaction as showLoginSignUp, but it passes a mode flag instead of a profile: the
     * splash sends true from its login button and false from email sign-up.
     */
    public void showLoginSignUpMode(boolean showLogin) {
        if (loginSignUpFragment == null) {
            loginSignUpFragment = LoginSignUpFragment.newInstance();
        }

        if (loginSignUpFragment.isAdded())
            return;

        loginSignUpFragment.putIsOnLoginFlow(loginSignUpFragment, showLogin);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, loginSignUpFragment, LoginSignUpFragment.class.getName());
        transaction.hide(splashFragment);
        transaction.addToBackStack(LoginSignUpFragment.class.getName());
        transaction.commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OnAppLoadedMessage();
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.container, the target of every fragment transaction here.
        setContentView(R.layout.activity_home);
        // The remote config check runs only when FirebaseApp.getApps(this) is non-empty.
        // Country routing runs in either case.
        if (!com.google.firebase.FirebaseApp.getApps(this).isEmpty()) {
            RemoteConfigChecker.with(this)
                    .setListener(this)
                    .check();
        }
        // Runs even when the config check is skipped; the presenter's answer decides between
        // showSplash and openHome.
        getPresenter().routeFromSession();
    }

    @Override
    public LocationPresenter createPresenter() {
        // The presenter is built from the AppPreferences instance for this context, which is what
        // routeFromSession reads.
        return new LocationPresenter(AppPreferences.getInstance(this));
    }

    @Override
    public void showSplash() {
        if (splashFragment == null) {
            splashFragment = SplashFragment.newInstance();
        }
        // Same guard as the login fragment: no replace while isAdded() is true.
        if (splashFragment.isAdded())
            return;
        // replace clears whatever is in the container, and no back-stack entry is added, so Back
        // from the splash leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, splashFragment).commit();
    }

    @Override
    public void openHome() {
        HomeActivity.launch(this);
    }
}
