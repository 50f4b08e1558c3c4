/*
 * Robolectric tests that drive AddClipArt as a user would. The first test picks a tile, drags it
 * and saves, then reads pixels of the resulting video to find the tile where the drag put it. The
 * second test saves with no tile and then with an input that cannot be encoded. It checks that the
 * screen stays usable and that back returns to the editor with the source.
 */
package com.lanlenor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.videoeditor.otherapp.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AddClipArtTest {
    @Test
    public void pickedTileIsBurntInWhereItWasDragged() throws Exception {
        // A clip in the Movies folder whose name holds a space.
        File clip = Media.video(new File(Utils.getAndroidMoviesFolder(), "my clip.mp4"), 640, 480, 1);
        Activity activity = Robolectric.buildActivity(AddClipArt.class,
                new Intent().putExtra("VidepPath", clip.getPath())).setup().get();
        ViewGroup root = activity.findViewById(R.id.rootlayout);
        // The clip-art view is the root layout's last child.
        View clipArt = root.getChildAt(root.getChildCount() - 1);

        // Tile 5 is the one whose drawable, s5, supplies the expected colour.
        Media.tapItem(activity.findViewById(R.id.recyclerview1), 5);
        assertEquals(View.VISIBLE, clipArt.getVisibility());
        // Dragged so that its margins are 300:500; the screen puts that at 200:344 in the video.
        Media.touch(clipArt, MotionEvent.ACTION_DOWN, 10, 10);
        Media.touch(clipArt, MotionEvent.ACTION_MOVE, 310, 510);
        Media.touch(clipArt, MotionEvent.ACTION_UP, 310, 510);

        activity.findViewById(R.id.txtSave).performClick();
        File output = Media.editorOpensWithOutput(activity);
        int tile = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s5).getPixel(0, 0);
        // From the tile's placed corner at 200:344, the point 250:394 is 50 px inside and 205:349
        // is 5 px inside, while 195:394 lies 5 px to the left of the tile.
        Media.assertColour(tile, Media.pixel(output, 250, 394));
        Media.assertColour(tile, Media.pixel(output, 205, 349));
        assertTrue(Media.differs(tile, Media.pixel(output, 195, 394)));
    }

    @Test
    public void saveWithoutATileOrAFailedSaveLeavesTheScreenUsableAndBackReturnsTheSource() throws Exception {
        // This file is never created, so the encode that follows picking a tile fails.
        File clip = new File(Utils.getAndroidMoviesFolder(), "missing.mp4");
        Activity activity = Robolectric.buildActivity(AddClipArt.class,
                new Intent().putExtra("VidepPath", clip.getPath())).setup().get();
        View touchBlocker = activity.findViewById(R.id.touch_outside);

        activity.findViewById(R.id.txtSave).performClick();
        // With no tile chosen, saving does nothing and the blocker stays hidden.
        assertEquals(View.GONE, touchBlocker.getVisibility());
        Media.tapItem(activity.findViewById(R.id.recyclerview1), 0);
        activity.findViewById(R.id.txtSave).performClick();
        // Once the failed encode ends, the blocker must be hidden again.
        Media.waitFor(() -> touchBlocker.getVisibility() == View.GONE);

        activity.onBackPressed();
        // Back opens the editor with the Uri of the original clip.
        assertEquals(Uri.fromFile(clip), shadowOf(activity).getNextStartedActivity().getParcelableExtra("uri"));
    }
}
