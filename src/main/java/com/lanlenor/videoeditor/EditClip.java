/*
 * Plays a video and applies one of six FFmpeg effects picked from a horizontal list. onCreate sets
 * Path, FinalVideoPath and TempVideopath from the "VideoPath" extra, then plays it. Tapping a list
 * item stops playback, builds an argument array that reads Path and writes a new timestamped file,
 * and hands it to execFFmpegBinary, which runs it off the main thread behind a progress dialog. On
 * success the output is played and becomes the new Path, so later effects build on earlier ones.
 * Save forwards FinalVideoPath, and back returns TempVideopath, the clip the screen opened with.
 */
package com.lanlenor.videoeditor;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.AsyncFFmpegExecuteTask;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.lanlenor.videoeditor.adapter.RecyclerViewAdapter;
import com.lanlenor.videoeditor.bean.TestingBean;
import com.lanlenor.videoeditor.otherapp.LoadAds;
import com.lanlenor.videoeditor.otherapp.Utils;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EditClip extends Activity implements View.OnClickListener {

    private final boolean isBrightNess = false;
    private final int choice = 0;
    View selectedChild; // list item under the last touch
    private VideoView videoView;

    /**
     * Whole seconds, set by the prepared listener in PlayVideo; it stays 0 until a player has
     * prepared, and the fade command reads it.
     */
    private int duration;
    RelativeLayout touchOutside;

    private PowerManager.WakeLock screenLock;

    /**
     * Path is the input of the next effect and changes after each successful run; VideoPath keeps
     * the raw intent extra.
     */
    private String Path, VideoPath;

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager RecyclerViewLayoutManager;
    LinearLayoutManager linearLayoutManager;

    RecyclerViewAdapter adapter;
    ArrayList<TestingBean> items;

    private ImageView img_back;
    private TextView txtSave;
    Dialog customProgress;

    /**
     * Starts equal to the incoming path and is what Save hands to the next screen.
     */
    private String FinalVideoPath;
    /**
     * The clip the screen opened with; back navigation and playback-error recovery both return to
     * it.
     */
    private String TempVideopath;
    private String soundPath;
    private ProgressDialog progressDialog;

    private boolean isReverse = false;
    private boolean isMirror = false;
    private boolean isFlipVideo = false;


    /**
     * Any exception while loading the banner is swallowed, so the screen still opens without it.
     */
    private void callAdBanner() {
        try {
            LinearLayout ll = findViewById(R.id.linearLayout);
            LoadAds.loadAdmob(getApplicationContext(), ll);

        } catch (Exception e) {

        }
    }


    private void executeFadeInFadeOutCommand() {
        // The name has one-second resolution, and with -y a second run in the same second
        // overwrites the earlier file.
        String outputName = "FadeVideo" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo").mkdirs();
        // This is set before the run starts; a failed run puts it back to Path.
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + outputName;
        // The fade-out starts five seconds before the end, using whole-second duration. For
        // example, 12,800 ms gives 12, so it fades in over 0–5 s and out over 7–12 s. Each path
        // is one argument, spaces and all.
        String[] cmd = {"-y", "-i", Path, "-acodec", "copy", "-vf", "fade=t=in:st=0:d=5,fade=t=out:st=" + (duration - 5) + ":d=5", FinalVideoPath};
        execFFmpegBinary(cmd);

    }

    /**
     * setpts=0.5*PTS halves the video timestamps and atempo=2.0 doubles the audio speed, so a 10 s
     * clip becomes 5 s. Both filtered streams are mapped and re-encoded as mpeg4 at 2097k and 60
     * fps. An input with no audio track leaves [0:a] unmatched, so the run fails and Path stays
     * unchanged.
     */
    private void executeFastMotionVideoCommand() {
        String outputName = "Fast_Effects" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo").mkdirs();
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + outputName;
        String[] cmd = {"-y", "-i", Path, "-filter_complex", "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", FinalVideoPath};
        execFFmpegBinary(cmd);

    }

    /**
     * hflip mirrors every frame left to right, and the frame size stays the same.
     */
    private void executeFlipVideoCommand() {
        String outputName = "FlipVideo" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo").mkdirs();
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + outputName;
        String[] cmd = {"-y", "-i", Path, "-vf", "hflip", FinalVideoPath};
        execFFmpegBinary(cmd);

    }

    private void executeMirrorCommand() {
        String outputName = "Mirror" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo").mkdirs();
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + outputName;
        // split makes two copies of the video, the second is flipped, and hstack puts them side by
        // side, so the output is twice as wide (720 px in gives 1440 px out).
        String[] cmd = {"-y", "-i", Path, "-filter_complex", "split[left][tmp];[tmp]hflip[right];[left][right]hstack", FinalVideoPath};
        execFFmpegBinary(cmd);


    }

    private void executeReverseCommands() {
        String outputName = "Reverse" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo").mkdirs();
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + outputName;
        // Only the video is reversed, and the audio keeps its forward order. The reverse filter
        // holds every frame in memory before writing any, so long clips use a lot of memory.
        String[] cmd = {"-y", "-i", Path, "-vf", "reverse", FinalVideoPath};
        execFFmpegBinary(cmd);
    }

    private void executeSlowMotionVideoCommand() {
        String outputName = "SlowMotion" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo").mkdirs();
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + outputName;
        // The opposite of the fast-motion command: timestamps are doubled and audio runs at half
        // speed, so a 10 s clip becomes 20 s. It has the same audio-track requirement and the same
        // encoder settings.
        String[] cmd = {"-y", "-i", Path, "-filter_complex", "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", FinalVideoPath};
        execFFmpegBinary(cmd);
    }

    private void turnOffScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // the lock may already have expired after its timeout
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
    }

    /**
     * The order here decides the adapter positions that the touch listener in initViews maps to
     * effects: 0 mirror, 1 flip, 2 fast, 3 slow, 4 fade, 5 reverse. Reordering these lines without
     * changing that mapping runs the wrong effect.
     */
    public void AddItemsToRecyclerViewArrayList() {

        items = new ArrayList<TestingBean>();
        items.add(new TestingBean(R.drawable.mirror, getResources().getString(R.string.mirror)));
        items.add(new TestingBean(R.drawable.flip, getResources().getString(R.string.flip)));
        items.add(new TestingBean(R.drawable.fastmotion, getResources().getString(R.string.fastmotion)));
        items.add(new TestingBean(R.drawable.ic_baseline_slow_motion_video_24, getResources().getString(R.string.slowmotion)));
        items.add(new TestingBean(R.drawable.fadeinout, getResources().getString(R.string.fadeinfadeoutvideo)));
        items.add(new TestingBean(R.drawable.reverse2, getResources().getString(R.string.reverse)));


    }

    /**
     * Makes the given file the input of the next effect command.
     */
    public void AssignPath(String pathAssign) {
        this.Path = pathAssign;
    }

    /**
     * Loads the file into the VideoView, loops it, and records its duration. If playback fails,
     * the error dialog's OK switches both playback and Path back to TempVideopath, which drops any
     * applied effects.
     */
    public void PlayVideo(String VideoPath) {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        try {

            Uri video = Uri.fromFile(new File(VideoPath));
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Integer division drops the fraction, so 12,800 ms gives 12.
                    duration = mp.getDuration() / 1000;
                    mp.setLooping(true);
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AlertDialog alert = new AlertDialog.Builder(EditClip.this).create();
                    alert.setTitle("Please Try Again !!");
                    alert.setMessage(" Video Generated Error ");
                    alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PlayVideo(TempVideopath);
                            AssignPath(TempVideopath);
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own and the completion listener is not called.
                    return true;
                }
            });

            try {
                Handler handler = new Handler();
                videoView.start();

                // Hides the controller 100 ms after playback starts so it does not cover the
                // video.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaController.hide();
                    }
                }, 100);
            } catch (NullPointerException exception) {
                exception.printStackTrace();

            }

        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The callback runs once the FFmpeg run ends, in the task's post-execute step on the main
     * thread, which is why it can dismiss the dialog and touch the VideoView.
     */
    public void execFFmpegBinary(String[] cmd) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        executeAsync((executionId, rc) -> {

            Log.d("", String.format("FFmpeg process exited with rc %d.", rc));
            progressDialog.dismiss();
            // On success the output is played and becomes Path, so the next effect takes it as its
            // input.
            if (rc == RETURN_CODE_SUCCESS) {
                Log.d("", "Encode completed successfully.");
                PlayVideo(FinalVideoPath);
                AssignPath(FinalVideoPath);

            } else {
                Log.d("", String.format("Encode failed with rc=%d.---> executionId: %d", rc, executionId));
                // Path is still the last clip that was made, so Save passes that one.
                FinalVideoPath = Path;
                Toast.makeText(getApplicationContext(), "Please Try Again !!", Toast.LENGTH_LONG).show();
            }
        }, cmd);
    }

    /**
     * Uses the thread pool rather than AsyncTask's default serial executor, so runs started in
     * quick succession are not queued behind one another.
     */
    public void executeAsync(ExecuteCallback task, String[] cmd) {
        new AsyncFFmpegExecuteTask(cmd, task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Wires the back and save buttons, hides the custom progress view and its overlay, and builds
     * the effect list. The list items must exist before the adapter is created because the adapter
     * receives them.
     */
    public void initViews() {
        videoView = findViewById(R.id.videoView);
        txtSave = findViewById(R.id.txtSave);
        img_back = findViewById(R.id.ic_back);

        img_back.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        customProgress = findViewById(R.id.progress);
        customProgress.settype(Type.WEDGES);
        customProgress.setdurationTime(100);
        touchOutside = findViewById(R.id.touch_outside);
        customProgress.setVisibility(View.GONE);
        touchOutside.setVisibility(View.GONE);


        recyclerView = findViewById(R.id.recyclerview1);

        RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);
        AddItemsToRecyclerViewArrayList();

        adapter = new RecyclerViewAdapter(getApplicationContext(), items);
        // This horizontal manager replaces the vertical one set a few lines above and is the one
        // the list uses.
        linearLayoutManager = new LinearLayoutManager(EditClip.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Runs the effect matching the tapped list position
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Because onSingleTapUp returns true, onTouchEvent reports true only when a single tap
            // is released. Scrolls, flings and long presses therefore do not start an effect.
            final GestureDetector gestureDetector = new GestureDetector(EditClip.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Returns null for touches that fall between items, and those are ignored.
                selectedChild = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (selectedChild != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int childAdapterPosition = recyclerView.getChildAdapterPosition(selectedChild);
                    // Each branch stops playback before starting the run, so the VideoView is not
                    // still reading the file while FFmpeg processes it.
                    if (childAdapterPosition == 5) {
                        isReverse = true;
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                        }
                        executeReverseCommands();

                    } else if (childAdapterPosition == 0) {
                        isMirror = true;
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                        }
                        executeMirrorCommand();

                    } else if (childAdapterPosition == 1) {
                        isFlipVideo = true;
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                        }
                        executeFlipVideoCommand();

                    } else if (childAdapterPosition == 2) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                        }
                        executeFastMotionVideoCommand();

                    } else if (childAdapterPosition == 3) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                        }
                        executeSlowMotionVideoCommand();

                    } else if (childAdapterPosition == 4) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                        }
                        executeFadeInFadeOutCommand();

                    }

                }
                // The listener never intercepts, so the list still scrolls and its items still
                // receive every event.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

        });


    }

    /**
     * Goes back to EditScreen1 with the opening clip, passed both as a path string and as a file
     * Uri. Any applied effects are left behind, and finish keeps this screen off the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(getApplicationContext(), EditScreen1.class);
        backIntent.putExtra("VideoPath", TempVideopath);
        backIntent.putExtra("uri", Uri.fromFile(new File(TempVideopath)));
        startActivity(backIntent);
        finish();
    }

    /**
     * Back stops playback and then behaves like the system back button. Save starts the
     * interstitial ad and, in either branch, passes FinalVideoPath to the save screen with
     * CLEAR_TOP and closes this one. The branches differ only in stopping playback first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            onBackPressed();
        } else if (id == R.id.txtSave) {
            LoadAds.loadInterstitialAds(getApplicationContext(), EditClip.this);
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
                if (FinalVideoPath != null) {
                    Intent intent1 = new Intent(getApplicationContext(), Save_ShareScreen.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("FinalVideoPath", FinalVideoPath);
                    startActivity(intent1);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Perform Any Action!!!", Toast.LENGTH_LONG).show();
                }
            } else {


                if (FinalVideoPath != null) {

                    Intent intent1 = new Intent(getApplicationContext(), Save_ShareScreen.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("FinalVideoPath", FinalVideoPath);
                    startActivity(intent1);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Perform Any Action!!!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The three paths are set before initViews and PlayVideo because the first playback reads Path
     * and its error recovery reads TempVideopath.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editclip);
        VideoPath = getIntent().getStringExtra("VideoPath");
        Path = VideoPath;
        FinalVideoPath = Path;
        TempVideopath = Path;
        callAdBanner();

        initViews();
        PlayVideo(Path);


    }

    @Override
    protected void onDestroy() {
        turnOffScreen();
        super.onDestroy();
    }

    /**
     * stopPlayback releases the player, and onResume does not restart playback.
     */
    @Override
    protected void onPause() {

        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        turnOnScreen();
        super.onResume();
    }

    /**
     * Creates a new bright-screen wake lock on each resume. ACQUIRE_CAUSES_WAKEUP turns the screen
     * on, and the 60,000 ms timeout ends the lock even if it is never released. A lock from an
     * earlier resume is no longer referenced after this assignment, so only its timeout ends it.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void turnOnScreen() {
        screenLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG"
        );
        screenLock.acquire(60000);
    }
}
