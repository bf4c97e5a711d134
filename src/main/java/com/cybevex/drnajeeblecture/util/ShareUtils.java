/*
 * Static display and sharing helpers; each reads from the given context, and two of them size
 * things from its display metrics.
 */
package com.cybevex.drnajeeblecture.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

public class ShareUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; 48 dp at density 2.75 gives 132.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Opens the system chooser to share plain text.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Grid columns for the screen width: one per 160 dp, at least two.
     */
    public static int getColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 411 dp wide screen gives 2 columns (411/160 = 2.56, truncated), and 640 dp gives 4.
        return Math.max(2, (int) (metrics.widthPixels / metrics.density / 160));
    }
}
