// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served). A plain player:
// once started it reports success and hands over a player that loads a cued video at once and starts it on
// play(); its view shows the cued video's id as text, in place of the video.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;
    private TextView view;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onInitializationSuccess(this, new Player(), false);
            listener = null;
        }
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;

        public void setPlayerStyle(PlayerStyle style) {
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        public void cueVideo(String videoId) {
            view.setText(videoId);
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
        }

        public void play() {
            stateListener.onVideoStarted();
        }
    }
}
