package com.lanlenor.videoeditor.otherapp;

import android.os.Environment;

import java.io.File;

/**
 * The folders that the editor reads and writes.
 */
public class Utils {
    public static File getAndroidMoviesFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    public static File getAndroidPicturesFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** Where the saved videos, audio and GIFs are kept; the lists read this folder. */
    public static String getApplicationFolder() {
        return getAndroidMoviesFolder().getPath() + "/VideoEditor";
    }
}
