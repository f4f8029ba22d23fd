/*
 * Shows one gallery photo at full size. The base onCreate first asks checkLaunchGate, which passes
 * the gate "none" to the shared LaunchGate and so is let through, and then setContentLayout
 * inflates photo_content_main; only after that can this onCreate set the title and find the photo
 * view. The file name comes from the Gallery175109_photo_files array at the int extra
 * "index_position", and the asset under the gallery folder is decoded in full on the UI thread.
 */
package com.melvinex.wallpaperhd.mandadev;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photo detail screen: the full photo at the position given by the int extra "index_position".
 */
public class Gallery175109_Content extends AndromoActivity {
    /**
     * Shared launch gate consulted by {@link #checkLaunchGate()}.
     */
    private static AndromoActivity.LaunchGate launchGate = new AndromoActivity.LaunchGate();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupNavigation();

        ImageView photo = findViewById(R.id.photo);
        if (photo != null) {
            String[] photoFiles = getResources().getStringArray(R.array.Gallery175109_photo_files);
            // A missing extra falls back to 0, the first photo; nothing here bounds the index, so
            // it must lie within the array.
            String photoPath = "Gallery175109/gallery_859829_693820_175109/"
                    + photoFiles[getIntent().getIntExtra("index_position", 0)];
            try {
                InputStream stream = getAssets().open(photoPath);
                photo.setImageBitmap(BitmapFactory.decodeStream(stream));
                stream.close();
            } catch (IOException e) {
                // An asset that cannot be opened leaves the view empty; the error is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery175109_Content_activity_title);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Detail";
    }

    @Override
    protected final boolean checkLaunchGate() {
        return launchGate.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_content_main);
    }
}
