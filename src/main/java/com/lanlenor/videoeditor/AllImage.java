/*
 * Lists every video known to the device's MediaStore in a thumbnail grid and sends the tapped one
 * to TrimVideo, closing the host activity. onCreateView queries the external video table once and
 * keeps the cursor and its row count in fields. VideoListAdapter moves that shared cursor to each
 * position to read the file path for Glide, and the click listener reuses the same cursor for the
 * tapped row. generateList writes an FFmpeg concat list file from a list of paths.
 */
package com.lanlenor.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlenor.videoeditor.adapter.TrimVideoAdapter;
import com.lanlenor.videoeditor.bean.TrimVideoBean;
import com.lanlenor.videoeditor.otherapp.LoadAds;
import com.bumptech.glide.Glide;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AllImage extends Fragment implements View.OnClickListener{

    /**
     * videoColumnIndex is shared scratch state, reassigned by getView and by the click listener
     * before each read. videoCount is fixed when the query runs.
     */
    private int videoColumnIndex,videoCount;
    private Cursor videoCursor;
    View rootView;
    GridView videoGrid;
    private Button btnNext;
    private List<String> mergerlist;
    private ArrayList<TrimVideoBean> trimlist;
    private TrimVideoAdapter adapter;


    private void callAdBanner(){
        try {
            LinearLayout layout = rootView.findViewById(R.id.linearLayout);
            LoadAds.loadAdmob(getActivity(),layout);
        }catch (Exception e){
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Writes one "file '<path>'" line per entry to a new temporary file and returns its absolute
     * path. The random 0–199 number only extends the name prefix, and createTempFile still makes
     * the name unique. On an IOException it returns "/", and the writer is closed in either case.
     */
    private static String generateList(final ArrayList<String> files) {
        File listFile = null;
        BufferedWriter out = null;
        try {
            listFile = File.createTempFile("ffmpeg-list" + new Random().nextInt(200), ".txt");
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listFile)));
            for (final String file : files) {
                out.write("file '" + file + "'\n");
            }
            return listFile.getAbsolutePath();
        } catch (final IOException e) {
            e.printStackTrace();
            return "/";
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.all_fragment, container, false);
        trimlist = new ArrayList<>();
        mergerlist = new ArrayList<>();
        trimlist.clear();
        System.gc();

        String[] proj = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,

                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE };
        // managedQuery ties the cursor to the activity, which handles closing it. With no
        // selection or sort order, every external video row comes back in the provider's default
        // order.
        videoCursor = getActivity().managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
         // Fixed at creation, so videos added later appear only when the view is recreated.
         videoCount = videoCursor.getCount();
        //initializing the VideoAdapter Object
        videoGrid = rootView.findViewById(R.id.grid_view_image_text);
        videoGrid.setAdapter(new VideoListAdapter(getActivity()));

        GridView trimGrid = rootView.findViewById(R.id.trim_grid);

        btnNext = rootView.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(AllImage.this);

        //Open the selected video for trimming
        videoGrid.setOnItemClickListener((parent, v, position, id) ->{
            // The grid position equals the cursor row, because the adapter maps item i to row i.
            videoColumnIndex = videoCursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videoCursor.moveToPosition(position);
            String videoLocation = videoCursor.getString(videoColumnIndex);
            Log.e("VideoPath", videoLocation + "");
            Intent intent = new Intent(getActivity(), TrimVideo.class);
            intent.putExtra("VideoPath", videoLocation);
            startActivity(intent);
            // Finishing the host activity means back from TrimVideo does not return to this list.
            getActivity().finish();
        });

        callAdBanner();
        return rootView;
    }

    //To set video thumbnails
    public class VideoListAdapter extends BaseAdapter {
        private final Context vContext;

        public VideoListAdapter(Context context) {
            vContext = context;
        }

        /**
         * Row count of the cursor taken in onCreateView.
         */
        public int getCount() {
            return videoCount;
        }

        /**
         * Items are identified by position only; the adapter holds no row objects.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh item view on every call rather than reusing view. Moving the shared
         * cursor to row i and reading DATA gives the file path, which Glide loads as a thumbnail,
         * showing the placeholder until it is ready.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
            View listItem = LayoutInflater.from(vContext).inflate(R.layout.listitem,viewgroup,false);
            ImageView imgThumb = listItem.findViewById(R.id.imgIcon);

            videoColumnIndex = videoCursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            videoCursor.moveToPosition(i);

            videoColumnIndex = videoCursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videoCursor.moveToPosition(i);
            String thumbPath = videoCursor.getString(videoColumnIndex);

            Uri uri = Uri.fromFile(new File(thumbPath));
            Glide.with(getActivity()).load(uri)
                    .placeholder(R.drawable.placeholder)
                    .into(imgThumb);
            return listItem;
        }

    }

    public void onResume() {
        super.onResume();

    }

}
