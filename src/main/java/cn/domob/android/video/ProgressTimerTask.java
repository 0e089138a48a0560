/*
 * Periodic timer task that pushes the remaining playback time, in whole seconds, to the controls
 * while the video is ready. Once the player field is null, it cancels and clears the progress
 * timer itself.
 */
package cn.domob.android.video;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
    final VideoAdView videoAdView;

    ProgressTimerTask(VideoAdView videoAdView)
    {
        this.videoAdView = videoAdView;
    }

    @Override
    public void run()
    {
        try
        {
            if ( videoAdView.mediaPlayer != null )
            {
                if ( videoAdView.isVideoReady() )
                {
                    int duration = videoAdView.mediaPlayer.getDuration();
                    int position = videoAdView.getCurrentPosition();
                    // Integer division truncates: a duration of 30000 at position 12500 gives
                    // 17500 / 1000 = 17.
                    int remaining = ( duration - position ) / 1000;
                    videoAdView.controls.setRemainingSeconds( remaining );
                }
            }
            else
            {
                videoAdView.progressTimer.cancel();
                videoAdView.progressTimer = null;
            }
        }
        catch ( Exception e )
        {
           // Exceptions are logged here rather than thrown, because an exception escaping run
           // would terminate the Timer's thread.
           VideoAdView.logger.logException( e );
        }
    }
}
