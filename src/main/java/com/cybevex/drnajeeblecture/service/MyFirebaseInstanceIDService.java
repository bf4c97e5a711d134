/*
 * Receives Firebase registration token refreshes and only logs the new token at debug level; the
 * token is not stored or sent anywhere here.
 */
package com.cybevex.drnajeeblecture.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(MyFirebaseInstanceIDService.class.getName(), "Refreshed token: " + token);
    }
}
