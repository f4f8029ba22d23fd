/*
 * Robolectric tests that start the app from its launcher intent and check the photo grid, its
 * thumbnails, the detail screen, sharing and the launch gate. start() is shared with
 * WallpaperTest, and setUp empties the thumbnail cache first. Thumbnails are decoded on AsyncTask
 * threads and land through the main looper, so idleUntil pumps that looper while it polls. Photos
 * are told apart by the colour of their centre pixel, which works for a full bitmap and a sampled
 * thumbnail alike.
 */
package com.melvinex.wallpaperhd.mandadev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.melvinex.wallpaperhd.mandadev.Gallery175109.GalleryAdapter.PhotoViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The photo index screen started as the launcher starts it: its grid, the detail screen and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery175109Test {
    /**
     * Cache keys and asset paths are this prefix plus a file name from the string arrays.
     */
    static final String FOLDER = "Gallery175109/gallery_859829_693820_175109/";

    /**
     * Start the app as a user does, with the platform stand-ins that Robolectric lacks.
     */
    static Gallery175109 start() throws Exception {
        // Registered before the screen is built, so that inserts and queries under the authority
        // "media" reach MediaStoreStandIn's in-memory rows.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity named in the manifest is started, so the test takes the user's
        // entry point; the cast on return fails if that screen is not Gallery175109.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (Gallery175109) Robolectric.buildActivity(screen, launch).setup().get();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds. A timeout ends the loop without
        // failing, so the assertions that follow report it.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, and the stream is closed after the copy.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static int colour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int assetColour(String file) throws IOException {
        return colour(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file)));
    }

    Gallery175109 activity;
    RecyclerView grid;
    String[] files;

    @Before
    public void setUp() throws Exception {
        // The loader is a process-wide singleton whose cache outlives a single test; emptying it
        // makes every test decode its thumbnails again.
        ThumbnailLoader.getInstance(RuntimeEnvironment.getApplication()).cache.evictAll();
        activity = start();
        grid = activity.findViewById(R.id.recycler);
        files = activity.getResources().getStringArray(R.array.Gallery175109_photo_index_files);
    }

    ImageView thumbnail(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // tests use only cells on screen.
        return ((PhotoViewHolder) grid.findViewHolderForAdapterPosition(position)).thumbnail;
    }

    @Test
    public void startsOnPhotoIndexGrid() throws Exception {
        assertEquals("Mosque Photos", activity.getSupportActionBar().getTitle().toString());
        assertEquals(files.length, grid.getAdapter().getItemCount());
        // execute() runs AsyncTasks one after another, so once the last cell shows a drawable, the
        // earlier ones are done too.
        idleUntil(() -> thumbnail(files.length - 1).getDrawable() != null);
        ThumbnailLoader loader = ThumbnailLoader.getInstance(activity);
        for (int i = 0; i < files.length; i++) {
            BitmapDrawable shown = (BitmapDrawable) thumbnail(i).getDrawable();
            // The view must hold the very drawable that is cached, and its centre colour must
            // match the asset's.
            assertSame(loader.cache.get(FOLDER + files[i]), shown);
            assertEquals(assetColour(files[i]), colour(shown.getBitmap()));
            // Below 320 pixels wide only when ThumbnailTask's inSampleSize, taken from the cell's
            // layout width, has scaled the photo down.
            assertTrue(shown.getBitmap().getWidth() < 320);
        }

        // A later bind of the same asset shows the cached thumbnail at once.
        PhotoViewHolder holder = (PhotoViewHolder) grid.getAdapter().onCreateViewHolder(grid, 0);
        // A fresh holder bound to position 1 must get the cached drawable at once and keep a null
        // tag, that is wait for no task.
        grid.getAdapter().onBindViewHolder(holder, 1);
        assertSame(thumbnail(1).getDrawable(), holder.thumbnail.getDrawable());
        assertNull(holder.thumbnail.getTag());
    }

    @Test
    public void recycledViewKeepsTheAssetItWaitsFor() throws Exception {
        // ThumbnailTask reads the view's layout width, so the bare view needs layout params.
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
        // The view waits for files[2], while the task decodes files[0].
        view.setTag(FOLDER + files[2]);
        new ThumbnailTask(view, FOLDER + files[0]).execute();
        idleUntil(() -> ThumbnailLoader.getInstance(activity).cache.get(FOLDER + files[0]) != null);
        // onPostExecute cached files[0] but found a different tag, so the view stays empty and
        // keeps waiting for files[2].
        assertNull(view.getDrawable());
        assertEquals(FOLDER + files[2], view.getTag());
    }

    @Test
    public void tapOpensDetailScreenOnThatPhoto() throws Exception {
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery175109_Content.class.getName(), detail.getComponent().getClassName());
        // The default -1 tells a missing extra apart from position 0.
        assertEquals(1, detail.getIntExtra("index_position", -1));

        Gallery175109_Content content = Robolectric.buildActivity(Gallery175109_Content.class, detail).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertEquals(assetColour(files[1]), colour(shown));
        // A different colour from files[0] shows that the extra was used, not the fallback index
        // 0.
        assertFalse(assetColour(files[0]) == colour(shown));
    }

    @Test
    public void shareServesThePhotoAssetThroughTheProvider() throws Exception {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        grid.findViewHolderForAdapterPosition(2).itemView.createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        // Exactly two items in this order; WallpaperTest picks item 0 as "Set as wallpaper".
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        MenuItem share = menu.getItem(1);
        assertEquals("Share", share.getTitle().toString());

        assertTrue(activity.onContextItemSelected(share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The EXTRA_STREAM URI is read through the content resolver, and its bytes must equal the
        // asset's, so FileAssetProvider serves the file unchanged.
        assertArrayEquals(read(activity.getAssets().open(FOLDER + files[2])),
                read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void launchGateOpensOnlyScreensWithoutGate() {
        AndromoActivity.LaunchGate gate = new AndromoActivity.LaunchGate();
        assertTrue(gate.check(activity, "none"));
        // Any gate name other than "none" is refused.
        assertFalse(gate.check(activity, "licence"));
    }
}
