/*
 * Touch listener that forwards each touched view to the VideoAdView.
 */
package cn.domob.android.video;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener
{
    final VideoAdView videoAdView;

    TouchListener( VideoAdView videoAdView )
    {
        this.videoAdView = videoAdView;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        videoAdView.onVideoTouched( view );
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
