/*
 * Robolectric tests for EditClip's chain of effects. Each effect is tapped in the RecyclerView,
 * and its output file is read back from what the VideoView now plays. The first test shows that
 * effects stack and that save and back carry the right files. The second shows that a failing
 * effect leaves save with the last good file.
 */
package com.lanlenor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.videoeditor.otherapp.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditClipTest {
    @Test
    public void effectsStackAndSavePassesTheLastFile() throws Exception {
        // A two-second clip with a space in its name.
        File clip = Media.video(new File(Utils.getAndroidMoviesFolder(), "my clip.mp4"), 160, 120, 2);
        Activity activity = Robolectric.buildActivity(EditClip.class,
                new Intent().putExtra("VideoPath", clip.getPath())).setup().get();
        RecyclerView effects = activity.findViewById(R.id.recyclerview1);
        VideoView videoView = activity.findViewById(R.id.videoView);

        File mirrored = applyEffect(effects, videoView, 0);
        // Effect 0's output is 320 wide.
        assertEquals("320", Media.probe(mirrored, "width"));
        File flipped = applyEffect(effects, videoView, 1);
        assertNotEquals(mirrored, flipped);
        // Effect 1's output keeps the 320 width of effect 0's output, which shows that it ran on
        // that file.
        assertEquals("320", Media.probe(flipped, "width"));

        activity.findViewById(R.id.txtSave).performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(Save_ShareScreen.class.getName(), save.getComponent().getClassName());
        // Save hands Save_ShareScreen the newest file.
        assertEquals(flipped.getPath(), save.getStringExtra("FinalVideoPath"));

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditScreen1.class.getName(), back.getComponent().getClassName());
        // Back goes to the editor with the source clip, not with the edited one.
        assertEquals(Uri.fromFile(clip), back.getParcelableExtra("uri"));
    }

    @Test
    public void aFailedEffectLeavesSaveWithTheLastGoodClip() throws Exception {
        File silent = new File(Utils.getAndroidMoviesFolder(), "silent.mp4");
        silent.getParentFile().mkdirs();
        // A one-second, 10 fps test pattern with no audio stream.
        Media.run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10:duration=1", "-pix_fmt", "yuv420p", silent.getPath());
        ActivityController<EditClip> controller = Robolectric.buildActivity(EditClip.class,
                new Intent().putExtra("VideoPath", silent.getPath())).setup();
        Activity activity = controller.get();

        // Fast motion needs an audio stream, which this clip lacks.
        applyEffect(activity.findViewById(R.id.recyclerview1), activity.findViewById(R.id.videoView), 2);
        // A minute on the screen: the wake lock has timed out before the screen closes.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        activity.findViewById(R.id.txtSave).performClick();
        controller.pause().stop().destroy();
        // The path that is sent is the source's, because the failed effect produced no file to
        // replace it.
        assertEquals(silent.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("FinalVideoPath"));
    }

    /** Taps an effect and waits for its file, which the screen then plays. */
    private static File applyEffect(RecyclerView effects, VideoView videoView, int position) throws Exception {
        Media.tapItem(effects, position);
        // The effect counts as done when the newest dialog has closed.
        Media.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The path of the Uri being played is the effect's output file.
        return new File(Uri.parse(shadowOf(videoView).getVideoURIString()).getPath());
    }
}
