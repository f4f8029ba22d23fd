package com.melvinex.wallpaperhd.mandadev;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it shows no ads.
 */
public final class AdManager {
    /**
     * @param activity Screen that shows the ads
     * @param adLayout Layout that would hold the ad; left empty here
     */
    public static void showAds(Activity activity, LinearLayout adLayout) {
    }
}
