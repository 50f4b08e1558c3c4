/*
 * Serves MediaStore's authority inside a Robolectric test, so any media-store query from the app
 * gets rows built from a static path list instead of a device's media. register replaces that list
 * and installs the provider, and query builds a new cursor from whatever list is current when it
 * runs.
 */
package com.lanlenor.videoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** Answers MediaStore's queries with the files of one test: each row a file path in DATA. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Static, so it is shared by every instance and keeps its value across tests in the same JVM
     * until the next register call replaces it.
     */
    static String[] files = {};

    static void register(String... paths) {
        files = paths;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE});
        // Ids start at 1, names run file0, file1, and every size is 1; two paths give rows (1,
        // path0, file0, 1) and (2, path1, file1, 1). Projection, selection and sort order are not
        // read.
        for (int i = 0; i < files.length; i++) cursor.addRow(new Object[]{i + 1, files[i], "file" + i, 1});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
