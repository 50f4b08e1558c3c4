/*
 * Plays a video handed over as a Uri and routes it to one of three editing screens. onCreate reads
 * the Uri, keeps its path in VideoPath and starts playback. onClick stops playback and sends that
 * path to EditClip under "VideoPath" or to AddClipArt under "VidepPath". The sticker tool takes
 * two steps: onClick starts an image pick with request code PICK_STICKER, and onActivityResult
 * turns the chosen image into a file path and opens AddSticker with both paths.
 */
package com.lanlenor.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

/**
 * The editor: plays the video that it is given as "uri" and opens the three tools on it.
 */
public class EditScreen1 extends Activity implements View.OnClickListener {
    /**
     * Request code that ties the image pick started in onClick to its result in onActivityResult.
     */
    private static final int PICK_STICKER = 21;
    private String VideoPath;
    private VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editscreen1);
        Uri uri = getIntent().getParcelableExtra("uri");
        VideoPath = uri.getPath();
        videoView = findViewById(R.id.videoView);
        findViewById(R.id.btnEditClip).setOnClickListener(this);
        findViewById(R.id.btnClipArt).setOnClickListener(this);
        findViewById(R.id.btnSticker).setOnClickListener(this);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Playback stops before any button acts, including the one that starts the image pick.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (id == R.id.btnEditClip) {
            Intent intent = new Intent(getApplicationContext(), EditClip.class);
            intent.putExtra("VideoPath", VideoPath);
            startActivity(intent);
        } else if (id == R.id.btnClipArt) {
            Intent intent = new Intent(getApplicationContext(), AddClipArt.class);
            intent.putExtra("VidepPath", VideoPath);
            startActivity(intent);
        } else if (id == R.id.btnSticker) {
            // The sticker is an image that the user picks first.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_STICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result for another request or a result with no Intent opens nothing.
        if (requestCode != PICK_STICKER || resultCode != RESULT_OK || data == null) return;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the picked image's DATA column to get a file path. The try closes the cursor on
        // every way out, and a null or empty cursor opens nothing.
        try (Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return;
            Intent intent = new Intent(getApplicationContext(), AddSticker.class);
            intent.putExtra("VidepPath", VideoPath);
            intent.putExtra("AddSticker", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            startActivity(intent);
        }
    }
}
