// Stand-in for the YouTube player API: why a player failed to start; the stand-in player always starts.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
