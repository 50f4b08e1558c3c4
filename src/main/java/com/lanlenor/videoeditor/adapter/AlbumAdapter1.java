/*
 * Keeps AlbumAdapter's list and counting, and draws each cell as a fixed audio icon with the
 * file's name under it.
 */
package com.lanlenor.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenor.videoeditor.R;
import com.lanlenor.videoeditor.bean.AlbumBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of audio files: an audio icon and the file's name.
 */
public class AlbumAdapter1 extends AlbumAdapter {
    public AlbumAdapter1(Context context, ArrayList<AlbumBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View item = LayoutInflater.from(context).inflate(R.layout.listitem_name, viewGroup, false);
        ((ImageView) item.findViewById(R.id.imgIcon)).setImageResource(R.drawable.audio);
        ((TextView) item.findViewById(R.id.txtName)).setText(new File(list.get(i).imagePath).getName());
        return item;
    }
}
