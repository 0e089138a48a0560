/*
 * Handles the media player's completion event. It marks the VideoAdView's playback finished, stops
 * its timer if running, switches the controls to not-playing and refreshes the view.
 */
package cn.domob.android.video;

import android.media.MediaPlayer;

class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener
{
    final VideoAdView videoAdView;

    PlaybackCompleteListener(VideoAdView videoAdView)
    {
        this.videoAdView = videoAdView;
    }

    @Override
    public void onCompletion( MediaPlayer mp )
    {
        VideoAdView.logger.info( "Video playback is complete" );
        videoAdView.playbackComplete = true;
        if ( videoAdView.isTimerRunning() )
        {
            videoAdView.stopTimer();
        }
        videoAdView.controls.setPlaying( false );
        videoAdView.refresh();

        // The video closes itself unless the settings ask it to stay open after completion.
        if (!videoAdView.settings.keepsOpenOnComplete())
        {
            videoAdView.closeVideo();
        }
    }
}
