package com.melvinex.wallpaperhd.mandadev;

/**
 * Switches of the app's features.
 */
public final class FeatureCheck {
    /**
     * @return True if setting wallpapers is switched off; this app offers them
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
