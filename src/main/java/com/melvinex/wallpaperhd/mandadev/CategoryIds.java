package com.melvinex.wallpaperhd.mandadev;

import android.content.Context;

/**
 * Category ids of the app's screens.
 */
public final class CategoryIds {
    /**
     * @param context The screen
     * @return The screen's category id, derived from its class name; never negative
     */
    public static int forContext(Context context) {
        return context.getClass().getName().hashCode() & Integer.MAX_VALUE;
    }
}
