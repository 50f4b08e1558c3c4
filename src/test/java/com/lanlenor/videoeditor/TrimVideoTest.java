/*
 * Drives the trim screen with a clip that the machine's ffmpeg makes. The screen is started with
 * the clip's path, and its two seek bars are set before the trim button is clicked. One test
 * checks that the cut is written to small_video/trimmedVideo under Movies with the expected
 * length. The other checks that an end before the start shows a toast, starts no screen and
 * creates no output folder.
 */
package com.lanlenor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.lanlenor.videoeditor.otherapp.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {
    /** Starts the screen and lets its player report the video's length, as Android's does. */
    private static Activity start(File clip, int seconds) throws Exception {
        Activity activity = Robolectric.buildActivity(TrimVideo.class,
                new Intent().putExtra("VideoPath", clip.getPath())).setup().get();
        // Robolectric's player knows no length for a path until media info is added; 6 seconds
        // becomes 6000 ms, with 0 as the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        VideoView videoView = activity.findViewById(R.id.videoView);
        // Handing a prepared player to the VideoView's own prepared listener is what lets the
        // screen read the length, after which seekEnd reads 6.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        return activity;
    }

    /**
     * Start and end are seek-bar progress values in the same units the end bar shows, whole
     * seconds for these clips.
     */
    private static void trim(Activity activity, int start, int end) {
        ((SeekBar) activity.findViewById(R.id.seekStart)).setProgress(start);
        ((SeekBar) activity.findViewById(R.id.seekEnd)).setProgress(end);
        activity.findViewById(R.id.btnTrim).performClick();
    }

    @Test
    public void cutsThePartBetweenStartAndEnd() throws Exception {
        File clip = Media.video(new File(Utils.getAndroidMoviesFolder(), "clip.mp4"), 160, 120, 6);
        Activity activity = start(clip, 6);
        assertEquals(6, ((SeekBar) activity.findViewById(R.id.seekEnd)).getProgress());
        trim(activity, 1, 4);

        File output = Media.editorOpensWithOutput(activity);
        assertEquals(new File(Utils.getAndroidMoviesFolder(), "small_video/trimmedVideo"), output.getParentFile());
        // Trimming from 1 to 4 should leave 4 − 1 = 3 seconds of video, accepted within 0.3 s.
        assertEquals(3.0, Double.parseDouble(Media.probe(output, "duration")), 0.3);
    }

    @Test
    public void anEndBeforeTheStartRunsNothing() throws Exception {
        // No clip is generated in this test; only its path is passed, because the run is expected
        // to stop before FFmpeg is needed.
        Activity activity = start(new File(Utils.getAndroidMoviesFolder(), "clip.mp4"), 6);
        trim(activity, 4, 2);
        // Waiting, rather than asserting at once, lets the main looper run any posted work before
        // the toast is checked.
        Media.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // list() returns null for a folder that does not exist, so this asserts that no trim
        // output folder was created.
        assertNull(new File(Utils.getAndroidMoviesFolder(), "small_video/trimmedVideo").list());
    }
}
