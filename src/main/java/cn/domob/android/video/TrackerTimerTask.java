/*
 * Timer task that fires playback-progress reports. Once the position reaches trackDuration, it
 * reports that duration a single time. It also reports each pending position the playhead has
 * passed, and cancels the tracker timer when nothing remains to report.
 */
package cn.domob.android.video;

import java.util.ArrayList;
import java.util.TimerTask;

class TrackerTimerTask extends TimerTask
{
	final VideoAdView videoAdView;
	/**
	 * Positions as Long values in the units of getCurrentPosition, read from the front. They must
	 * be sorted ascending for each one to fire when reached; entries are removed as they are
	 * reported.
	 */
	final ArrayList  pending;

    TrackerTimerTask(VideoAdView videoAdView,ArrayList  pending)
    {
        this.videoAdView = videoAdView;
		this.pending=pending;
    }

    @Override
    public void run()
    {
        if ( videoAdView.mediaPlayer == null || videoAdView.videoData == null )
        {
            return;
        }

        int currPosition = videoAdView.getCurrentPosition();

        if ( videoAdView.trackDuration > 0 && !videoAdView.durationTracked )
        {
            if ( currPosition >= videoAdView.trackDuration )
            {
                videoAdView.reportDuration( videoAdView.trackDuration );
                videoAdView.durationTracked = true;
            }
        }

        // Example: with pending [5000, 10000] at position 7000, only 5000 is reported and [10000]
        // remains.
        while ( pending.size() > 0 && ( Long ) pending.get( 0 ) <= currPosition )
        {
            videoAdView.reportTrack( ( Long ) pending.get( 0 ) );
            pending.remove( 0 );
        }

        if ( ( videoAdView.durationTracked || videoAdView.trackDuration <= 0 )
                && pending.size() == 0)
        {
            videoAdView.trackerTimer.cancel();
        }
    }
}
