/*
 * Leaves full-screen mode when a dialog is showing. It moves the content layout out of the dialog
 * and dismisses it, then restores the original size and zero margins. Finally it re-adds the
 * content to the view itself and tells the controls it is no longer full screen.
 */
package cn.domob.android.video;

class VideoCloseRunnable implements Runnable {
    final VideoAdView videoAdView;

    VideoCloseRunnable(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    public void run() {
        if (videoAdView.dialog != null) {
            videoAdView.getCurrentPosition();

            videoAdView.detachView(videoAdView.contentLayout);
            videoAdView.dialog.dismiss();
            videoAdView.dialog = null;

            videoAdView.setSize(videoAdView.originalWidth, videoAdView.originalHeight);
            videoAdView.adLayoutParams.topMargin = 0;
            videoAdView.adLayoutParams.leftMargin = 0;

            videoAdView.addView(videoAdView.contentLayout);
            videoAdView.controls.setFullScreen(false);
        }
    }
}
