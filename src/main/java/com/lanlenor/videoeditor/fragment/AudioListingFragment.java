/*
 * Lists the audio files in the app's folder as a four-column grid and opens a tapped file in the
 * save and share screen. onCreateView builds the views and calls getAudioFiles, which creates the
 * folder if needed and passes it to getFiles. getFiles refills the shared list and switches
 * between the grid and the empty-folder message by visibility. Tapping the permission message
 * checks storage permission. It either requests the permission under code 16 or reloads at once,
 * and onRequestPermissionsResult reloads when the permission is granted.
 */
package com.lanlenor.videoeditor.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanlenor.videoeditor.R;
import com.lanlenor.videoeditor.Save_ShareScreen;
import com.lanlenor.videoeditor.adapter.AlbumAdapter1;
import com.lanlenor.videoeditor.bean.AlbumBean;
import com.lanlenor.videoeditor.otherapp.LoadAds;
import com.lanlenor.videoeditor.otherapp.Utils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class AudioListingFragment extends Fragment
{
    // VARIABLE DECLARATION
    View rootView;
    private GridView gridview;
    /**
     * getFiles fills this list and the click listener reads it by position, so grid positions are
     * assumed to match indexes here.
     */
    private ArrayList<AlbumBean> list;
    private AlbumAdapter1 adapter;

    private TextView noVideosMsgTV, noPermissionMsgTV;


    /* PERMISSION, DISPLAY LIST & AD */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.viewpagerlayout_homescreen, container, false);

        gridview = rootView.findViewById(R.id.grid_view_image_text);
        noVideosMsgTV = rootView.findViewById(R.id.noVideosMsgTV);
        noPermissionMsgTV = rootView.findViewById(R.id.noPermissionMsgTV);
        noPermissionMsgTV.setOnClickListener(view -> {
             checkPermissionToOpenFileManager();
        });

        gridview.setNumColumns(4);
        gridview.setOnItemClickListener((parent, view, position, id) ->
        {
            // Passes the tapped file's path and an isAudioExtracted flag set to true to the save
            // screen.
            Intent save = new Intent(requireContext(), Save_ShareScreen.class);
            save.putExtra("url", list.get(position).imagePath);
            save.putExtra("isAudioExtracted", true);
            startActivity(save);
        });

        // Must exist before the first load, because getFiles clears and refills this list.
        list = new ArrayList<>();

        getAudioFiles();
        callAdBanner();

        return rootView;
    }

    private void callAdBanner()
    {
        // Any exception from ad loading is dropped, so the list screen still appears.
        try {
            LinearLayout linear = rootView.findViewById(R.id.linearLayout);
            LoadAds.loadAdmob(getActivity(), linear);
        } catch (Exception ignored) {
        }
    }

    private void checkPermissionToOpenFileManager() {
        // check permission
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under this same code 16.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 16);
        } else {
            getAudioFiles();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 16:
                //checking permission callback
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAudioFiles();
                }
                break;
        }
    }

    public static boolean isAudioFile(String path) {
        // The type is guessed only from the file name's extension. An unknown extension yields
        // null and is rejected, while any type containing audio, such as audio/mpeg, is accepted.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.contains("audio");
    }

    public void getFiles(String directoryName)
    {
        File directory = new File(directoryName);
        File[] fList = directory.listFiles();
        // Cleared first, so a reload after permission is granted shows each file once.
        list.clear();

        if (fList != null)
        {
            for (File file : fList)
            {
                if (isAudioFile(file.getAbsolutePath())) {
                    AlbumBean album = new AlbumBean(file.getAbsolutePath());
                    list.add(album);
                }

            }
        }

        // Visibility changes only while the permission is granted. Without it, the views keep
        // their current state even though the list was refilled.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            if (list.size() == 0)
            {
                gridview.setVisibility(View.GONE);
                noVideosMsgTV.setVisibility(View.VISIBLE);
                noPermissionMsgTV.setVisibility(View.GONE);
            }
            else
            {
                gridview.setVisibility(View.VISIBLE);
                noPermissionMsgTV.setVisibility(View.GONE);
                noVideosMsgTV.setVisibility(View.GONE);

                // A new adapter is set on each non-empty load instead of refreshing the old one.
                adapter = new AlbumAdapter1(getActivity(), list);
                gridview.setAdapter(adapter);
            }
    }

    public void getAudioFiles()
    {
        File file = new File(Utils.getApplicationFolder());
        // mkdirs creates the folder and any missing parents. If the path is still not a directory
        // afterwards, getFiles is not called and the list and views stay as before.
        file.mkdirs();
        if (file.isDirectory()) getFiles(file.getAbsolutePath());
    }
}
