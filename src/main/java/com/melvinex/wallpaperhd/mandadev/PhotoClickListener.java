package com.melvinex.wallpaperhd.mandadev;

/**
 * Receives taps on the photos of a gallery.
 */
public interface PhotoClickListener {
    /**
     * @param index Position of the tapped photo
     */
    void onPhotoClick(int index);
}
