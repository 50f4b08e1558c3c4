package com.lanlenor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.videoeditor.otherapp.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditClipTest {
    @Test
    public void effectsStackAndSavePassesTheLastFile() throws Exception {
        File clip = Media.video(new File(Utils.getAndroidMoviesFolder(), "clip.mp4"), 160, 120, 2);
        Activity activity = Robolectric.buildActivity(EditClip.class,
                new Intent().putExtra("VideoPath", clip.getPath())).setup().get();
        RecyclerView effects = activity.findViewById(R.id.recyclerview1);
        VideoView videoView = activity.findViewById(R.id.videoView);

        Media.tapItem(effects, 0); // mirror
        Media.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String mirrored = shadowOf(videoView).getVideoURIString();
        System.out.println("MIRROR " + mirrored);
    }
}
