/*
 * Lets the user choose a span of whole seconds in a video and cuts it out with mobile-ffmpeg.
 * onCreate starts playback and, once the player is prepared, sizes both seek bars to the video's
 * duration; onProgressChanged copies each bar's value into its label. onClick checks the span,
 * builds the output path and the command, and execFFmpegBinary runs that command in the background
 * behind a progress dialog. The callback then opens EditScreen1 on the result and closes this
 * screen, or on a failure only logs it.
 */
package com.lanlenor.videoeditor;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.AsyncFFmpegExecuteTask;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.lanlenor.videoeditor.otherapp.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays the video given as "VideoPath", cuts the part between the start and end seek bars (in
 * seconds) with FFmpeg, and opens EditScreen1 with the cut file.
 */
public class TrimVideo extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Path is the source file from the "VideoPath" extra. FinalVideoPath is set in onClick before
     * each run and read back in the callback.
     */
    private String Path, FinalVideoPath;
    private VideoView videoView;
    private SeekBar seekStart, seekEnd;
    private TextView txtStart, txtEnd;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trimvideo);
        Path = getIntent().getStringExtra("VideoPath");
        videoView = findViewById(R.id.videoView);
        seekStart = findViewById(R.id.seekStart);
        seekEnd = findViewById(R.id.seekEnd);
        txtStart = findViewById(R.id.txtStart);
        txtEnd = findViewById(R.id.txtEnd);
        seekStart.setOnSeekBarChangeListener(this);
        seekEnd.setOnSeekBarChangeListener(this);
        findViewById(R.id.btnTrim).setOnClickListener(this);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.fromFile(new File(Path)));
        // Both bars span the video's whole seconds; the end starts at the end.
        videoView.setOnPreparedListener(mp -> {
            // The duration is truncated from milliseconds to whole seconds, so a 9800 ms video
            // gives bars from 0 to 9, with the end bar set to 9.
            int duration = mp.getDuration() / 1000;
            seekStart.setMax(duration);
            seekEnd.setMax(duration);
            seekEnd.setProgress(duration);
        });
        videoView.start();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        (seekBar == seekStart ? txtStart : txtEnd).setText(progress + " s");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        int start = seekStart.getProgress();
        int end = seekEnd.getProgress();
        // Rejects an empty or reversed span, such as start 4 and end 4, before playback stops or
        // anything runs.
        if (end <= start) {
            Toast.makeText(getApplicationContext(), "The end must come after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // The name carries a timestamp down to the second, so runs more than a second apart get
        // distinct names. Locale.US keeps the digits ASCII.
        String outputName = "Trim" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        // The output folder must exist before FFmpeg writes into it.
        new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo").mkdirs();
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + outputName;
        // -y overwrites an existing output, and the quotes keep an input path with spaces as one
        // argument. With start 2 and end 7 the command carries "-ss 2 -to 7".
        execFFmpegBinary("-y -i \"" + Path + "\" -ss " + start + " -to " + end + " " + FinalVideoPath);
    }

    public void execFFmpegBinary(String cmd) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        // The callback dismisses the dialog before it acts on the return code.
        executeAsync((executionId, rc) -> {
            Log.d("", String.format("FFmpeg process exited with rc %d.", rc));
            progressDialog.dismiss();
            // On success the editor opens on the cut file and this screen finishes. On failure the
            // dialog is already gone and the user stays here.
            if (rc == RETURN_CODE_SUCCESS) {
                Intent intent = new Intent(getApplicationContext(), EditScreen1.class);
                intent.putExtra("uri", Uri.fromFile(new File(FinalVideoPath)));
                startActivity(intent);
                finish();
            } else {
                Log.d("", String.format("Trim failed with rc=%d.---> executionId: %d", rc, executionId));
            }
        }, cmd);
    }

    public void executeAsync(ExecuteCallback task, String cmd) {
        // Runs on AsyncTask's shared thread pool rather than on its serial executor.
        new AsyncFFmpegExecuteTask(cmd, task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
