package com.cybevex.drnajeeblecture.ui.onboarding.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.onboarding.views.SplashView;
import com.facebook.c.k;
import com.facebook.g;
import com.facebook.o;
import com.facebook.r;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import e.b_2;
import e.d_2;
import e.l;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for Facebook and Google sign-in. It builds socialAccount from the provider's profile,
 * then posts provider, token and email to externalSignIn.
 */
public class SocialLoginPresenter extends MvpPresenter<SplashView> {
    private ApiService api;
    private AppPreferences prefs;
    private com.facebook.e_2 callbackManager;
    private UserProfile socialAccount;

    public SocialLoginPresenter(ApiService api, AppPreferences prefs) {
        this.api = api;
        this.prefs = prefs;

        callbackManager = com.facebook.e_2.a_2.a();
    }

    private void onAuthResponse(l<UserProfile> response) {
        if (!isViewAttached())
            return;

        getView().hideProgress();

        if (!response.c()) {
            // 404: no account linked to this social login yet
            if (response.a() == 404)
                getView().showLoginSignUp(socialAccount);
            else
                try {
                    // For other errors, a body that is not JSON or lacks "message" shows no
                    // dialog; the exception is only printed.
                    JSONObject jsonObject = new JSONObject(response.e().string());
                    if (jsonObject != null)
                        getView().showAlertDialog(jsonObject.getString("message"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            return;
        }

        // Same storing as in registration: the token and user are saved, and "en" is written only
        // when no language is stored yet.
        UserProfile profile = response.d();
        if (profile != null) {
            prefs.setAccessToken(profile.getAccessToken());
            prefs.saveUser(profile);
            if (TextUtils.isEmpty(prefs.getLanguageCode()))
                prefs.setLanguageCode("en");
            getView().openHome();
        }
    }

    private void onError(Throwable t) {
        if (!isViewAttached())
            return;

        getView().hideProgress();
        if (t.toString() != null) {
            if (t.toString().contains("SocketTimeoutException"))
                getView().showToastResource(R.string.poor_internet_connection);
            else if (t.toString().contains("UnknownHostException"))
                getView().showToastResource(R.string.please_check_your_internet_connection);
            else
                getView().showToastResource(R.string.something_went_wrong);
        }
    }

    private void startFacebookLogin() {
        com.facebook.c.i.a().b();
        com.facebook.c.i.a().a(callbackManager, new g<k>() {
            @Override
            public void a() {
            }
            @Override
            public void a(k loginResult) {
                onFacebookSuccess(loginResult);
            }

            @Override
            public void a(com.facebook.i exception) {
                if (!isViewAttached())
                    return;
                getView().showToast("2131558551" + exception.toString());
            }
        });
    }

    private void showLoginOptions() {
        getView().initGoogleClient();
    }

    private void onSocialProfileReady() {
        sendSocialLogin();
    }

    /**
     * socialAccount must exist and hold a token. For Google, the token is set in onGoogleToken.
     */
    private void sendSocialLogin() {
        Map<String, String> formData = new HashMap<>();
        formData.put("provider", socialAccount.getTokenType());
        formData.put("token", socialAccount.getAccessToken());
        formData.put("email", socialAccount.getUserName());

        getView().showProgress();
        api.externalSignIn(formData).a(new d_2<UserProfile>() {
            @Override
            public void a(b_2<UserProfile> call, l<UserProfile> response) {
                onAuthResponse(response);
            }

            @Override
            public void a(b_2<UserProfile> call, Throwable t) {
                onError(t);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results must be forwarded here, or the Facebook callbacks registered in
        // startFacebookLogin never run.
        callbackManager.a(requestCode, resultCode, data);
    }

    public void onFacebookSuccess(k loginResult) {
        final com.facebook.a_2 accessToken = loginResult.a();
        if (accessToken == null)
            return;

        o request = o.a(accessToken, new o.c_2() {
            @Override
            public void a(JSONObject object, r response) {
                if (object != null) {
                    try {
                        // All five fields are read with getString, so any missing one, such as an
                        // email the user did not share, throws JSONException and sign-in stops.
                        // Only name, email and token are kept.
                        final String id = object.getString("id");
                        final String name = object.getString("name");
                        final String link = object.getString("link");
                        final String email = object.getString("email");
                        final String gender = object.getString("gender");

                        // Checked after parsing, so no account is built once the view is gone.
                        if (!isViewAttached())
                            return;

                        socialAccount = new UserProfile();
                        socialAccount.setFullName(name);
                        socialAccount.setUserName(email);
                        socialAccount.setAccessToken(accessToken.b());
                        socialAccount.setTokenType("Facebook");

                        onSocialProfileReady();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Bundle parameters = new Bundle();
        // This list decides which profile fields the callback above can read.
        parameters.putString("fields", "id,name,link,email,gender");
        request.a(parameters);
        request.j();
    }

    public void onGoogleAccount(GoogleSignInAccount acct) {
        socialAccount = new UserProfile();
        socialAccount.setFullName(acct.e());
        // The same value passed to fetchAuthToken becomes the user name. onGoogleToken relies on
        // socialAccount created here, so it must come after this call.
        socialAccount.setUserName(acct.c());

        getView().fetchAuthToken(acct.c());
    }

    public void onGoogleToken(String token) {
        socialAccount.setAccessToken(token);
        socialAccount.setTokenType("Google");
        sendSocialLogin();
    }

    public void onStart() {
        startFacebookLogin();
        showLoginOptions();
    }

    public void onCancel() {
        getView().startGoogleSignIn();
    }
}
