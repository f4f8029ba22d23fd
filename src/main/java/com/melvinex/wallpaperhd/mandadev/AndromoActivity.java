package com.melvinex.wallpaperhd.mandadev;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen opens only when its launch gate lets it, and then shows its
 * content layout.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A screen whose gate refuses is closed before any content is shown.
        if (!checkLaunchGate()) {
            finish();
            return;
        }
        setContentLayout();
    }

    /**
     * Set up the screen's action bar: its title is the activity title.
     */
    protected void setupNavigation() {
        setTitle(getActivityTitle());
    }

    /**
     * @return True if this screen is the app's home screen
     */
    protected abstract boolean isHomeActivity();

    /**
     * @return The class names of the app's screens
     */
    public abstract String[] getActivityClasses();

    /**
     * @return The title shown for this screen
     */
    protected abstract String getActivityTitle();

    /**
     * @return The kind of screen, such as "Photo Index"
     */
    protected abstract String getActivityType();

    /**
     * @return True if the screen may open
     */
    protected abstract boolean checkLaunchGate();

    /**
     * Set the screen's content view.
     */
    protected abstract void setContentLayout();

    /**
     * Reload the ads of the screen. The base screen has none.
     */
    public void reloadAds() {
    }

    /**
     * Decides whether a screen may open.
     */
    static class LaunchGate {
        /**
         * @param activity The screen that asks to open
         * @param gate     The screen's gate; "none" means the screen has no gate
         * @return True only for a screen without a gate; every other gate refuses
         */
        boolean check(Activity activity, String gate) {
            return "none".equals(gate);
        }
    }
}
