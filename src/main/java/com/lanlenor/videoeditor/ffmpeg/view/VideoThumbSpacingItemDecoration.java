/*
 * Adds horizontal space around a RecyclerView's thumbnail items: space before the first item, and
 * space after the last item only when there are more than ten thumbnails.
 */
package com.lanlenor.videoeditor.ffmpeg.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mThumbnailsCount;

    public VideoThumbSpacingItemDecoration(int space, int imageListCount) {
        mSpace = space;
        mThumbnailsCount = imageListCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        // For example, with space 8 and 12 thumbnails, position 0 gets left 8 and position 11 gets
        // right 8. With 8 thumbnails, position 7 gets no right space. Every other position gets
        // zero on both sides.
        if (itemPosition == 0) {
            outRect.left = mSpace;
        } else if (mThumbnailsCount <= 10 || itemPosition != (mThumbnailsCount - 1)) {
            outRect.left = 0;
        } else {
            outRect.left = 0;
            outRect.right = mSpace;
            return;
        }

        outRect.right = 0;
    }
}
