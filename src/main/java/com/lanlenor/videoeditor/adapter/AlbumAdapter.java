/*
 * Backs a grid with a list of AlbumBean paths and draws each cell by loading its file through
 * Glide into the cell's icon. AlbumAdapter1 reuses this class's context, list and counting, and
 * changes only how a cell is drawn.
 */
package com.lanlenor.videoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlenor.videoeditor.R;
import com.lanlenor.videoeditor.bean.AlbumBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of files, each shown by Glide: a video's frame or a GIF.
 */
public class AlbumAdapter extends BaseAdapter {
    /**
     * Package-visible so that AlbumAdapter1 can read them.
     */
    final Context context;
    final ArrayList<AlbumBean> list;

    public AlbumAdapter(Context context, ArrayList<AlbumBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the item's id.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call; the recycled view that is passed in is not
        // reused.
        View item = LayoutInflater.from(context).inflate(R.layout.listitem, viewGroup, false);
        Glide.with(context).load(Uri.fromFile(new File(list.get(i).imagePath)))
                .placeholder(R.drawable.placeholder)
                .into((ImageView) item.findViewById(R.id.imgIcon));
        return item;
    }
}
