/*
 * Embeds a YouTube player that cues the video named by its youtube_url argument and starts
 * playback once the video has loaded. Initialization starts in newInstance for a fresh fragment or
 * in onCreate for a recreated one. The success callback stores the player once and attaches the
 * two listener objects created in onCreate.
 */
package com.dratevik.rrhh.uicore.components.utils;

import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

public class YoutubePlayerFragment extends YouTubePlayerSupportFragment {

    private static final String TAG = "YoutubePlayerFragment";
    /**
     * Request code passed to the initialization error dialog.
     */
    private static final int RQS_ERROR_DIALOG = 1;

    private YouTubePlayer youTubePlayer;
    private YouTubePlayerStateChangeListener playerStateChangeListener;
    private YoutubePlaybackEventListener playbackEventListener;

    /**
     * Stores the argument under youtube_url, which the success callback reads back, then starts
     * initialization at once.
     */
    public static YoutubePlayerFragment newInstance(String urlToSearch) {
        YoutubePlayerFragment youtubePlayerFragment = new YoutubePlayerFragment();

        Bundle arguments = new Bundle();
        arguments.putString("youtube_url",urlToSearch);
        youtubePlayerFragment.setArguments(arguments);
        youtubePlayerFragment.init();

        return youtubePlayerFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        playerStateChangeListener = new YouTubePlayerStateChangeListener();
        playbackEventListener = new YoutubePlaybackEventListener();
        // A recreated fragment does not go through newInstance, so initialization starts here.
        if(bundle != null) {
            init();
        }
    }

    private void init() {
        // Reads the API key from a string resource and registers a callback for the asynchronous
        // initialization result.
        initialize(ThefrhhApplication.getContext().getResources().getString(R.string.google_android_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                // Only an outdated YouTube service gets a dialog offering the update; every other
                // failure is ignored.
                if(errorReason == YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    errorReason.getErrorDialog(getActivity(),RQS_ERROR_DIALOG).show();
                }
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // Keeps only the first player, so a repeated success callback neither re-cues the
                // video nor attaches the listeners twice.
                if(youTubePlayer == null) {
                    youTubePlayer = player;

                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                    youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
                    youTubePlayer.setPlaybackEventListener(playbackEventListener);

                    String url = getArguments().getString("youtube_url");

                    // A restored player resumes its own state, so the video is cued only on a
                    // fresh start. cueVideo loads without playing, and onLoaded then starts
                    // playback.
                    if(!wasRestored) {
                        player.cueVideo(url);
                    }
                }
            }
        });
    }



    private final class YouTubePlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String videoId) {
            // Turns cueing into autoplay: playback starts as soon as the cued video is ready.
            youTubePlayer.play();
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // Player errors are only logged at debug level.
            Log.d(TAG, "onError: " + errorReason.toString());
        }
    }

    /**
     * Every playback callback is empty, so registering this listener has no effect on playback.
     */
    private final class YoutubePlaybackEventListener implements YouTubePlayer.PlaybackEventListener {

        @Override
        public void onBuffering(boolean isBuffering) {

        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onSeekTo(int arg0) {
        }

        @Override
        public void onStopped() {
        }

    }
}
