/*
 * Plays a video passed in by path, lets the user pick a clip-art tile from a horizontal strip,
 * drag a 100x100 preview of it over the video, and burns the tile into the video with FFmpeg on
 * Save. Picking a tile writes its bitmap to a PNG and records ClipArtPath, and dragging records
 * xVideo and yVideo. Save reads both, turns the position into overlay coordinates, builds an
 * FFmpeg command and runs it off the main thread. On success the output becomes Path and the
 * activity returns to EditScreen1 with it. On failure FinalVideoPath falls back to Path. A timed
 * screen wake lock is taken on each resume and released on destroy if still held.
 */
package com.lanlenor.videoeditor;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.lanlenor.videoeditor.adapter.AddClipArtAdapter;
import com.lanlenor.videoeditor.bean.TestingBean;
import com.lanlenor.videoeditor.otherapp.Utils;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the back icon and Save, and as the touch listener that drags
 * the clip-art preview.
 */
public class AddClipArt extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Path is the video that plays and that FFmpeg reads as input 0. FinalVideoPath is the output
     * target during an encode, otherwise the last good video. ClipArtPath is the PNG written by
     * copyImage; it stays null until a tile has been saved, and Save refuses to run while it is
     * null.
     */
    private String Path, FinalVideoPath, ClipArtPath;
    private VideoView videoView;

    /**
     * duration is set in whole seconds once the video is prepared. xVideo and yVideo hold the
     * preview's last left and top margins from a drag, and executeAddClipArtCommand turns them
     * into overlay coordinates.
     */
    private int duration, xVideo, yVideo;
    /**
     * Replaced by a new lock on each turnOnScreen call.
     */
    private PowerManager.WakeLock screenLock;
    private TextView txtSave;
    private RecyclerView.LayoutManager RecyclerViewLayoutManager;
    private RecyclerView recyclerView;
    private ImageView img_back, clipArtView;
    private RelativeLayout touchOutside;
    private ViewGroup rootLayout;
    /**
     * Progress view from the layout, shown while FFmpeg runs and hidden in both branches of the
     * result callback.
     */
    private Dialog progressDialog;

    /**
     * Offsets between the finger's raw screen position and the preview's margins, taken at
     * ACTION_DOWN so each move keeps the grab point under the finger.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Tile list in adapter order; entry i holds drawable s-i, and both the tap handler and
     * copyImage rely on that index matching.
     */
    ArrayList<TestingBean> clipArtItems;
    AddClipArtAdapter adapter;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Child under the last intercepted touch, or null when the touch falls between or beyond the
     * tiles.
     */
    View touchedChildView;
    private int imgValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent extra is read under the key "VidepPath" exactly as spelled. FinalVideoPath
        // starts equal to Path, so leaving before any save hands back the source video. initviews
        // must run before PlayVideo because it binds videoView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addclipart);
        Path = getIntent().getStringExtra("VidepPath");
        FinalVideoPath = Path;
        initviews();
        PlayVideo(Path);
    }

    @Override
    protected void onDestroy() {
        // Releases the lock taken in onResume, unless its one-minute timeout has already released
        // it.
        turnOffScreen();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // A fresh lock is acquired on each resume, and each lasts at most one minute.
        turnOnScreen();
        super.onResume();
    }

    /**
     * The lint suppression covers the plain "TAG" wake lock tag, which does not follow lint's
     * "app:tag" naming check.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void turnOnScreen() {
        // turn on screen
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment the lock is acquired.
        screenLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        // The timed acquire releases itself after 60 000 ms, which is why turnOffScreen checks
        // isHeld before releasing.
        screenLock.acquire(60 * 1000L /*1 Minute*/);
    }

    private void turnOffScreen() {
        // Also clears the window's keep-screen-on flag along with the lock.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // the lock may already have expired after its timeout
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
    }

    /**
     * Binds the views, builds the hidden clip-art preview, fills the tile strip and installs tap
     * handling. AddItemsToRecyclerViewArrayList must run before the adapter is built, because the
     * adapter is handed clipArtItems.
     */
    public void initviews() {
        videoView = findViewById(R.id.videoView);
        txtSave = findViewById(R.id.txtSave);
        img_back = findViewById(R.id.ic_back);
        img_back.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        rootLayout = findViewById(R.id.rootlayout);
        // The preview is created in code rather than in the layout and added to rootLayout, so its
        // RelativeLayout margins are what onTouch moves.
        clipArtView = new ImageView(this);
        clipArtView.setBackgroundResource(R.drawable.clipart_001);

        progressDialog = findViewById(R.id.progress);
        progressDialog.settype(Type.WEDGES);
        progressDialog.setdurationTime(100);
        touchOutside = findViewById(R.id.touch_outside);
        progressDialog.gone();
        touchOutside.setVisibility(View.GONE);

        // 100x100 pixels, the same side length as the scale value in the FFmpeg filter.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
        clipArtView.setLayoutParams(layoutParams);
        // Drags on the preview go to onTouch.
        clipArtView.setOnTouchListener(this);
        rootLayout.addView(clipArtView);
        // Stays invisible until a tile is tapped; every selection branch makes it visible.
        clipArtView.setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.recyclerview1);
        // This vertical manager is replaced below by the horizontal one before the adapter is
        // attached, so the strip scrolls sideways.
        RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);
        AddItemsToRecyclerViewArrayList();
        adapter = new AddClipArtAdapter(getApplicationContext(), clipArtItems);
        horizontalLayoutManager = new LinearLayoutManager(AddClipArt.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(adapter);
        // Taps are detected at the RecyclerView level, so the adapter needs no click handling of
        // its own.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onTouchEvent of this detector returns true only for the up event of a tap, when
            // onSingleTapUp returns true. A scroll or fling through the strip therefore selects
            // nothing.
            GestureDetector gestureDetector = new GestureDetector(AddClipArt.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // Both the child lookup and the detector see every intercepted event, so the
                // detector gets the down, move and up of each gesture.
                touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                if (touchedChildView != null && gestureDetector.onTouchEvent(e)) {
                    // The adapter position equals the index into clipArtItems.
                    int position = rv.getChildAdapterPosition(touchedChildView);
                    // Each branch shows the preview, sets its background to tile s-n and writes
                    // that same tile to a PNG through copyImage(n). For example, a tap on the
                    // fourth tile gives position 3, shows s3 and saves s3.
                    if (position == 0) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s0);
                        copyImage(0);
                    } else if (position == 1) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s1);
                        copyImage(1);
                    } else if (position == 2) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s2);
                        copyImage(2);
                    } else if (position == 3) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s3);
                        copyImage(3);
                    } else if (position == 4) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s4);
                        copyImage(4);
                    } else if (position == 5) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s5);
                        copyImage(5);
                    } else if (position == 6) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s6);
                        copyImage(6);
                    } else if (position == 7) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s7);
                        copyImage(7);
                    } else if (position == 8) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s8);
                        copyImage(8);
                    } else if (position == 9) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s9);
                        copyImage(9);
                    } else if (position == 10) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s10);
                        copyImage(10);
                    } else if (position == 11) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s11);
                        copyImage(11);
                    } else if (position == 12) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s12);
                        copyImage(12);
                    } else if (position == 13) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s13);
                        copyImage(13);
                    } else if (position == 14) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s14);
                        copyImage(14);
                    } else if (position == 15) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s15);
                        copyImage(15);
                    } else if (position == 16) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s16);
                        copyImage(16);
                    } else if (position == 17) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s17);
                        copyImage(17);
                    } else if (position == 18) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s18);
                        copyImage(18);
                    } else if (position == 19) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s19);
                        copyImage(19);
                    } else if (position == 20) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s20);
                        copyImage(20);
                    } else if (position == 21) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s21);
                        copyImage(21);
                    } else if (position == 22) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s22);
                        copyImage(22);
                    } else if (position == 23) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s23);
                        copyImage(23);
                    } else if (position == 24) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s24);
                        copyImage(24);
                    } else if (position == 25) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s25);
                        copyImage(25);
                    } else if (position == 26) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s26);
                        copyImage(26);
                    } else if (position == 27) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s27);
                        copyImage(27);
                    } else if (position == 28) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s28);
                        copyImage(28);
                    } else if (position == 29) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s29);
                        copyImage(29);
                    } else if (position == 30) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s30);
                        copyImage(30);
                    } else if (position == 31) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s31);
                        copyImage(31);
                    } else if (position == 32) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s32);
                        copyImage(32);
                    } else if (position == 33) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s33);
                        copyImage(33);
                    } else if (position == 34) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s34);
                        copyImage(34);
                    } else if (position == 35) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s35);
                        copyImage(35);
                    } else if (position == 36) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s36);
                        copyImage(36);
                    } else if (position == 37) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s37);
                        copyImage(37);
                    } else if (position == 38) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s38);
                        copyImage(38);
                    } else if (position == 39) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s39);
                        copyImage(39);
                    } else if (position == 40) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s40);
                        copyImage(40);
                    } else if (position == 41) {
                        clipArtView.setVisibility(View.VISIBLE);
                        clipArtView.setBackgroundResource(R.drawable.s41);
                        copyImage(41);
                    } else {
                        return false;
                    }
                }
                // Returning false even after a selection leaves the events with the RecyclerView,
                // so the strip still scrolls.
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }
        });
    }


    /**
     * Builds 42 entries, s0 through s41, each with an empty text, in the order that the tap
     * handler's positions assume.
     */
    public void AddItemsToRecyclerViewArrayList() {

        clipArtItems = new ArrayList<>();

        clipArtItems.add(new TestingBean(R.drawable.s0, ""));
        clipArtItems.add(new TestingBean(R.drawable.s1, ""));
        clipArtItems.add(new TestingBean(R.drawable.s2, ""));
        clipArtItems.add(new TestingBean(R.drawable.s3, ""));
        clipArtItems.add(new TestingBean(R.drawable.s4, ""));
        clipArtItems.add(new TestingBean(R.drawable.s5, ""));
        clipArtItems.add(new TestingBean(R.drawable.s6, ""));
        clipArtItems.add(new TestingBean(R.drawable.s7, ""));
        clipArtItems.add(new TestingBean(R.drawable.s8, ""));
        clipArtItems.add(new TestingBean(R.drawable.s9, ""));
        clipArtItems.add(new TestingBean(R.drawable.s10, ""));
        clipArtItems.add(new TestingBean(R.drawable.s11, ""));
        clipArtItems.add(new TestingBean(R.drawable.s12, ""));
        clipArtItems.add(new TestingBean(R.drawable.s13, ""));
        clipArtItems.add(new TestingBean(R.drawable.s14, ""));
        clipArtItems.add(new TestingBean(R.drawable.s15, ""));
        clipArtItems.add(new TestingBean(R.drawable.s16, ""));
        clipArtItems.add(new TestingBean(R.drawable.s17, ""));
        clipArtItems.add(new TestingBean(R.drawable.s18, ""));
        clipArtItems.add(new TestingBean(R.drawable.s19, ""));
        clipArtItems.add(new TestingBean(R.drawable.s20, ""));
        clipArtItems.add(new TestingBean(R.drawable.s21, ""));
        clipArtItems.add(new TestingBean(R.drawable.s22, ""));
        clipArtItems.add(new TestingBean(R.drawable.s23, ""));
        clipArtItems.add(new TestingBean(R.drawable.s24, ""));
        clipArtItems.add(new TestingBean(R.drawable.s25, ""));
        clipArtItems.add(new TestingBean(R.drawable.s26, ""));
        clipArtItems.add(new TestingBean(R.drawable.s27, ""));
        clipArtItems.add(new TestingBean(R.drawable.s28, ""));
        clipArtItems.add(new TestingBean(R.drawable.s29, ""));
        clipArtItems.add(new TestingBean(R.drawable.s30, ""));
        clipArtItems.add(new TestingBean(R.drawable.s31, ""));
        clipArtItems.add(new TestingBean(R.drawable.s32, ""));
        clipArtItems.add(new TestingBean(R.drawable.s33, ""));
        clipArtItems.add(new TestingBean(R.drawable.s34, ""));
        clipArtItems.add(new TestingBean(R.drawable.s35, ""));
        clipArtItems.add(new TestingBean(R.drawable.s36, ""));
        clipArtItems.add(new TestingBean(R.drawable.s37, ""));
        clipArtItems.add(new TestingBean(R.drawable.s38, ""));
        clipArtItems.add(new TestingBean(R.drawable.s39, ""));
        clipArtItems.add(new TestingBean(R.drawable.s40, ""));
        clipArtItems.add(new TestingBean(R.drawable.s41, ""));


    }

    public void PlayVideo(String path) {
        MediaController mediaControls = new MediaController(this);
        mediaControls.setAnchorView(videoView);

        try {
            Uri uri = Uri.fromFile(new File(path));
            videoView.setMediaController(mediaControls);
            // Set video link (mp4 format )
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.setOnPreparedListener(mp -> {
                // getDuration is in milliseconds and integer division truncates; for example, 12
                // 750 ms gives 12.
                duration = mp.getDuration() / 1000;
                mp.setLooping(false);
            });
            // Returning true marks the error as handled, so VideoView skips its own default error
            // dialog and shows this one instead.
            videoView.setOnErrorListener((mp, what, extra) -> {
                final AlertDialog alertDialog = new AlertDialog.Builder(AddClipArt.this).create();
                // Setting Dialog Title
                alertDialog.setTitle("Please Try Again !!");
                // Setting Dialog Message
                alertDialog.setMessage(" Video Generated Error ");
                // Setting OK Button
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
                alertDialog.show();
                return true;
            });
            try {
                // The Handler posts to the looper of the calling thread. The controller is hidden
                // 100 ms after start, so the video begins without the controls covering it.
                Handler handler=new Handler();
                videoView.start();
                handler.postDelayed(mediaControls::hide,100);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is a tile index from 0 to 41, not a resource ID. The index selects drawable
     * s-n, whose bitmap is written as a PNG under the Pictures folder's clip directory and added
     * to MediaStore, and ClipArtPath is then set to the file. The tap handler passes only indices
     * 0 to 41.
     */
    public void copyImage(int drawableId) {

        Drawable mDrawable = null;
        try {
            if (drawableId == 0) {
                mDrawable = getResources().getDrawable(R.drawable.s0);
            } else if (drawableId == 1) {
                mDrawable = getResources().getDrawable(R.drawable.s1);
            }else if (drawableId == 2) {
                mDrawable = getResources().getDrawable(R.drawable.s2);
            }else if (drawableId == 3) {
                mDrawable = getResources().getDrawable(R.drawable.s3);
            }else if (drawableId == 4) {
                mDrawable = getResources().getDrawable(R.drawable.s4);
            }else if (drawableId == 5) {
                mDrawable = getResources().getDrawable(R.drawable.s5);
            }else if (drawableId == 6) {
                mDrawable = getResources().getDrawable(R.drawable.s6);
            }else if (drawableId == 7) {
                mDrawable = getResources().getDrawable(R.drawable.s7);
            }else if (drawableId == 8) {
                mDrawable = getResources().getDrawable(R.drawable.s8);
            }else if (drawableId == 9) {
                mDrawable = getResources().getDrawable(R.drawable.s9);
            }else if (drawableId == 10) {
                mDrawable = getResources().getDrawable(R.drawable.s10);
            }else if (drawableId == 11) {
                mDrawable = getResources().getDrawable(R.drawable.s11);
            }else if (drawableId == 12) {
                mDrawable = getResources().getDrawable(R.drawable.s12);
            }else if (drawableId == 13) {
                mDrawable = getResources().getDrawable(R.drawable.s13);
            }else if (drawableId == 14) {
                mDrawable = getResources().getDrawable(R.drawable.s14);
            }else if (drawableId == 15) {
                mDrawable = getResources().getDrawable(R.drawable.s15);
            }else if (drawableId == 16) {
                mDrawable = getResources().getDrawable(R.drawable.s16);
            }else if (drawableId == 17) {
                mDrawable = getResources().getDrawable(R.drawable.s17);
            }else if (drawableId == 18) {
                mDrawable = getResources().getDrawable(R.drawable.s18);
            }else if (drawableId == 19) {
                mDrawable = getResources().getDrawable(R.drawable.s19);
            } else if (drawableId == 20) {
                mDrawable = getResources().getDrawable(R.drawable.s20);
            } else if (drawableId == 21) {
                mDrawable = getResources().getDrawable(R.drawable.s21);
            } else if (drawableId == 22) {
                mDrawable = getResources().getDrawable(R.drawable.s22);
            } else if (drawableId == 23) {
                mDrawable = getResources().getDrawable(R.drawable.s23);
            } else if (drawableId == 24) {
                mDrawable = getResources().getDrawable(R.drawable.s24);
            } else if (drawableId == 25) {
                mDrawable = getResources().getDrawable(R.drawable.s25);
            } else if (drawableId == 26) {
                mDrawable = getResources().getDrawable(R.drawable.s26);
            } else if (drawableId == 27) {
                mDrawable = getResources().getDrawable(R.drawable.s27);
            } else if (drawableId == 28) {
                mDrawable = getResources().getDrawable(R.drawable.s28);
            } else if (drawableId == 29) {
                mDrawable = getResources().getDrawable(R.drawable.s29);
            } else if (drawableId == 30) {
                mDrawable = getResources().getDrawable(R.drawable.s30);
            } else if (drawableId == 31) {
                mDrawable = getResources().getDrawable(R.drawable.s31);
            } else if (drawableId == 32) {
                mDrawable = getResources().getDrawable(R.drawable.s32);
            } else if (drawableId == 33) {
                mDrawable = getResources().getDrawable(R.drawable.s33);
            } else if (drawableId == 34) {
                mDrawable = getResources().getDrawable(R.drawable.s34);
            } else if (drawableId == 35) {
                mDrawable = getResources().getDrawable(R.drawable.s35);
            } else if (drawableId == 36) {
                mDrawable = getResources().getDrawable(R.drawable.s36);
            } else if (drawableId == 37) {
                mDrawable = getResources().getDrawable(R.drawable.s37);
            } else if (drawableId == 38) {
                mDrawable = getResources().getDrawable(R.drawable.s38);
            } else if (drawableId == 39) {
                mDrawable = getResources().getDrawable(R.drawable.s39);
            } else if (drawableId == 40) {
                mDrawable = getResources().getDrawable(R.drawable.s40);
            } else if (drawableId == 41) {
                mDrawable = getResources().getDrawable(R.drawable.s41);
            }
            // The cast requires the resource to decode as a BitmapDrawable, which holds for raster
            // images.
            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();

            // The yyyyMMdd_HHmmss pattern changes once per second. Two picks within the same
            // second produce the same name, and the second write replaces the first file.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            String now = simpleDateFormat.format(new Date());
            String fileName = "AddClip" + now + ".png";

            File path = new File(Utils.getAndroidPicturesFolder().getPath() + "/clip/");
            // mkdirs creates the clip directory and any missing parents, and does nothing when
            // they already exist.
            path.mkdirs();
            String pictureSavedIn = Utils.getAndroidPicturesFolder().getPath() + "/clip/" + fileName;
            File file = new File(pictureSavedIn);
            try (OutputStream fOut = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value has no effect. PNG also keeps the alpha
                // channel, which the filter's format=bgra step carries into the overlay.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }
            // insertImage copies the PNG into the gallery. It throws FileNotFoundException, an
            // IOException, when the file cannot be read, and the catch below handles that like a
            // write failure.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());

            // ClipArtPath is only updated after the write completes. On an IOException it is
            // cleared, so Save asks for a tile instead of burning in an earlier one.
            ClipArtPath = file.getAbsolutePath();
            Log.i("Path==>", "Path==>" + file.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
            ClipArtPath = null;
        }

    }

    @Override
    public void onBackPressed() {
        // Returns to EditScreen1 with both the "VideoPath" and "uri" extras, and without
        // CLEAR_TOP, unlike the back icon.
        Intent intent = new Intent(getApplicationContext(), EditScreen1.class);
        // Passes the source path, or the path of the latest successful save.
        intent.putExtra("VideoPath", FinalVideoPath);
        intent.putExtra("uri", Uri.fromFile(new File(FinalVideoPath)));
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back: {
                // CLEAR_TOP brings an existing EditScreen1 in the task to the front and finishes
                // the activities above it. Only the "uri" extra is passed here.
                Intent intent = new Intent(getApplicationContext(), EditScreen1.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("uri", Uri.fromFile(new File(FinalVideoPath)));
                startActivity(intent);
                finish();
                break;
            }
            case R.id.txtSave: {
                Log.e("ClipART==>", "CLIPARTPATH===>" + ClipArtPath);
                Log.e("ClipART==>", "VideoPAth===>" + Path);
                Log.e("ClipART==>", "xVideo:yVideo: " + xVideo + ":" + yVideo);
                // Without a saved tile there is no second input file, so the encode is not
                // started.
                if (ClipArtPath == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Any Clip Art!!!", Toast.LENGTH_LONG).show();
                    break;
                }
                // Playback is stopped before encoding, and stopPlayback releases the player.
                if (videoView.isPlaying())
                    videoView.stopPlayback();
                executeAddClipArtCommand();
                break;
            }
        }
    }

    /**
     * Shows the progress view and touchOutside, names a timestamped output file, turns the preview
     * margins into overlay coordinates, and builds and starts the FFmpeg command. It returns at
     * once; the result arrives in the callback in execFFmpegBinary.
     */
    private void executeAddClipArtCommand() {
        progressDialog.show();
        touchOutside.setVisibility(View.VISIBLE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String now = simpleDateFormat.format(new Date());
        // Output names use the same once-per-second timestamp as copyImage, so two encodes within
        // one second target the same file, and -y lets the second overwrite it.
        String fileName = "AddSticker" + now + ".mp4";
        // Creates the output directory tree under the Movies folder before FFmpeg writes into it.
        File file = new File(Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo");
        file.mkdirs();
        // From here on FinalVideoPath names the new output; a failed encode puts it back to Path.
        FinalVideoPath = Utils.getAndroidMoviesFolder().getPath() + "/small_video/trimmedVideo/" + fileName;

        // Side length of the square the clip art is scaled to in the filter. It matches the
        // preview's 100x100 layout size.
        int scale = 100;
        //logo concat video
        Log.e("AddClipartCommand", "xVideo:" + xVideo + " yVideo:" + yVideo + "  scaleval:" + scale);
        // The preview's margins are shifted by 100 on x and 156 on y, but only on axes that
        // qualify. With x <= 0 and y != 0 only y moves, and with y <= 0 and x != 0 only x moves.
        // When both are >= 0 and one is positive, both move. For example, margins 300,400 give
        // overlay 200:244, margins -20,50 give -20:-106, and 0,0 stays 0:0. The fields themselves
        // are changed.
        if (xVideo <= 0 && yVideo != 0) {
            yVideo = yVideo - 156;
        } else if (yVideo <= 0 && xVideo != 0) {
            xVideo = xVideo - 100;
        } else if (xVideo > 0 || yVideo > 0) {
            if (xVideo >= 0 && yVideo >= 0) {
                xVideo = xVideo - 100;
                yVideo = yVideo - 156;
            }
        }

        Log.e("AddClipartCommand", "xVideo:" + xVideo + " yVideo:" + yVideo + "  scaleval:" + scale);
        // Clip art is input 1. It goes to bgra so its alpha survives, is rotated by 0 degrees with
        // a transparent fill (c=none), and is scaled to a square of side scale. With 100 that is
        // scale=100:100, matching the 100x100 preview. It is then overlaid on input 0 at
        // xVideo:yVideo.
        String filterComplex = "[1:v]format=bgra,rotate=0*PI/180:c=none:ow=rotw(0*PI/180):oh=roth(0*PI/180)[rotate];[rotate]scale=" + scale
                + ":" + scale + "[scale];[0:v][scale]overlay=" + xVideo + ":" + yVideo;

        // -y overwrites an existing output file, and -codec:a copy passes the audio through
        // without re-encoding. The clip art is read from ClipArtPath, so Save runs this only once
        // a tile has been picked. Each path is one argument, spaces and all.
        String[] addClipArtCommand = {"-y", "-i", Path, "-i", ClipArtPath, "-filter_complex", filterComplex, "-codec:a", "copy", FinalVideoPath};
        // The paths are passed to FFmpeg as separate array elements, so spaces in them are not
        // split.
        Log.e("AddStickerCommand", "VideoPath:" + Path + "====>ClipArtPath:" + ClipArtPath);
        // Runs asynchronously; the progress view stays up until the callback hides it.
        execFFmpegBinary(addClipArtCommand);
    }

    /**
     * Starts the command and handles its return code. AsyncFFmpegExecuteTask delivers the callback
     * from AsyncTask's onPostExecute, which runs on the main thread, so the callback can update
     * views and start activities directly.
     */
    public void execFFmpegBinary(final String[] command) {
        executeAsync((executionId, returnCode) -> {
            Log.d("", String.format("FFmpeg process exited with rc %d.", returnCode));
            // Return code 0 means FFmpeg finished successfully. Any other value frees the screen
            // and keeps the last good video.
            if (returnCode == RETURN_CODE_SUCCESS) {

                Log.d("", "Encode completed successfully.");
                // Plays the new file, then makes it the input Path, so a later run would start
                // from the result.
                PlayVideo(FinalVideoPath);
                Path = FinalVideoPath;
                progressDialog.gone();
                touchOutside.setVisibility(View.GONE);
                // After a 100 ms delay, returns to EditScreen1. The "VideoPath" and
                // "FinalVideoPath" extras are both the output file at this point, and "uri" points
                // to it too.
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(getApplicationContext(), EditScreen1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("VideoPath", Path);
                    intent.putExtra("FinalVideoPath", FinalVideoPath);
                    intent.putExtra("uri", Uri.fromFile(new File(FinalVideoPath)));
                    startActivity(intent);
                    finish();
                }, 100);
            } else {
                Log.d("", String.format("Encode failed with rc=%d.---> executionId: %d", returnCode, executionId));
                // Resets the output target to the unchanged input, so back navigation returns the
                // last good video.
                FinalVideoPath = Path;
                progressDialog.gone();
                touchOutside.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Please Try Again !!", Toast.LENGTH_LONG).show();
            }
        }, command);
    }

    /**
     * Runs the FFmpeg task on AsyncTask's thread pool instead of the default serial executor, so
     * it does not wait behind other AsyncTasks.
     */
    public void executeAsync(final ExecuteCallback executeCallback, final String[] command) {

        new AsyncFFmpegExecuteTask(command, executeCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Drags the preview by rewriting its left and top margins. Raw screen coordinates are used, so
     * the view's own movement does not shift the reference. For example, with margins 50,80 and a
     * finger down at raw 120,300, the deltas are 70,220. A move to raw 200,350 then gives margins
     * 130,130, which are stored in xVideo and yVideo.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        Log.e("X:Y", "onTouch: " + X + ":" + Y);
        // ACTION_MASK strips the pointer-index bits, so multi-touch actions compare against the
        // base constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                break;
            // A second finger is ignored; only the first pointer's down and moves reposition the
            // preview.
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                layoutParams.leftMargin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                // These margins are in rootLayout pixels and are what Save later converts into
                // overlay coordinates.
                xVideo = layoutParams.leftMargin;
                yVideo = layoutParams.topMargin;
                view.setLayoutParams(layoutParams);
                break;
        }
        rootLayout.invalidate();
        // Consuming every event keeps the rest of the gesture, including each ACTION_MOVE, coming
        // to this listener.
        return true;
    }
}
