/*
 * Splash screen with a progress wheel and three entry buttons. Login and email sign-up ask the
 * host OnBoardingActivity to show its login fragment in a given mode; the Google button goes to
 * SocialLoginPresenter, which can call back initGoogleClient, then startGoogleSignIn, and
 * fetchAuthToken. Activity results reach the presenter first, and request code 1 is also read as a
 * Google sign-in result whose account is passed back to the presenter. The casts of getActivity()
 * mean this fragment must be hosted by OnBoardingActivity.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.onboarding.auth.SocialLoginPresenter;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;

public class SplashFragment
        extends MvpFragmentBase<SocialLoginPresenter>
        implements SplashView,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set by ButterKnife in onCreateView, so showProgress and hideProgress work only after the
     * view is created.
     */
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    /**
     * Null until initGoogleClient runs; startGoogleSignIn reads it, so the client must be set up
     * first.
     */
    private GoogleApiClient googleApiClient;



    /**
     * A null or unsuccessful result is dropped without feedback. Only when isSuccess() is true is
     * the account passed on.
     */
    private void handleSignInResult(com.google.android.gms.auth.api.signin.GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();

            getPresenter().onGoogleAccount(account);
        }
    }

    /**
     * Gives an empty arguments bundle; the fragment reads no arguments of its own.
     */
    public static SplashFragment newInstance() {
        Bundle args = new Bundle();
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Detaches and disconnects the Google client if it is connected.
    @Override
    public void onPause() {
        super.onPause();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // stopAutoManage undoes the enableAutoManage link to the activity made in
            // initGoogleClient, before the client is disconnected.
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result, whatever the request code, before the Google check
        // below.
        getPresenter().onActivityResult(requestCode, resultCode, data);
        // Code 1 is used both by startGoogleSignIn and by the consent screen from fetchAuthToken,
        // so both kinds of result are parsed here as sign-in results.
        if (requestCode == 1) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onStart is called once the view exists, so calls such as showProgress find the wheel
        // already bound.
        getPresenter().onStart();
    }

    @Override
    public void showLoginSignUp(UserProfile userProfile) {
        ((OnBoardingActivity) getActivity()).showLoginSignUp(userProfile);
    }

    @Override
    public SocialLoginPresenter createPresenter() {
        return createSplashPresenter();
    }

    /**
     * Builds ApiService from the ApiClient for this context and pairs it with AppPreferences.
     */
    public SocialLoginPresenter createSplashPresenter() {
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        ApiService apiService = ApiClient.createService(
                ApiService.class,
                ApiClient.getClient(getContext()));
        return new SocialLoginPresenter(apiService, preferences);
    }

    @Override
    public void showToastResource(int res) {
        Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.login_ll)
    public void onClickLoginLL()
    {
        ((OnBoardingActivity)getActivity()).showLoginSignUpMode(true);
    }
    @OnClick(R.id.sign_up_using_email_tv)
    public void onClickSignUpWithEmail()
    {
        ((OnBoardingActivity)getActivity()).showLoginSignUpMode(false);

    }
    /**
     * The Google button goes through the presenter's signInWithGoogle; it does not call
     * startGoogleSignIn directly.
     */
    @OnClick(R.id.sign_up_with_google_ll)
    public void onClickSignUpWithGoogle()
    {
        getPresenter().signInWithGoogle();
    }

    @Override
    public void showAlertDialog(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        // Not cancelable, so only the Ok button closes it; its empty handler does nothing beyond
        // the dismissal the button already does.
        builder.setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        })
                .show();
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    @Override
    public void initGoogleClient() {
        // requestIdToken with server_client_id makes the signed-in account carry an ID token meant
        // for that server client, along with the email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build();
        // enableAutoManage ties the client to the activity's lifecycle and reports failures to
        // this fragment's onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage(getActivity(), this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public void startGoogleSignIn() {
        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // Code 1 sends the result to onActivityResult's Google branch.
        startActivityForResult(signInIntent, 1);
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // GONE rather than INVISIBLE, so the wheel takes no layout space while hidden.
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void openHome() {
        ((OnBoardingActivity) getActivity()).openHome();
    }

    @Override
    public void fetchAuthToken(final String accountName) {
        // doInBackground runs fetchToken off the main thread; onPostExecute runs on the main
        // thread and hands the result to deliverToken.
        new AsyncTask() {
            protected String fetchToken(String... tokens) {
                String scope = "oauth2:profile email";
                String token = null;
                // Reads the account name from the array passed to execute, not from the outer
                // parameter.
                String accountName = tokens[0];
                try {
                    // Blocking network call, which is why it runs in doInBackground.
                    token = com.google.android.gms.auth.GoogleAuthUtil.getToken(getContext().getApplicationContext(), accountName, scope);
                } catch (IOException e) {
                    Log.e(SplashFragment.class.getName(), "getToken failed", e);
                } catch (com.google.android.gms.auth.UserRecoverableAuthException userRecoverableException) {
                    // A recoverable error launches the consent screen with code 1 and leaves the
                    // token null for this attempt.
                    startActivityForResult(userRecoverableException.getIntent(), 1);
                } catch (com.google.android.gms.auth.GoogleAuthException fatalException) {
                    Log.e(SplashFragment.class.getName(), "getToken failed", fatalException);
                }
                // Null after any caught failure, which deliverToken then ignores.
                return token;
            }

            protected void deliverToken(String token) {
                super.onPostExecute(token);
                // A null or empty token is dropped, so onGoogleToken gets only a real value.
                if (!TextUtils.isEmpty(token)) {
                    getPresenter().onGoogleToken(token);
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return fetchToken((String[]) params);
            }

            @Override
            protected void onPostExecute(Object token) {
                deliverToken((String) token);
            }
        }.execute(new String[]{accountName});
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
