package com.lanlenor.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.lanlenor.videoeditor.otherapp.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Save_ShareScreenTest {
    @Before
    public void moviesLieInExternalStorage() {
        // As on a device, where Movies is a folder of the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Utils.getAndroidMoviesFolder().getParentFile().toPath());
        MediaStoreProvider.register();
    }

    /** Shares the screen's file and returns the Intent inside the chooser. */
    private static Intent share(Activity activity) {
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void savesTheEditedVideoWhereTheListsReadAndSharesFilesWithTheirType() throws Exception {
        // The input sits under Movies in small_video/trimmedVideo; only its file name carries over
        // to the saved copy.
        File edited = Media.video(new File(Utils.getAndroidMoviesFolder(), "small_video/trimmedVideo/FlipVideo1.mp4"), 160, 120, 1);
        Activity activity = Robolectric.buildActivity(Save_ShareScreen.class,
                new Intent().putExtra("FinalVideoPath", edited.getPath())).setup().get();
        File saved = new File(Utils.getApplicationFolder(), edited.getName());
        byte[] bytes = Files.readAllBytes(edited.toPath());
        // No button is clicked before this, so building and setting up the screen must already
        // have written the copy.
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        Intent share = share(activity);
        assertEquals("video/mp4", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading through the activity's resolver checks that the content URI leads back to the
        // same bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // Permission is granted before the home screen launches; the count of 1 is the saved
        // video, read from the application folder.
        HomeScreenTest.grantStorage();
        GridView videos = HomeScreenTest.grid(HomeScreenTest.launch(), 2);
        assertEquals(1, videos.getAdapter().getCount());

        // FileProvider keeps its roots for the whole run, so the audio case shares this test.
        File audio = new File(Utils.getApplicationFolder(), "voice.mp3");
        audio.getParentFile().mkdirs();
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        Activity audioScreen = Robolectric.buildActivity(Save_ShareScreen.class,
                new Intent().putExtra("url", audio.getPath()).putExtra("isAudioExtracted", true)).setup().get();
        assertEquals("audio/*", share(audioScreen).getType());
    }
}
