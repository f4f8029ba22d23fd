package com.melvinex.wallpaperhd.mandadev;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Loads gallery thumbnails and keeps the decoded ones in a cache shared by the application.
 */
public final class ThumbnailLoader {
    private static ThumbnailLoader instance;

    /**
     * Decoded thumbnails by asset path.
     */
    final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(64);

    /**
     * @param context Any context of the application
     * @return The application's loader
     */
    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    /**
     * Get a thumbnail from the cache, or start the task that decodes it.
     *
     * @param assetPath Asset path of the photo
     * @param task      Task that decodes the photo when it is not cached
     * @return The cached thumbnail, or null when the task was started
     */
    public BitmapDrawable load(String assetPath, ThumbnailTask task) {
        BitmapDrawable thumbnail = cache.get(assetPath);
        if (thumbnail == null) {
            task.execute();
        }
        return thumbnail;
    }
}
