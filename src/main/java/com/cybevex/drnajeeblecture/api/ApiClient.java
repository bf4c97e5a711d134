/*
 * Builds and caches the one Retrofit instance the app uses to reach its API, and supplies the
 * OkHttp hooks that attach and drop the login token. Requests pass through AuthInterceptor, which
 * reads the current token from AppPreferences, and then the logging interceptor. A 401 reply goes
 * to TokenAuthenticator, which wipes the token and logs the user out. The preferences and base URL
 * come from whichever Context the first getClient call receives.
 */
package com.cybevex.drnajeeblecture.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.storage.AppPreferences;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Shared by all callers and built only once. A base URL stored after the first build is not
     * picked up by this instance.
     */
    private static Retrofit retrofit = null;

    /**
     * Only delegates to the given Retrofit, so it works with any instance, e.g.
     * createService(ApiService.class, getClient(ctx)).
     */
    public static <S> S createService(Class<S> serviceClass, Retrofit retrofit) {
        return retrofit.create(serviceClass);
    }

    /**
     * synchronized so two threads calling at once cannot each build a client; later calls return
     * the cached instance and ignore their context.
     */
    public static synchronized Retrofit getClient(final Context context) {
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE keeps the interceptor in the chain but logs nothing.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder client = new OkHttpClient.Builder();

            // Connect, read and write each get their own 30-second limit; a stalled call ends in
            // onFailure with a timeout IOException.
            client.connectTimeout(30L, TimeUnit.SECONDS);
            client.readTimeout(30L, TimeUnit.SECONDS);
            client.writeTimeout(30L, TimeUnit.SECONDS);

            client.authenticator(new ApiClient.TokenAuthenticator(
                    (MyApplication) context.getApplicationContext(),
                    AppPreferences.getInstance(context)
            ));
            // Added before the logging interceptor, so any logging would already see the
            // Authorization header.
            client.addInterceptor(new ApiClient.AuthInterceptor(new ApiClient.TokenProvider(AppPreferences.getInstance(context))));
            client.addInterceptor(httpLoggingInterceptor);
            // The base URL setting (AppPreferences) can point the app at another API host.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppPreferences.getInstance(context).getBaseUrl("https://mobileapi.videoapp.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client.build())
                    // Callbacks on the main thread, as Retrofit does itself when it detects Android
                    // (by the VM name, so not on every host).
                    .callbackExecutor(new Executor() {
                        private final Handler mainHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // post queues the callback rather than running it, so it never runs on
                            // the network thread.
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    /**
     * Runs when the server answers 401 Unauthorized: clears the stored access token
     * and logs the user out.
     */
    private static class TokenAuthenticator implements Authenticator {

        private MyApplication app;
        private AppPreferences prefs;

        public TokenAuthenticator(MyApplication app, AppPreferences prefs) {
            this.app = app;
            this.prefs = prefs;
        }

        /**
         * Returning null tells OkHttp not to retry, so the original 401 response reaches the
         * caller after logout has run.
         */
        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            prefs.setAccessToken("");
            app.logout();
            return null;
        }
    }

    /**
     * Adds a bearer Authorization header with the stored access token
     * to every request that does not carry one yet.
     */
    static class AuthInterceptor implements Interceptor {

        private final String authHeader = "Authorization";
        private final String bearerPrefix = "Bearer ";
        TokenProvider tokenProvider;

        public AuthInterceptor(TokenProvider tokenProvider) {
            this.tokenProvider = tokenProvider;
        }

        /**
         * The token is read from preferences on every request, so a login or logout takes effect
         * on the next call without rebuilding the client. An Authorization header the request
         * already carries is kept; with token abc and no header, the request goes out with
         * Authorization: Bearer abc.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder authRequestBuilder = request.newBuilder();
            if (!TextUtils.isEmpty(tokenProvider.getToken()) && (TextUtils.isEmpty(request.header("Authorization")))) {
                authRequestBuilder.addHeader("Authorization", bearerPrefix + tokenProvider.getToken());
            }
            return chain.proceed(authRequestBuilder.build());
        }
    }

    /**
     * Helper TokenProvider class which returns access token
     */
    private static class TokenProvider {
        private AppPreferences prefs;

        public TokenProvider(AppPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * Reads preferences on each call; null when no token was saved or after
         * AppPreferences.clear().
         */
        public String getToken() {
            return prefs.getAccessToken();
        }
    }
}
