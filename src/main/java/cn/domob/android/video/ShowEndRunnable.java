/*
 * Runnable that calls the VideoAdView's showEnd method when run, nothing else.
 */
package cn.domob.android.video;

class ShowEndRunnable implements Runnable {
    final VideoAdView videoAdView;

    ShowEndRunnable(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    public void run() {
        videoAdView.showEnd();
    }
}
