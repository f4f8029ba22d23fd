package android.app.wallpaper;

/**
 * Stand-in for the Android 16 class that Robolectric's wallpaper shadow names and the SDK 35 jar
 * lacks; with it, WallpaperManager works under Robolectric. Nothing else uses it.
 */
public class WallpaperDescription {
}
