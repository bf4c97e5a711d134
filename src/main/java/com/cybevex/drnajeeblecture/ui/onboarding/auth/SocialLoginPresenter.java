/*
 * Signs a user in through a Facebook or Google account and exchanges that account's token for an
 * app session. onStart registers the Facebook callback and asks the view to set up the Google
 * client; the view must pass activity results to onActivityResult for the Facebook callback to
 * fire. Both paths fill socialAccount with name, email, token and provider, then sendSocialLogin
 * posts them. Success stores the session and opens home, and a 404 hands the social account to the
 * sign-up screen.
 */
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
import com.facebook.login.LoginResult;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialLoginPresenter extends MvpPresenter<SplashView> {
    private ApiService api;
    private AppPreferences prefs;
    /**
     * Created once per presenter; the same manager is registered with the login callback and
     * receives the activity results.
     */
    private com.facebook.CallbackManager callbackManager;
    /**
     * Built by whichever provider finished last; sendSocialLogin and the 404 hand-off to sign-up
     * both read it.
     */
    private UserProfile socialAccount;

    public SocialLoginPresenter(ApiService api, AppPreferences prefs) {
        this.api = api;
        this.prefs = prefs;

        callbackManager = com.facebook.CallbackManager.Factory.create();
    }

    /**
     * Apart from a 404, an error status produces an alert only when the body is JSON with a
     * "message" key; any other body ends in a printed exception.
     */
    private void onAuthResponse(Response<UserProfile> response) {
        if (!isViewAttached())
            return;

        getView().hideProgress();

        if (!response.isSuccessful()) {
            // 404: no account linked to this social login yet
            if (response.code() == 404)
                getView().showLoginSignUp(socialAccount);
            else
                try {
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    if (jsonObject != null)
                        getView().showAlertDialog(jsonObject.getString("message"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            return;
        }

        UserProfile profile = response.body();
        if (profile != null) {
            // Storing the token is what lets LocationPresenter route straight home on a later
            // start.
            prefs.setAccessToken(profile.getAccessToken());
            prefs.saveUser(profile);
            if (TextUtils.isEmpty(prefs.getLanguageCode()))
                prefs.setLanguageCode("en");
            getView().openHome();
        }
    }

    /**
     * Uses the same toString() matching as the registration flow to pick a timeout, no-connection
     * or generic toast.
     */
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

    /**
     * Logs out of any earlier Facebook session before registering the callback, so each login
     * starts without a cached Facebook session. Success then goes to onFacebookSuccess.
     */
    private void startFacebookLogin() {
        com.facebook.login.LoginManager.getInstance().logOut();
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onSuccess(LoginResult loginResult) {
                onFacebookSuccess(loginResult);
            }

            @Override
            public void onError(com.facebook.FacebookException exception) {
                if (!isViewAttached())
                    return;
                getView().showToast("2131558551" + exception.toString());
            }
        });
    }

    private void initGoogleClient() {
        getView().initGoogleClient();
    }

    private void onSocialProfileReady() {
        sendSocialLogin();
    }

    /**
     * Needs socialAccount to hold a token type and an access token; the account's user name is
     * sent as the email.
     */
    private void sendSocialLogin() {
        Map<String, String> formData = new HashMap<>();
        formData.put("provider", socialAccount.getTokenType());
        formData.put("token", socialAccount.getAccessToken());
        formData.put("email", socialAccount.getUserName());

        getView().showProgress();
        api.externalSignIn(formData).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                onAuthResponse(response);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                onError(t);
            }
        });
    }

    /**
     * Must be called from the host's activity-result handler, or Facebook login results never
     * reach the registered callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the Graph API for the profile fields with the new token. The account is built only when
     * every requested field is present, because getString throws for a missing key and nothing is
     * sent then.
     */
    public void onFacebookSuccess(LoginResult loginResult) {
        final com.facebook.AccessToken accessToken = loginResult.getAccessToken();
        if (accessToken == null)
            return;

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    try {
                        final String id = object.getString("id");
                        final String name = object.getString("name");
                        final String link = object.getString("link");
                        final String email = object.getString("email");
                        final String gender = object.getString("gender");

                        // The attached check runs after parsing because the Graph callback can
                        // arrive after the view is gone.
                        if (!isViewAttached())
                            return;

                        socialAccount = new UserProfile();
                        socialAccount.setFullName(name);
                        socialAccount.setUserName(email);
                        socialAccount.setAccessToken(accessToken.getToken());
                        socialAccount.setTokenType("Facebook");

                        onSocialProfileReady();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * First half of the Google path: the name and email are stored, then the view fetches an auth
     * token for that email and returns it through onGoogleToken.
     */
    public void onGoogleAccount(GoogleSignInAccount acct) {
        socialAccount = new UserProfile();
        socialAccount.setFullName(acct.getDisplayName());
        socialAccount.setUserName(acct.getEmail());

        getView().fetchAuthToken(acct.getEmail());
    }

    /**
     * Must follow onGoogleAccount, which creates socialAccount.
     */
    public void onGoogleToken(String token) {
        socialAccount.setAccessToken(token);
        socialAccount.setTokenType("Google");
        sendSocialLogin();
    }

    /**
     * The Facebook callback is registered before any login can return a result, and Google sign-in
     * is set up through the view.
     */
    public void onStart() {
        startFacebookLogin();
        initGoogleClient();
    }

    public void signInWithGoogle() {
        getView().startGoogleSignIn();
    }
}
