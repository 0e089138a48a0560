/*
 * Runnable that calls the VideoAdView's restartVideo when run, with no other work.
 */
package cn.domob.android.video;

class RestartRunnable implements Runnable {
    final VideoAdView videoAdView;

    RestartRunnable(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    public void run() {
        videoAdView.restartVideo();
    }
}
