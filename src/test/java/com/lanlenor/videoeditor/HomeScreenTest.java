/*
 * Robolectric tests for HomeScreen's five pages. Before each test one video is registered with
 * MediaStore, and the tests make their files in the application folder. Helpers launch the app,
 * turn to a page and tap its first tile. The tests check which screen and extras each list opens,
 * the storage-permission message and its request, and the message shown for an empty folder.
 */
package com.lanlenor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanlenor.videoeditor.otherapp.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static final String GALLERY_VIDEO = "/sdcard/DCIM/holiday.mp4";
    /**
     * The folder that Save_ShareScreen copies into and that the lists read.
     */
    private final File folder = new File(Utils.getApplicationFolder());

    @Before
    public void mediaStoreListsOneVideo() {
        // This gallery video lies outside the application folder, and only page 0 is expected to
        // list it.
        MediaStoreProvider.register(GALLERY_VIDEO);
    }

    /** Starts the app as Android's launcher does. */
    static FragmentActivity launch() {
        // The package's launcher Intent, so the test starts whatever activity the manifest
        // declares as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (FragmentActivity) Robolectric.buildActivity(HomeScreen.class, launcher).setup().get();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Pages to a list and returns its view. */
    static View page(FragmentActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Turns the page without a smooth scroll, and idles the looper so that the page's fragment
        // is created before it is looked up.
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).requireView();
    }

    static GridView grid(FragmentActivity home, int position) {
        return page(home, position).findViewById(R.id.grid_view_image_text);
    }

    /** Taps the first tile of a list and returns the Intent that it sends. */
    private static Intent tapFirst(FragmentActivity home, int position) {
        GridView grid = grid(home, position);
        // Each list must hold exactly one tile for the tap to mean anything.
        assertEquals(1, grid.getAdapter().getCount());
        // The cell view comes straight from the adapter, as the grid would draw it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachListShowsItsFilesAndOpensItsScreen() throws Exception {
        File video = Media.video(new File(folder, "saved.mp4"), 160, 120, 1);
        File audio = new File(folder, "voice.mp3");
        // A one-second sine tone serves as the audio file.
        Media.run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=1", audio.getPath());
        File gif = new File(folder, "loop.gif");
        // The GIF is converted from the saved video.
        Media.run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-i", video.getPath(), gif.getPath());
        grantStorage();
        FragmentActivity home = launch();
        // Five pages, one for each entry in TITLES.
        assertEquals(5, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Of the three files, page 1 lists only saved.mp4, and it sends that path to TrimVideo.
        Intent album = tapFirst(home, 1);
        assertOpens(TrimVideo.class, album);
        assertEquals(video.getPath(), album.getStringExtra("VideoPath"));

        Intent videos = tapFirst(home, 2);
        assertOpens(EditScreen1.class, videos);
        // Page 2 opens the editor with a Uri rather than a path.
        assertEquals(Uri.fromFile(video), videos.getParcelableExtra("uri"));

        // The audio list lays out four columns.
        assertEquals(4, grid(home, 3).getNumColumns());
        Intent audios = tapFirst(home, 3);
        assertOpens(Save_ShareScreen.class, audios);
        assertEquals(audio.getPath(), audios.getStringExtra("url"));
        assertTrue(audios.getBooleanExtra("isAudioExtracted", false));

        Intent gifs = tapFirst(home, 4);
        assertOpens(Save_ShareScreen.class, gifs);
        assertEquals(gif.getPath(), gifs.getStringExtra("url"));

        Intent all = tapFirst(home, 0);
        assertOpens(TrimVideo.class, all);
        // Page 0 lists the MediaStore video, not the folder's file.
        assertEquals(GALLERY_VIDEO, all.getStringExtra("VideoPath"));
        // By the end of the taps the home screen is finishing.
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutPermissionTheMessageAsksAndAGrantShowsTheFilesOnce() throws Exception {
        Media.video(new File(folder, "saved.mp4"), 160, 120, 1);
        // Storage permission is not granted in this test.
        FragmentActivity home = launch();
        View list = page(home, 2);
        // Without permission the grid is hidden and the message is shown.
        assertEquals(View.GONE, list.findViewById(R.id.grid_view_image_text).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.noPermissionMsgTV).getVisibility());

        // Tapping the message requests WRITE_EXTERNAL_STORAGE.
        list.findViewById(R.id.noPermissionMsgTV).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        grantStorage();
        // The permission is granted in the shadow application first, so any check that follows the
        // callback passes.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        GridView grid = list.findViewById(R.id.grid_view_image_text);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.noPermissionMsgTV).getVisibility());
        // A count of 1 shows that the grant loaded the file once, not twice.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void anEmptyFolderShowsTheNoVideosMessage() {
        // Permission is granted, but nothing is written to the folder.
        grantStorage();
        View list = page(launch(), 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.noVideosMsgTV).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.grid_view_image_text).getVisibility());
    }
}
