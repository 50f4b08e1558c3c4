/*
 * Robolectric tests for AddSticker. The first test makes a solid 64x64 PNG as the sticker, drags
 * it, resizes it with the seek bar, presses OK and checks the colour in the output video. The
 * second test presses OK on files that do not exist. It checks that the screen frees itself and
 * that cancel goes back to the editor with the source.
 */
package com.lanlenor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanlenor.videoeditor.otherapp.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AddStickerTest {
    /**
     * Uses the same extra keys that EditScreen1 sends, "VidepPath" and "AddSticker".
     */
    private static Intent start(File clip, File sticker) {
        return new Intent().putExtra("VidepPath", clip.getPath()).putExtra("AddSticker", sticker.getPath());
    }

    @Test
    public void okBurnsTheStickerInWhereItWasDragged() throws Exception {
        File clip = Media.video(new File(Utils.getAndroidMoviesFolder(), "clip.mp4"), 640, 480, 1);
        File sticker = new File(Utils.getAndroidPicturesFolder(), "sticker.png");
        sticker.getParentFile().mkdirs();
        // A one-frame PNG filled with 0x2040E0, made with FFmpeg's lavfi color source.
        Media.run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=0x2040E0:s=64x64",
                "-frames:v", "1", sticker.getPath());
        Activity activity = Robolectric.buildActivity(AddSticker.class, start(clip, sticker)).setup().get();
        ViewGroup root = activity.findViewById(R.id.rootlayout);
        // The sticker view is the root layout's last child.
        View stickerView = root.getChildAt(root.getChildCount() - 1);

        Media.touch(stickerView, MotionEvent.ACTION_DOWN, 10, 10);
        Media.touch(stickerView, MotionEvent.ACTION_MOVE, 310, 510);
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(120);
        // Seek-bar progress 120 sets the sticker's width to 120.
        assertEquals(120, stickerView.getLayoutParams().width);
        // The drag from 10,10 to 310,510 moves the sticker 300 to the right, which shows as a left
        // margin of 300.
        assertEquals(300, ((RelativeLayout.LayoutParams) stickerView.getLayoutParams()).leftMargin);
        activity.findViewById(R.id.btnOk).performClick();

        File output = Media.editorOpensWithOutput(activity);
        // The PNG's colour as an opaque ARGB int.
        int blue = 0xFF2040E0;
        Media.assertColour(blue, Media.pixel(output, 250, 394));
        // At 64 px above the sampled point, outside the sticker, the video is not blue.
        assertTrue(Media.differs(blue, Media.pixel(output, 250, 330)));
    }

    @Test
    public void aFailedEncodeFreesTheScreenAndCancelReturnsTheSource() throws Exception {
        File clip = new File(Utils.getAndroidMoviesFolder(), "clip.mp4");
        ActivityController<AddSticker> controller = Robolectric.buildActivity(AddSticker.class,
                start(clip, new File(Utils.getAndroidPicturesFolder(), "none.png"))).setup();
        Activity activity = controller.get();
        View touchBlocker = activity.findViewById(R.id.touch_outside);
        activity.findViewById(R.id.btnOk).performClick();
        Media.waitFor(() -> touchBlocker.getVisibility() == View.GONE);

        // A minute on the screen: the wake lock has timed out before the screen closes.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        activity.findViewById(R.id.btnCancel).performClick();
        // The screen is driven through teardown before the started Intent is read.
        controller.pause().stop().destroy();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditScreen1.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(clip), edit.getParcelableExtra("uri"));
        assertTrue(activity.isFinishing());
    }
}
