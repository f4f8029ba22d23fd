package com.melvinex.wallpaperhd.mandadev;

import android.app.Activity;
import android.content.Intent;

/**
 * Compat switches for setting a wallpaper.
 */
public final class WallpaperCompat {
    /**
     * @return True if old devices also offer the photo through the "set as" chooser
     */
    public static boolean useSetAsChooser() {
        return false;
    }

    /**
     * @return True if the platform's wallpaper picker is opened when no app takes the chooser;
     * otherwise the photo is set directly
     */
    public static boolean hasFallbackPicker() {
        return false;
    }

    /**
     * Open the platform's wallpaper picker.
     *
     * @param activity Screen that starts the picker
     */
    public static void openFallbackPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
