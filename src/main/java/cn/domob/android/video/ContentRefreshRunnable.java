/*
 * Wraps a VideoAdView so that running it calls that view's refresh method, nothing more.
 */
package cn.domob.android.video;

class ContentRefreshRunnable implements Runnable {
    final VideoAdView videoAdView;

    ContentRefreshRunnable(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    public void run() {
          videoAdView.refresh();
    }
}
