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
import com.google.android.gms.common.api.f;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;

/**
 * Splash screen with login, email sign-up and Google entry points. The presenter drives Google
 * sign-in, token fetching and navigation.
 */
public class SplashFragment
        extends MvpFragmentBase<SocialLoginPresenter>
        implements SplashView,
        f.c_2 {

    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    private f googleApiClient;



    /**
     * A null or unsuccessful result is dropped without feedback. Only when c() is true is the
     * account passed on.
     */
    private void handleSignInResult(com.google.android.gms.auth.api.signin.b_2 result) {
        if (result != null && result.c()) {
            GoogleSignInAccount account = result.a();

            getPresenter().onGoogleAccount(account);
        }
    }

    public static SplashFragment newInstance() {
        Bundle args = new Bundle();
        SplashFragment fragment = new SplashFragment();
        fragment.g(args);
        return fragment;
    }

    // Detaches and disconnects the Google client if it is connected.
    @Override
    public void A() {
        super.A();
        if (googleApiClient != null && googleApiClient.j()) {
            googleApiClient.a(o());
            googleApiClient.g();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        ButterKnife.a(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first. Request code 1 is then also read as a Google
        // sign-in result.
        getPresenter().onActivityResult(requestCode, resultCode, data);
        // Code 1 is shared by startGoogleSignIn and the recovery intent in fetchAuthToken, so both
        // end up here.
        if (requestCode == 1) {
            com.google.android.gms.auth.api.signin.b_2 result = com.google.android.gms.auth.api.a_2.h.a(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().onStart();
    }

    /**
     * Casts the host to OnBoardingActivity. Attaching this fragment to any other activity throws
     * ClassCastException.
     */
    @Override
    public void showLoginSignUp(UserProfile userProfile) {
        ((OnBoardingActivity) o()).showLoginSignUp(userProfile);
    }

    @Override
    public SocialLoginPresenter createPresenter() {
        return createSplashPresenter();
    }

    /**
     * Each call builds a new presenter with its own ApiService.
     */
    public SocialLoginPresenter createSplashPresenter() {
        AppPreferences preferences = AppPreferences.getInstance(n());
        ApiService apiService = ApiClient.createService(
                ApiService.class,
                ApiClient.getClient(n()));
        return new SocialLoginPresenter(apiService, preferences);
    }

    @Override
    public void showToastResource(int res) {
        Toast.makeText(n(), res, Toast.LENGTH_SHORT).show();
    }

    @OnClick
    public void onClickLoginLL()
    {
        ((OnBoardingActivity)o()).showLoginSignUpMode(true);
    }
    @OnClick
    public void onClickSignUpWithEmail()
    {
        ((OnBoardingActivity)o()).showLoginSignUpMode(false);

    }
    /**
     * The Google button goes through the presenter's onCancel; it does not call startGoogleSignIn
     * directly.
     */
    @OnClick
    public void onClickSignUpWithGoogle()
    {
        getPresenter().onCancel();
    }

    @Override
    public void showAlertDialog(String message) {
        android.support.v7.app.b_2.a_2 builder = new android.support.v7.app.b_2.a_2(n());
        builder.a(false)
                .b(message)
                .a("Ok",
                        new DialogInterface.OnClickListener() {

                            // The empty listener means Ok only dismisses the dialog.
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        })
                .c();
    }

    /**
     * Connection failures are ignored.
     */
    @Override
    public void a(com.google.android.gms.common.a_2 connectionResult) {

    }

    /**
     * Must run before startGoogleSignIn, which reads googleApiClient.
     */
    @Override
    public void initGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.d)
                .b()
                .a(a(R.string.server_client_id))
                .d();
        googleApiClient = new f.a_2(n())
                .a(o(), this)
                .a(com.google.android.gms.auth.api.a_2.e, gso)
                .b();
    }

    @Override
    public void startGoogleSignIn() {
        Intent signInIntent = com.google.android.gms.auth.api.a_2.h.a(googleApiClient);
        startActivityForResult(signInIntent, 1);
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void openHome() {
        ((OnBoardingActivity) o()).openHome();
    }

    @Override
    public void fetchAuthToken(final String accountName) {
        // This is a raw AsyncTask, so the overrides take Object and cast to String[] and String
        // before calling the typed helpers.
        new AsyncTask() {
            protected String fetchToken(String... tokens) {
                String scope = "oauth2:profile email";
                String token = null;
                String accountName = tokens[0];
                // Any failure leaves the token null. A recoverable failure launches its intent
                // with code 1, and the outcome comes back through onActivityResult.
                try {
                    token = com.google.android.gms.auth.b_2.a(n().getApplicationContext(), accountName, scope);
                } catch (IOException e) {
                    Log.e(SplashFragment.class.getName(), e.getMessage());
                } catch (com.google.android.gms.auth.d_2 userRecoverableException) {
                    startActivityForResult(userRecoverableException.a(), 1);
                } catch (com.google.android.gms.auth.a_2 fatalException) {
                    Log.e(SplashFragment.class.getName(), fatalException.getMessage());
                }
                return token;
            }

            protected void deliverToken(String token) {
                // Calls AsyncTask's own onPostExecute, not the override below, so there is no
                // recursion.
                super.onPostExecute(token);
                // Null or empty tokens never reach the presenter.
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
        Toast.makeText(n(), message, Toast.LENGTH_SHORT).show();
    }
}
