/*
 * Runs when the media player finishes preparing. It starts the progress timer, starts or holds
 * playback according to pausedOnPrepare, seeks to the stored position and fills in the duration.
 * On the first prepare after durationReady is cleared, it sets that flag and calls onVideoReady.
 */
package cn.domob.android.video;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoAdView videoAdView;

    PlaybackPreparedListener(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    public void onPrepared(MediaPlayer mp) {
        if (videoAdView.mediaPlayer != null) {
            VideoAdView.logger.info("video prepared");
            videoAdView.startProgressTimer();
            if (videoAdView.pausedOnPrepare) {
                videoAdView.mediaPlayer.pause();
            } else {
                videoAdView.mediaPlayer.start();
            }
            videoAdView.mediaPlayer.seekTo(videoAdView.seekPosition);
            // A known duration above zero is kept, and the player's value replaces it only when
            // positive. For example, a stored 0 and a player reporting 30000 give 30000.
            if (videoAdView.videoDuration <= 0) {
                int dur = videoAdView.mediaPlayer.getDuration();
                if (dur > 0) {
                    videoAdView.videoDuration = dur;
                }
            }
            if (!videoAdView.durationReady) {
                VideoAdView.logger.info("video duration: "
                        + videoAdView.mediaPlayer.getDuration());
                videoAdView.durationReady = true;
                videoAdView.onVideoReady();
            }
        }
    }
}
