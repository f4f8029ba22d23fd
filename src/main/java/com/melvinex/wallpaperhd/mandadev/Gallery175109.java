package com.melvinex.wallpaperhd.mandadev;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index screen: a thumbnail grid of the gallery assets. A tap opens the detail screen, and a
 * long press offers wallpaper and share actions.
 */
public class Gallery175109 extends AndromoActivity
        implements PhotoClickListener {
    /**
     * Whether sharing a photo is allowed from this activity.
     */
    private static boolean shareAllowed = true;

    /**
     * Whether setting a photo as wallpaper is allowed from this activity.
     */
    private static boolean wallpaperAllowed = !FeatureCheck.isWallpaperDisabled();

    /**
     * Shared launch gate consulted by {@link #checkLaunchGate()}.
     */
    private static AndromoActivity.LaunchGate launchGate = new AndromoActivity.LaunchGate();

    /**
     * Recycler adapter for the activity.
     */
    GalleryAdapter adapter;

    /**
     * Adapter view.
     */
    protected RecyclerView recyclerView;

    /**
     * Adapter view layout.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Cached int used when requesting permissions.
     */
    int permissionRequestCode;

    /**
     * Position of the index item most recently selected as wallpaper
     */
    private int pendingPosition;

    /**
     * Category ID
     */
    int categoryId = -1;

    private int lastIndex = -1;

    /**
     * Flag indicating whether a wallpaper change has been initiated by this app.
     */
    private boolean wallpaperPending = false;

    /**
     * Receiver instance for the wallpaper change broadcast
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Thumbnail size when laying out the photo grid. This will be the width and height of all the
     * items displayed in the grid.
     */
    private int thumbnailSize = 0;

    /**
     * Span count when laying out the recycler view grid.
     */
    private int spanCount = 0;

    /**
     * Layout type for the content gallery: 0 is a single column list, 1 is a grid.
     */
    private int layoutType = 1;

    /**
     * Copy a gallery photo to the public storage for the device. The filename will be unique,
     * the next available in sequence; photos copied as wallpaper use the base name "wallpaper".
     *
     * @param index       Position in the list of the photo to be copied
     * @param isWallpaper True if the photo is intended for setting as a wallpaper image
     * @return Uri to the stored photo, or null if no destination could be determined
     */
    private Uri copyPhotoToGallery(int index, boolean isWallpaper) {
        // get the uri for the original image
        String photoInPath = photoPath(index);
        if (photoInPath == "") {
            return null ;
        }
        Uri photoInUri = Uri.parse(photoInPath);
        if (photoInUri == null) {
            return null;
        }

        // derive the base name and extension for the image
        String baseName = photoInUri.getLastPathSegment();
        // The extension keeps its dot. For example, "mosque.jpg" gives ".jpg".
        String extension = baseName.substring(baseName.lastIndexOf("."));

        if (isWallpaper) {
            if (baseName != null && !"".equals(baseName)) {
                extension = baseName.substring(baseName.lastIndexOf("."));
                // Every wallpaper copy shares the base name "wallpaper" but keeps the source
                // extension, so repeated sets produce wallpaper.jpg, wallpaper1.jpg, and so on.
                baseName = "wallpaper";
            } else {
                baseName = "wallpaper";
                extension = ".jpg";
            }
        } else {
            if (baseName == null || "".equals(baseName)) {
                baseName = "image";
                extension = ".jpg";
            }
        }

        // get the destination directory
        File targetDir;
        // Both branches resolve to the same "World Mosque Wallpaper HD" folder under Pictures. API
        // 8 and later ask the platform for the public pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "World Mosque Wallpaper HD");
        } else {
            targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                    + File.separator + "World Mosque Wallpaper HD");
        }

        // create the destination directory, if it can't be found
        if (!targetDir.exists()) {
            // The result of mkdirs is not checked. If the folder is still missing, the copy below
            // throws, and the IOException is caught there.
            targetDir.mkdirs();
        }

        // get a unique file uri in the target directory
        String uniquePath = targetDir.getAbsolutePath();
        if (uniquePath != null) {
            uniquePath = uniqueFileUri(uniquePath, baseName, extension);
        }

        // get the destination file
        File photoOutFile = null;
        Uri photoOutUri = null;
        if (uniquePath != null) {
            photoOutUri = Uri.parse(uniquePath);
            if (photoOutUri != null) {
                photoOutFile = new File(photoOutUri.getPath());
            }
        }

        if (photoOutFile != null) {

            try {
                // openFd works only for assets stored uncompressed in the APK. A compressed asset
                // throws an IOException here, and no copy or scan happens.
                AssetFileDescriptor assetDescriptor =
                        getResources().getAssets().openFd(photoInPath);
                copyAsset(assetDescriptor, photoOutFile);

                // The scan makes the copy visible to MediaStore and gallery apps. setAsWallpaper
                // depends on this lookup.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoOutUri);
                sendBroadcast(scanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                photoOutFile.delete();
            }
        }

        // A failed copy is deleted, but the Uri is still returned, so callers must check whether
        // the file exists.
        return photoOutUri;
    }

    /**
     * Generate a unique file URI. If a file with the base name and extension exists, an
     * integer is appended to create a new, unique name.
     *
     * @param basePath Base path without a file name
     * @param baseFile Base file name
     * @param ext File extension
     * @return A unique file Uri string
     */
    private static String uniqueFileUri(String basePath, String baseFile, String ext) {
        String name = baseFile + ext;
        int i = 0;

        File file = new File(basePath, name);
        // Suffixes start at 1. If wallpaper.jpg and wallpaper1.jpg exist, the result is
        // wallpaper2.jpg.
        while (file.exists()) {
            i++;
            name = baseFile + i + ext;
            file = new File(basePath, name);
        }

        return "file://" + basePath + File.separator + name;
    }

    /**
     * Copy an asset file to a target file.
     *
     * @param assetDescriptor Source descriptor for an asset file
     * @param f Target file
     * @throws IOException If the copy fails
     */
    private static void copyAsset(AssetFileDescriptor assetDescriptor, File f) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            int len = 0;
            // createInputStream reads only this asset's range of the descriptor.
            inputStream = new BufferedInputStream(assetDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(f));
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown so copyPhotoToGallery skips the media scan for a failed
            // copy.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Get the full file path for a photo at a particular index in the photo array resources.
     *
     * @param index Index of the photo in the array
     * @return The full path to the image file held by the APK, in a format appropriate for opening with Android asset-related APIs
     */
    private String photoPath(int index) {
        // get the photo file path
        String[] photo_files = getResources().getStringArray(R.array.Gallery175109_photo_files);
        // Entries here are looked up by the adapter position of the grid, but the grid is filled
        // from Gallery175109_photo_index_files. Both arrays must keep the same order and length.
        // An empty entry yields an empty path, which callers treat as "no photo".
        return (!"".equals(photo_files[index]) ? ("Gallery175109/gallery_859829_693820_175109/" + photo_files[index]) : "");
    }

    /**
     * Set a gallery photo as wallpaper. On older devices the asset is set directly; otherwise a
     * copy is stored in the public storage location for the device and offered to a "set as"
     * chooser.
     *
     * @param index Position in the index gallery of the photo to set as wallpaper.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperAllowed) {
            return;
        }

        // Below GINGERBREAD, the asset stream is handed straight to WallpaperManager unless the
        // compat layer asks for the chooser. Every other case copies the file and offers it
        // through "set as".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useSetAsChooser()) {
            String photoPath = photoPath(index);
            if (photoPath != "") {
                try {
                    // The flag is set before setStream so the ACTION_WALLPAPER_CHANGED broadcast
                    // finds it. It is reset if the asset cannot be opened.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(stream);
                    stream.close();

                    Analytics.logEventWithLabel("Photo", "Set as wallpaper", photoPath);
                    Analytics.logEvent("Photo", "Set as wallpaper");
                } catch (IOException e0) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperAllowed) {
            String photoPath = photoPath(index);
            if (photoPath == "") {
                return;
            }

            // wallpaperAllowed is true at this point, so the copy is stored under the base name
            // "wallpaper".
            Uri photoOutUri = copyPhotoToGallery(index, wallpaperAllowed);

            // get a content uri from a generic file uri
            Uri photoUri = null;
            File newFile = new File(photoOutUri.getPath());
            String newFilePath = newFile.getAbsolutePath();
            ContentResolver cr = getContentResolver();
            // The copy is looked up in MediaStore by its file path, and an existing row's id is
            // reused. The scan broadcast is asynchronous, so when no row is found yet a row
            // pointing at the file is inserted instead.
            Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI, new String[] {BaseColumns._ID},
                    Images.Media.DATA + "=? ", new String[]{newFilePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int imageId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                photoUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            } else if (newFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, newFilePath);
                photoUri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            // Prompt the user if the URI is healthy; if no activity can handle the chooser,
            // fall back to manually setting the wallpaper
            if (photoUri != null) {
                // ACTION_ATTACH_DATA is the "set picture as" action. The grant flags let the
                // chosen app open the MediaStore Uri.
                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.setDataAndType(photoUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Analytics.logEventWithLabel("Photo", "Set picture as", photoPath);
                Analytics.logEvent("Photo", "Set picture as");

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // If no activity takes the chooser, a compat picker is tried first, then the
                    // asset is set directly.
                    if (WallpaperCompat.hasFallbackPicker()) {
                        WallpaperCompat.openFallbackPicker(this);
                    } else {
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream stream =
                                            getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    stream.close();

                                    Analytics.logEventWithLabel("Photo", "Set as wallpaper", photoPath);
                                    Analytics.logEvent("Photo", "Set as wallpaper");
                                } catch (IOException e0) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e0) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPhotoClick(int index) {
        try {
            // The detail screen is resolved by name at run time. If the class is absent, a tap
            // does nothing.
            Class<?> clazz = Class.forName("com.melvinex.wallpaperhd.mandadev.Gallery175109_Content");
            Intent detailIntent = new Intent(this, clazz);
            // CLEAR_TOP brings back an existing detail screen instead of stacking another one.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", index);
            Navigator.start(this, detailIntent);
        } catch (ClassNotFoundException e) {
            // detail activity not available; nothing to open
        }
    }

    /**
     * Wallpaper setting complete receiver. Shows a toast message when the wallpaper change is
     * complete.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpaper changes started here lead to a toast, and clearing the flag limits it
            // to one toast per change. The chooser path never sets the flag, so only direct
            // setStream calls reach this toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean checkLaunchGate() {
        return launchGate.check(this, "none");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must stay paired with unregisterReceiver in onDestroy, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // -1 marks a category id that has not been resolved yet.
        if (categoryId == -1) {
            categoryId = CategoryIds.forContext(this);
        }

        setupNavigation();

        // get the recycler view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // control the thumbnail width so that the grid will display with roughly uniform items across the
            // display width in both portrait and landscape orientations
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A third of the shorter screen side is the target cell width, so the grid keeps
            // roughly the same cell size in portrait and landscape. For example, 1080x1920 gives
            // min(360, 640) = 360, and 1920x1080 also gives 360.
            final int idealThumbnailWp = Math.min((display.getWidth() / 3), (display.getHeight() / 3));

            // widen the grid so that each row has a whole-number count
            spanCount = display.getWidth() / idealThumbnailWp;
            // Round the span count up when the width is not a whole multiple, so cells shrink
            // slightly rather than leave a gap. For example, 1920 / 360 = 5.33, which becomes 6
            // spans.
            if (spanCount < (double) display.getWidth() / idealThumbnailWp) {
                spanCount++;
            }

            // adjust the thumbnail size to perfectly match the grid width
            thumbnailSize = display.getWidth() / spanCount;

            // Item changes never resize the RecyclerView itself, so layout passes can skip
            // measuring it.
            recyclerView.setHasFixedSize(true);

            // create a layout manager
            switch (layoutType) {
                case 0: // single column list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // grid
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // create an adapter for the recycler view
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing applies only to the grid layout. The single column list has none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        AdManager.showAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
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
        return getString(R.string.Gallery175109_activity_title);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted. Like a denial, it
                // leaves the wallpaper unset.
                if ((grantResults.length <= 0) || (grantResults[ 0 ] != PackageManager.PERMISSION_GRANTED)) {
                    break;
                }
                setAsWallpaper(pendingPosition);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdManager.showAds(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean handled = false;
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // selects the action. RecyclerView.NO_POSITION is returned when the holder was not bound.
        final int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: // set as wallpaper
                    if (!wallpaperAllowed) {
                        return true;
                    }

                    handled = true;

                    // Code 2 must match the case handled in onRequestPermissionsResult.
                    // pendingPosition keeps the index until the permission answer arrives.
                    permissionRequestCode = 2;
                    pendingPosition = index;

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlgInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery175109.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };

                            AlertDialog dlg = new AlertDialog.Builder(this).setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener).create();
                            dlg.show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }

                        // The item is reported handled while the permission request is open. The
                        // wallpaper is set later from onRequestPermissionsResult.
                        return true;
                    }

                    setAsWallpaper(pendingPosition);
                    break;

                // Group 2 is consumed without any action. The adapter shown here adds no items to
                // it.
                case 2:
                    handled = true;
                    break;

                case 3: // share
                    handled = true;

                    if (!shareAllowed) {
                        return true;
                    }

                    Intent shareIntent = null;
                    if (shareAllowed) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String photoPath = photoPath(index);
                        if (photoPath != "") {
                            // The photo is shared through the app's content provider by asset
                            // path, so no copy to storage is needed. The MIME type is fixed to
                            // image/jpeg.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.melvinex.wallpaperhd.mandadev.provider.FileAssetProvider/"
                                            + photoPath));
                            shareIntent =
                                    Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    break;
            }
        }

        // Groups not handled here fall through to the base activity.
        return (handled ? handled : super.onContextItemSelected(item));
    }

    /**
     * Thumbnail gallery adapter.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ThumbnailLoader thumbnailLoader = null;
        private PhotoClickListener clickListener;

        private int thumbSize;

        /*package*/ int photoArrayId = R.array.Gallery175109_photo_index_files;
        /*package*/ Resources resources;
        /*package*/ String[] photoFiles;

        /**
         * The file list is read once here, and its length is the item count.
         */
        public GalleryAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            thumbnailLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);

            this.thumbSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {
                // This prefix must stay identical to the one in photoPath(), or thumbnails and
                // copied or shared files will come from different assets.
                final String assetPath = "Gallery175109/gallery_859829_693820_175109/" + photoFiles[position];

                ThumbnailTask thumbnailTask = new ThumbnailTask(photoHolder.thumbnail, assetPath);
                // The view is tagged with the asset it is waiting for, because holders are
                // recycled and a later bind may ask for another asset.
                photoHolder.thumbnail.setTag(assetPath);

                BitmapDrawable thumbnail = thumbnailLoader.load(assetPath, thumbnailTask);
                // A non-null result means the thumbnail was ready at once, so the pending tag is
                // cleared.
                if (thumbnail != null) {
                    photoHolder.thumbnail.setImageDrawable(thumbnail);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate the layout for an item in this recycler view
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent,
                    false);

            // Every holder gets the same size, so all cells are squares of thumbSize.
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * View holder for an item in the gallery.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private PhotoClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);

                this.listener = listener;

                itemView.setOnClickListener(this);
                // A long press shows a menu only when at least one action is enabled.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position may be -1 when the holder is no longer bound, and it is passed
                    // on unchanged.
                    listener.onPhotoClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                int itemIndex = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperAllowed) {
                    // Group ids 1 (wallpaper) and 3 (share) must match the cases in
                    // onContextItemSelected.
                    menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareAllowed) {
                    menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
