/*
 * Reacts to a media player error by logging it and delegating to handleError. It also clears
 * durationReady, so the next successful prepare calls onVideoReady again.
 */
package cn.domob.android.video;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final VideoAdView videoAdView;

    PlaybackErrorListener(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    public boolean onError(MediaPlayer mediaplayer, int i, int j) {
        VideoAdView.logger.error("video play error");
        videoAdView.durationReady = false;
        videoAdView.handleError();
        // Returning true marks the error as handled, so the player does not also call its
        // completion listener.
        return true;
    }
}
