/*
 * Measures the padding VideoThumbSpacingItemDecoration gives each thumbnail of a horizontal
 * RecyclerView strip. offsets fills a strip with placeholder thumbnails in a plain activity and
 * lays it out wide enough to hold every item. It then asks the decoration for each child's offsets
 * and joins them as left:right pairs, which the test compares for 12 and for 10 items.
 */
package com.lanlenor.videoeditor.ffmpeg.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.videoeditor.R;
import com.lanlenor.videoeditor.adapter.RecyclerViewAdapter;
import com.lanlenor.videoeditor.bean.TestingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoThumbSpacingItemDecorationTest {
    /** The left and right padding of each thumbnail of a laid-out strip of the given length. */
    private static String offsets(int count) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<TestingBean> thumbs = new ArrayList<>();
        for (int i = 0; i < count; i++) thumbs.add(new TestingBean(R.drawable.placeholder, ""));
        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new RecyclerViewAdapter(activity, thumbs));
        VideoThumbSpacingItemDecoration decoration = new VideoThumbSpacingItemDecoration(7, count);
        strip.addItemDecoration(decoration);
        // A 10000-pixel width lets every item be laid out as a child, so the loop below covers the
        // whole list and not only what would fit on a screen.
        strip.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 10000, 200);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            Rect rect = new Rect();
            // A new State is enough here because the decoration is called directly, outside a
            // layout pass.
            decoration.getItemOffsets(rect, strip.getChildAt(i), strip, new RecyclerView.State());
            result.append(rect.left).append(':').append(rect.right).append(' ');
        }
        return result.toString().trim();
    }

    @Test
    public void padsTheFirstThumbnailAndTheLastOnlyOfMoreThanTen() {
        // With space 7 and 12 items, the first gets 7 on its left and the last 7 on its right.
        // With 10 items the last gets 0, so the trailing pad needs more than ten items.
        assertEquals("7:0 0:0 0:0 0:0 0:0 0:0 0:0 0:0 0:0 0:0 0:0 0:7", offsets(12));
        assertEquals("7:0 0:0 0:0 0:0 0:0 0:0 0:0 0:0 0:0 0:0", offsets(10));
    }
}
