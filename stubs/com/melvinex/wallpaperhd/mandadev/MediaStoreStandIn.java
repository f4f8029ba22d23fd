package com.melvinex.wallpaperhd.mandadev;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's MediaStore images table, where Robolectric's own refuses an insert
 * with _data: rows are kept in memory, an insert returns EXTERNAL_CONTENT_URI/id, and a query
 * finds the rows whose _data equals its one selection argument. Register it under the authority
 * "media" where the app runs under Robolectric.
 */
public class MediaStoreStandIn extends ContentProvider {
    private final List<String> paths = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(Images.Media.DATA));
        return ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, paths.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {BaseColumns._ID, Images.Media.DATA});
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(selectionArgs[0])) {
                cursor.addRow(new Object[] {i + 1, paths.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
