/*
 * Lets the user place an image sticker over a video and burns it into a new file with FFmpeg.
 * onCreate reads the video and sticker paths from the intent, starts preview playback and adds a
 * sticker ImageView to the root layout. onTouch drags the sticker by changing its margins, and the
 * seek bar resizes it. The last drag position is kept in xVideo and yVideo, which
 * executeAddStickerCommand shifts and turns into an overlay filter for a timestamped output file.
 * execFFmpegBinary runs that command in the background and, on success, opens EditScreen1 with the
 * new file; a screen wake lock is taken in onResume and released in onDestroy.
 */
package com.lanlenor.videoeditor;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.arthenica.mobileffmpeg.AsyncFFmpegExecuteTask;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.lanlenor.videoeditor.otherapp.Utils;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements both listeners itself: onTouch serves only the sticker view, and onClick serves the
 * back, OK and Cancel buttons.
 */
public class AddSticker extends Activity implements View.OnTouchListener, View.OnClickListener {
    /**
     * _xDelta and _yDelta hold the offset between the finger's raw screen position and the
     * sticker's left and top margins. They are captured on ACTION_DOWN and reused on every
     * ACTION_MOVE.
     */
    private int _xDelta;
    private int _yDelta;
    private Button btnOk, btncancel;
    private SeekBar seekBar;
    private VideoView videoView;
    /**
     * Input of the next encode. It is replaced by the output path after a successful encode and by
     * originalVideoPath after a playback error.
     */
    private String VideoPath;
    /**
     * Output path of the current encode. It starts equal to VideoPath and falls back to it when an
     * encode fails, so back and Cancel always have a file to hand on.
     */
    private String FinalVideoPath;
    private String trimAudio;
    /**
     * Set true just before an encode starts and cleared when the encode succeeds.
     */
    private boolean isAddSticker = false;
    private String StickerPath;
    /**
     * Last seek bar value, used as the sticker's width and height in the preview.
     */
    private int imgValue;
    /**
     * Path as received in the intent, restored by the playback error dialog.
     */
    String originalVideoPath;
    Dialog progressDialog;
    ImageView stickerView;
    RelativeLayout touchOutside;
    private PowerManager.WakeLock screenLock;
    private int videoHeight, videoWidth;//video actual height and width
    /**
     * Set from the sticker's left and top margins while dragging, then shifted in place by
     * executeAddStickerCommand before use as the overlay position.
     */
    private int xVideo, yVideo;//video x and y axis
    private int testX, testY;
    ViewGroup rootLayout;

    private ImageView ic_back;

    @Override
    public void onBackPressed() {
        // Back always opens EditScreen1 with FinalVideoPath, the output of the last successful
        // encode (the source video before any), and closes this screen.
        Intent intent = new Intent(getApplicationContext(), EditScreen1.class);
        intent.putExtra("VideoPath", FinalVideoPath);
        intent.putExtra("uri", Uri.fromFile(new File(FinalVideoPath)));
        startActivity(intent);
        finish();
    }


    /**
     * Builds and starts the overlay encode. The output goes to small_video/trimmedVideo under the
     * Movies folder, named AddSticker followed by the current time in yyyyMMdd_HHmmss form.
     */
    private void executeAddStickerCommand() {
        // The progress view and the touchOutside layer block input until the FFmpeg callback hides
        // them, in either branch.
        progressDialog.show();
        touchOutside.setVisibility(View.VISIBLE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String now = simpleDateFormat.format(new Date());
        String fileName = "AddSticker" + now + ".mp4";

        File file = new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo");
        // Creates the folder tree if needed so FFmpeg has a directory to write the output into.
        file.mkdirs();
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + fileName;

        isAddSticker = true;
        Log.e("AddStickerCommand", "xVideo:" + xVideo + " yVideo:" + yVideo + "  scaleval:" + 100);

        Log.e("AddStickerCommand", "VideoPath:" + VideoPath + "====>StickerPath:" + StickerPath);
        // Fixed sticker size in output pixels, also the amount taken off x below.
        int scale = 100;
        // Shift the overlay position from screen coordinates towards video coordinates
        if (xVideo <= 0 && yVideo != 0) {
            yVideo = yVideo - 156;
        } else if (yVideo <= 0 && xVideo != 0) {
            xVideo = xVideo - scale;
        } else if ((xVideo > 0 || yVideo > 0) && xVideo >= 0 && yVideo >= 0) {
            xVideo = xVideo - scale;
            yVideo = yVideo - 156;
        }
        // The sticker input [1:v] is converted to bgra so its alpha survives. It is rotated by
        // zero radians, with c=none leaving uncovered area transparent, scaled to scale by scale
        // pixels, and overlaid on video input [0:v] with its top-left corner at xVideo:yVideo.
        String scaleFilter = "[1:v]format=bgra,rotate=0*PI/180:c=none:ow=rotw(0*PI/180):oh=roth(0*PI/180)[rotate];[rotate]scale=" + scale + ":" + scale + "[scale];[0:v][scale]overlay=" + xVideo + ":" + yVideo;

        // -y lets FFmpeg overwrite an existing output, and -codec:a copy passes the audio through
        // without re-encoding. Both input paths are quoted so spaces in them do not split the
        // argument.
        String command = "-y -i \"" + VideoPath + "\" -i \"" + StickerPath + "\" -filter_complex \"" + scaleFilter + "\" -codec:a copy " + FinalVideoPath;
        execFFmpegBinary(command);
    }


    /**
     * Undoes turnOnScreen; called from onDestroy.
     */
    private void turnOffScreen() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // the lock may already have expired after its timeout
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
    }


    /**
     * Only sets VideoPath; it does not restart playback.
     */
    public void AssignPath(String Path) {
        this.VideoPath = Path;
    }


    /**
     * Starts preview playback of the given file and records its frame size. A null frame from the
     * retriever raises a NullPointerException, which is caught and logged; the listeners and the
     * playback start are then skipped.
     */
    public void PlayVideo(String Videopath) {


        //create a media controller instance
        MediaController mediaController = new MediaController(this);
        //set the media controller for video view
        mediaController.setAnchorView(videoView);
        try {
            Uri video = Uri.fromFile(new File(Videopath));
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();

            // Reads one frame only to learn the video's pixel height and width, and releases the
            // retriever right after.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(Videopath);
            Bitmap bitmap = retriever.getFrameAtTime();
            retriever.release();
            videoHeight = bitmap.getHeight();
            videoWidth = bitmap.getWidth();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(false);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AlertDialog alert = new AlertDialog.Builder(AddSticker.this).create();
                    alert.setTitle("Please Try Again !!");
                    alert.setMessage(" Video Generated Error ");
                    alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Points the next encode back at the source video; AssignPath then
                            // sets the same field again.
                            VideoPath = originalVideoPath;
                            AssignPath(VideoPath);
                            dialog.dismiss();

                        }
                    });
                    alert.show();
                    return true;
                }
            });

            try {
                final Handler handler = new Handler();
                videoView.start();
                // The controller shown when playback starts is hidden 100 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaController.hide();
                    }
                }, 100);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the command asynchronously. On return code 0 it plays the result, makes it the new
     * VideoPath, and opens EditScreen1 after 100 ms. Any other code frees the screen and keeps
     * the source video for back and Cancel.
     */
    public void execFFmpegBinary(final String command) {
        executeAsync(new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                Log.d("", String.format("FFmpeg process exited with rc %d.", returnCode));

                // Success moves both the preview and VideoPath to the output, so a later encode on
                // this screen would start from it.
                if (returnCode == RETURN_CODE_SUCCESS) {
                    Log.d("", "Encode completed successfully.");
                    if (isAddSticker) {
                        isAddSticker = false;
                    }

                    PlayVideo(FinalVideoPath);
                    VideoPath = FinalVideoPath;

                    progressDialog.gone();
                    touchOutside.setVisibility(View.GONE);

                    // After 100 ms, hands the new file to EditScreen1 and finishes this screen,
                    // which removes it from the back stack.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), EditScreen1.class);
                            intent.putExtra("VideoPath", FinalVideoPath);
                            intent.putExtra("uri", Uri.fromFile(new File(FinalVideoPath)));
                            startActivity(intent);
                            finish();

                        }
                    }, 100);


                } else {
                    Log.d("", String.format("Encode failed with rc=%d.---> executionId: %d", returnCode, executionId));
                    FinalVideoPath = VideoPath;
                    progressDialog.gone();
                    touchOutside.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Please Try Again !!", Toast.LENGTH_LONG).show();
                }


            }
        }, command);
    }

    public void executeAsync(final ExecuteCallback executeCallback, final String command) {
        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of queueing
        // it behind them on the serial default executor.
        new AsyncFFmpegExecuteTask(command, executeCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // Cancel and back both end in onBackPressed, which reopens EditScreen1 with
        // FinalVideoPath. OK stops the preview and then starts the encode.
        switch (v.getId()) {
            case R.id.btnCancel:
                videoView.stopPlayback();
                onBackPressed();
                break;
            case R.id.ic_back:
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                onBackPressed();
                break;
            case R.id.btnOk:
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                executeAddStickerCommand();
                break;
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addsticker);

        Intent intent = getIntent();
        // The extra key is read exactly as spelled here, so the caller must use the same key or
        // VideoPath is null.
        VideoPath = intent.getStringExtra("VidepPath");
        StickerPath = intent.getStringExtra("AddSticker");

        // Both fields start at the source path, so leaving before any encode passes the same video
        // on.
        originalVideoPath = VideoPath;
        FinalVideoPath = VideoPath;
        videoView = findViewById(R.id.videoView);

        ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(AddSticker.this);

        btnOk = findViewById(R.id.btnOk);
        btncancel = findViewById(R.id.btnCancel);
        seekBar = findViewById(R.id.seekbar);
        // 80 is set while the maximum is still the default 100, and then the range widens to
        // 0–250. This happens before the listener is attached, so it does not resize the sticker.
        seekBar.setProgress(80);
        seekBar.setMax(250); // Sticker Max Size
        progressDialog = findViewById(R.id.progress);
        progressDialog.settype(Type.WEDGES);
        progressDialog.setdurationTime(100);
        touchOutside = findViewById(R.id.touch_outside);
        progressDialog.gone();
        touchOutside.setVisibility(View.GONE);

        // The listener uses stickerView, which is created further down. It only runs on later user
        // changes, and by then the view exists.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                imgValue = progress;

                // The seek bar value (0 to 250) is the sticker's width and height in pixels. The
                // margins are kept, so the sticker stays where it was dragged.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
                layoutParams.width = imgValue;
                layoutParams.height = imgValue;
                stickerView.setLayoutParams(layoutParams);
            }
        });
        btncancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        // StickerPath must be present, because new File(null) throws a NullPointerException.
        Uri filePath = Uri.fromFile(new File(StickerPath));
        rootLayout = findViewById(R.id.rootlayout);
        stickerView = new ImageView(this);
        stickerView.setImageURI(filePath);


        // The sticker starts at 80 by 80 pixels, matching the seek bar's initial progress, at
        // margins 0,0 in rootLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 80);
        stickerView.setLayoutParams(layoutParams);
        stickerView.setOnTouchListener(this);
        rootLayout.addView(stickerView);

        PlayVideo(VideoPath);

    }


    @Override
    protected void onDestroy() {
        turnOffScreen();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        turnOnScreen();
        super.onResume();
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates are screen-based, so the drag arithmetic does not shift as the view
        // itself moves.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // Example: touching at raw (400, 600) on a sticker with margins (100, 200) stores
                // deltas (300, 400). A move to (450, 650) then sets the margins to (150, 250).
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                testX = X - lParams.leftMargin;
                testY = Y - lParams.topMargin;

                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                layoutParams.leftMargin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                // Negative right and bottom margins let the sticker extend past the parent's edge
                // instead of being shrunk as it nears that edge.
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                Log.e("ACTION_MOVE", "_xDelta:" + _xDelta + stickerView.getDrawable().getIntrinsicWidth() + "  ==> _yDelta:" + _yDelta + stickerView.getDrawable().getIntrinsicHeight());

                // These margins, in layout pixels, are what the encode later uses as the overlay
                // position.
                xVideo = layoutParams.leftMargin;
                yVideo = layoutParams.topMargin;
                view.setLayoutParams(layoutParams);
                break;
        }
        rootLayout.invalidate();
        // Consuming every event keeps the MOVE events coming to this listener after DOWN.
        return true;
    }

    @SuppressLint("InvalidWakeLockTag")
    public void turnOnScreen() {
        // turn on screen
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The 60 s timeout lets
        // the lock release itself, which is why turnOffScreen checks isHeld.
        screenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        screenLock.acquire(60 * 1000L);

    }


}
