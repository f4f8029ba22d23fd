package com.melvinex.wallpaperhd.mandadev;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
public final class Navigator {
    /**
     * @param activity Screen that starts the next one
     * @param intent   Intent naming the next screen
     */
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
