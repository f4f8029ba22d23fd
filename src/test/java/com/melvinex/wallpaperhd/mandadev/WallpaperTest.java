/*
 * Robolectric tests of "Set as wallpaper" from a photo's context menu. The screen asks for storage
 * with request code 2, and answerPermission returns the user's answer. With the grant, the asset
 * is copied into a Pictures subfolder as wallpaper.jpg, the next copy as wallpaper1.jpg, and a
 * chooser offers an ATTACH_DATA intent for the media URI. A denial leaves no copy, and a rationale
 * dialog comes before the request. When no app can take the chooser, the wallpaper is set directly
 * and one toast is shown. setUp reuses Gallery175109Test.start, which registers the media
 * provider.
 */
package com.melvinex.wallpaperhd.mandadev;

import static com.melvinex.wallpaperhd.mandadev.Gallery175109Test.FOLDER;
import static com.melvinex.wallpaperhd.mandadev.Gallery175109Test.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Set as wallpaper from a photo's context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Compared with the request as a whole, so the screen must ask for this one permission alone.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Gallery175109 activity;
    String[] files;
    File folder;

    @Before
    public void setUp() throws Exception {
        activity = Gallery175109Test.start();
        // File names of the photo files array, indexed like the grid positions used below.
        files = activity.getResources().getStringArray(R.array.Gallery175109_photo_files);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "World Mosque Wallpaper HD");
    }

    /**
     * Long-press the cell and choose "Set as wallpaper".
     */
    boolean setAsWallpaper(int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        // Item 0 is "Set as wallpaper"; the return value says whether the screen handled the
        // choice.
        return activity.onContextItemSelected(menu.getItem(0));
    }

    void answerPermission(int result) {
        // A permission request must have been made first, or the request is null and the next line
        // throws.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
    }

    @Test
    public void grantedPermissionCopiesPhotoAndOffersSetAs() throws Exception {
        assertTrue(setAsWallpaper(0));
        // The grant comes before the answer and stays in force, so the second set at position 1
        // needs no new request.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);

        assertArrayEquals(read(activity.getAssets().open(FOLDER + files[0])),
                read(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        Uri photo = setAs.getData();
        // The URI must be EXTERNAL_CONTENT_URI plus "/" and digits: MediaStoreStandIn's first
        // insert gives id 1, so a URI ending in "/1" leaves only the base after the suffix is cut.
        assertEquals(Images.Media.EXTERNAL_CONTENT_URI.toString(), photo.toString().replaceFirst("/\\d+$", ""));

        // The second set gets the next free name, with the permission already held.
        assertTrue(setAsWallpaper(1));
        assertArrayEquals(read(activity.getAssets().open(FOLDER + files[1])),
                read(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
        // The second set also starts a chooser.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionLeavesNoCopy() {
        assertTrue(setAsWallpaper(0));
        answerPermission(PackageManager.PERMISSION_DENIED);
        // With the permission denied, no file is written.
        assertFalse(new File(folder, "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleOkAsksForPermission() {
        // With a rationale due, the screen shows a dialog and makes no request until the user taps
        // OK.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        assertTrue(setAsWallpaper(0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is made after the click, so the looper must run before answerPermission can
        // find it.
        shadowOf(Looper.getMainLooper()).idle();
        // answerPermission checks the request code and permission; the denial then ends the flow.
        answerPermission(PackageManager.PERMISSION_DENIED);
    }

    @Test
    public void withoutChooserTheAssetIsSetAndToastShownOnce() throws Exception {
        // With checkActivities on, Robolectric throws when no activity takes an intent, so the
        // chooser cannot start and the direct path runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        assertTrue(setAsWallpaper(2));
        // The system wallpaper's centre colour must match the asset's, so the photo itself was
        // set.
        assertEquals(Gallery175109Test.assetColour(files[2]), Gallery175109Test.colour(
                shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        // The platform announces the change; a second announcement shows no second toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts must yield exactly one toast with the success text.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
