/*
 * Dismiss callback for a dialog: it stops the VideoAdView timer, marks its controls paused, then
 * notifies the close listener if one is set.
 */
package cn.domob.android.video;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final VideoAdView videoAdView;

    DialogDismissListener( VideoAdView videoAdView )
    {
        this.videoAdView = videoAdView;
    }

    @Override
    public void onDismiss( DialogInterface dialog )
    {
        videoAdView.stopTimer();
        videoAdView.controls.setPaused( true );
        if ( videoAdView.closeListener != null )
        {
            videoAdView.closeListener.onDialogDismissed();
        }
    }
}
