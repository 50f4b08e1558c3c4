/*
 * Robolectric tests for EditScreen1's routing. opensEachToolWithTheVideo starts the screen on a
 * file Uri and checks the path each tool receives, including the sticker route through an image
 * pick and a MediaStore lookup. aCancelledPickOpensNothing checks that a cancelled pick starts
 * nothing.
 */
package com.lanlenor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditScreen1Test {
    private static final String VIDEO = "/sdcard/Movies/clip.mp4";

    private static Activity start() {
        return Robolectric.buildActivity(EditScreen1.class,
                new Intent().putExtra("uri", Uri.parse("file://" + VIDEO))).setup().get();
    }

    private static Intent open(Activity activity, int control, Class<?> tool) {
        activity.findViewById(control).performClick();
        // getNextStartedActivity takes the oldest Intent not yet read, so each call sees the next
        // one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensEachToolWithTheVideo() {
        Activity activity = start();
        ShadowActivity screen = shadowOf(activity);
        assertEquals(VIDEO, open(activity, R.id.btnEditClip, EditClip.class).getStringExtra("VideoPath"));
        // AddClipArt receives the path under "VidepPath".
        assertEquals(VIDEO, open(activity, R.id.btnClipArt, AddClipArt.class).getStringExtra("VidepPath"));

        // Registers this path so that the MediaStore query for the picked image returns it.
        MediaStoreProvider.register("/sdcard/Pictures/sticker.png");
        activity.findViewById(R.id.btnSticker).performClick();
        Intent pick = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        Intent sticker = screen.getNextStartedActivity();
        assertEquals(AddSticker.class.getName(), sticker.getComponent().getClassName());
        assertEquals(VIDEO, sticker.getStringExtra("VidepPath"));
        assertEquals("/sdcard/Pictures/sticker.png", sticker.getStringExtra("AddSticker"));
    }

    @Test
    public void aCancelledPickOpensNothing() {
        Activity activity = start();
        ShadowActivity screen = shadowOf(activity);
        activity.findViewById(R.id.btnSticker).performClick();
        // RESULT_CANCELED with no data makes onActivityResult return at once.
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(screen.getNextStartedActivity());
    }
}
