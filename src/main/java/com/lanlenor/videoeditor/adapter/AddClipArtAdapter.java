package com.lanlenor.videoeditor.adapter;

import android.content.Context;

import com.lanlenor.videoeditor.bean.TestingBean;

import java.util.ArrayList;

/**
 * The clip-art tiles: their names are empty, so each shows its image alone.
 */
public class AddClipArtAdapter extends RecyclerViewAdapter {
    public AddClipArtAdapter(Context context, ArrayList<TestingBean> items) {
        super(context, items);
    }
}
