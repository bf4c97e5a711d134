package com.cybevex.drnajeeblecture.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.cybevex.drnajeeblecture.storage.AppPreferences;

public class PermissionUtils {

    /**
     * Check permissions at runtime.
     *
     * @param permission the permission to check.
     * @param callback   called with the result of the permission request.
     */
    public static void requestPermission(Context context, String permission,
                                         PermissionCallback callback) {

        // Exactly one callback method runs per call.
        if (isPermissionMissing(context, permission)) {

            // Here the context must be an Activity. The cast only runs when the permission is
            // missing, so below Android M any Context works.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                // Show an explanation
                callback.onShowRationale();
            } else {
                // A true flag stored under the permission name sends this call to
                // onPermissionReset once. Clearing the flag first means the next call goes to
                // onRequestPermission, unless a rationale applies.
                boolean isFirstTimeLoad = AppPreferences.getInstance(context).getBoolean(permission);
                if (isFirstTimeLoad) {
                    // Clear the stored flag before notifying
                    AppPreferences.getInstance(context).setBoolean(permission, false);
                    callback.onPermissionReset();
                } else {
                    //Request the permission
                    callback.onRequestPermission();
                }
            }

        } else {
            // Also reached below Android M, where permissions are granted at install time.
            callback.onPermissionGranted();
        }
    }

    /**
     * Check if runtime permissions are required.
     *
     * @return true if runtime permissions are required, false if not.
     */
    public static boolean isRuntimePermissionRequired() {
        // Check runtime permissions if running on Marshmallow
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Check the permission.
     *
     * @param permission the permission to check.
     * @return true if the permission is not granted, false if already granted or not required.
     */
    private static boolean isPermissionMissing(Context context, String permission) {
        // Verify that all required permissions have been granted
        return isRuntimePermissionRequired() && ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Callback used with the result to permission requests.
     */
    public interface PermissionCallback {

        /**
         * Called when the permission was denied by the user but a rationale can be shown.
         */
        void onShowRationale();

        /**
         * Called when the permission has not been granted yet and can be requested.
         */
        void onRequestPermission();

        /**
         * Called when the stored flag for the permission was set; the flag is cleared before this call.
         */
        void onPermissionReset();

        /**
         * Called when the permission has already been granted or runtime permissions are not required.
         */
        void onPermissionGranted();

    }
}
