// Stand-in for the YouTube player API: a player that keeps the id of the video it is given and plays nothing.
package com.google.android.youtube.player;

public final class YouTubePlayer {
    private String videoId;

    YouTubePlayer() {
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
