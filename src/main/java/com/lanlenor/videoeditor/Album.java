/*
 * Shows the videos saved in the app's output folder as a grid and opens TrimVideo for the one
 * tapped. onCreateView inflates the layout, sets the click listener and creates the list.
 * getVideoFile then makes sure the folder exists, and getFiles fills the list and sets a new
 * adapter; the banner ad loads last.
 */
package com.lanlenor.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlenor.videoeditor.adapter.AlbumAdapter;
import com.lanlenor.videoeditor.bean.AlbumBean;
import com.lanlenor.videoeditor.otherapp.LoadAds;
import com.lanlenor.videoeditor.otherapp.Utils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class Album extends Fragment {

    private GridView gridview;
    private ArrayList<AlbumBean> list;
    private AlbumAdapter adapter;
    View rootView;

    /**
     * Any exception from ad loading is swallowed so the grid still shows.
     */
    private void callAdBanner(){
        try {
            LinearLayout layout = rootView.findViewById(R.id.linearLayout);
            LoadAds.loadAdmob(getActivity(),layout);
        }catch (Exception e){
        }
    }

    /**
     * Judges by the file name extension only. "clip.mp4" gives a video/ type and passes, while an
     * unknown extension gives null and fails.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Scans only the folder's direct children, not subfolders. listFiles returns null when the
     * path is not a readable directory; the adapter is still set in that case, showing an empty
     * grid.
     */
    public void getFiles(String filepath) {
        File f = new File(filepath);
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (isVideoFile(file.getAbsolutePath())) {
                    list.add(new AlbumBean(file.getAbsolutePath()));
                }
            }
        }
        adapter = new AlbumAdapter(getActivity(), list);
        gridview.setAdapter(adapter);
    }


    public void getVideoFile() {
        File folder = new File(Utils.getApplicationFolder());
        folder.mkdirs();
        if (folder.isDirectory())
            getFiles(folder.getAbsolutePath());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.album, container, false);
        gridview = rootView.findViewById(R.id.grid_view_image_text);
        // The listener reads list only when an item is tapped, so assigning list just below is in
        // time.
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            String imagePath = list.get(position).imagePath;
            Intent intent = new Intent(getActivity(), TrimVideo.class);
            intent.putExtra("VideoPath", imagePath);
            startActivity(intent);
        });
        list = new ArrayList<>();

        getVideoFile();
        callAdBanner();

        return rootView;
    }


}
