/*
 * Supplies a two-page pager for one video. Page 0 is a VideoListFragment set up with that video
 * and a false flag through putVideoArgs. Page 1 is a CommentsFragment that receives the video as a
 * parcelable under the key "video". Titles come from string resources in upper case.
 * FragmentStatePagerAdapter calls getItem whenever it needs a page built, so each call creates a
 * fresh fragment carrying the same video.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.comments.views.CommentsFragment;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoList.views.VideoListFragment;

/**
 * Pager with the related-videos page and the comments page.
 */
public class VideoPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private Video video;

    public VideoPagerAdapter(FragmentManager fm, Context context, Video video) {
        super(fm);
        this.context = context;
        this.video = video;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                VideoListFragment fragment = VideoListFragment.newInstance();
                VideoListFragment.putVideoArgs(fragment, video, false);
                return fragment;
            case 1:
                CommentsFragment comments = new CommentsFragment();
                Bundle args = new Bundle();
                args.putParcelable("video", video);
                comments.setArguments(args);
                return comments;
        }
        // Reached only for positions other than 0 and 1, which getCount never asks for.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; raising it without adding cases yields
        // null pages and titles.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // toUpperCase without arguments uses the device's default locale.
                return context.getString(R.string.related_videos).toUpperCase();
            case 1:
                return context.getString(R.string.comments).toUpperCase();
        }
        return null;
    }
}
