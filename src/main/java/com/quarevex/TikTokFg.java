/*
 * A VideoView built in code is the whole fragment view. vodResume and vodpause forward to it and
 * do nothing once it is gone.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import xyz.doikki.videoplayer.player.VideoView;

/** Short-video page: a player filling the page. */
public class TikTokFg extends Fragment {
    private VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(requireContext());
        return videoView;
    }

    public void vodResume() {
        if (videoView != null) videoView.resume();
    }

    public void vodpause() {
        if (videoView != null) videoView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released and set to null when the view is destroyed; the null checks in vodResume and
        // vodpause cover calls made after that.
        videoView.release();
        videoView = null;
    }
}
