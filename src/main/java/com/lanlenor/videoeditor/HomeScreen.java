/*
 * Shows five lists as the pages of one ViewPager. The adapter creates each page's fragment by
 * position, takes the page count from TITLES and takes each tab title from the matching string
 * resource. TITLES and the switch in getItem must therefore list the pages in the same order.
 */
package com.lanlenor.videoeditor;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlenor.videoeditor.fragment.AudioListingFragment;
import com.lanlenor.videoeditor.fragment.GIFlistingFragment;
import com.lanlenor.videoeditor.fragment.VideoListingFragment;

/**
 * The launcher: the five lists as pages of one screen.
 */
public class HomeScreen extends FragmentActivity {
    /**
     * Page titles in page order; the array's five entries set the page count.
     */
    private static final int[] TITLES = {R.string.all_videos, R.string.album, R.string.my_videos, R.string.my_audio, R.string.my_gifs};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homescreen);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page in view is resumed, and the
        // other pages are held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new AllImage();
                    case 1: return new Album();
                    case 2: return new VideoListingFragment();
                    case 3: return new AudioListingFragment();
                    // Position 4, the last page, falls through to here and gets the GIF list.
                    default: return new GIFlistingFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
    }
}
