package com.lanlenor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: makes inputs with the machine's ffmpeg, reads outputs with ffprobe, and taps. */
final class Media {
    private Media() {
    }

    static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    /** A test-pattern video with a tone, of the given size and length. */
    static File video(File file, int width, int height, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds,
                "-pix_fmt", "yuv420p", "-shortest", file.getPath());
        return file;
    }

    /** Stream facts of the first video stream, e.g. "width", "height"; or format "duration". */
    static String probe(File file, String entry) throws Exception {
        String section = entry.equals("duration") ? "format=duration" : "stream=" + entry;
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-show_entries", section,
                "-of", "default=noprint_wrappers=1:nokey=1"));
        if (!entry.equals("duration")) command.addAll(Arrays.asList("-select_streams", "v:0"));
        command.add(file.getPath());
        return run(command.toArray(new String[0]));
    }

    /** The RGB colour of one pixel of the first frame. */
    static int[] pixel(File file, int x, int y) throws Exception {
        File png = new File(file.getPath() + ".png");
        run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-i", file.getPath(),
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", png.getPath());
        byte[] rgb = java.nio.file.Files.readAllBytes(png.toPath());
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    /** Within the error that encoding adds to a flat colour. */
    static void assertColour(int expected, int[] rgb) {
        if (differs(expected, rgb)) fail(String.format("expected #%06X, got %s", expected & 0xFFFFFF, Arrays.toString(rgb)));
    }

    static boolean differs(int expected, int[] rgb) {
        return Math.abs(((expected >> 16) & 255) - rgb[0]) > 40 || Math.abs(((expected >> 8) & 255) - rgb[1]) > 40
                || Math.abs((expected & 255) - rgb[2]) > 40;
    }

    /** Runs the main looper until the condition holds, as FFmpeg works on its own thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for FFmpeg's run, after which EditScreen1 opens; returns the file that it is given. */
    static File editorOpensWithOutput(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditScreen1.class.getName(), edit.getComponent().getClassName());
        return new File(((Uri) edit.getParcelableExtra("uri")).getPath());
    }

    /** A finger down and up at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the item at an adapter position of a strip. */
    static void tapItem(androidx.recyclerview.widget.RecyclerView strip, int position) {
        strip.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View item = strip.getLayoutManager().findViewByPosition(position);
        tap(strip, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }
}
