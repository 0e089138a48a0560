/*
 * Tears down playback: dismisses and drops the dialog if present, releases the player, then
 * notifies that the ad has closed.
 */
package cn.domob.android.video;

class ReleaseVideoRunnable implements Runnable {
    final VideoAdView videoAdView;

    ReleaseVideoRunnable(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    public void run() {
        if (videoAdView.dialog != null) {
            videoAdView.dialog.dismiss();
            videoAdView.dialog = null;
        }
        videoAdView.releasePlayer();
        videoAdView.notifyClosed();
    }
}
