/*
 * Rebuilds the VideoAdView's content layout from scratch. It stops a running timer, clears all
 * children and re-adds the video surface with its saved layout params. It then adds the overlay
 * and control bar when the video settings enable them, and finally cancels any progress timer.
 */
package cn.domob.android.video;

import cn.domob.android.video.VideoAdConfig.VideoSettings;

class ResetLayoutRunnable implements Runnable {
    final VideoAdView videoAdView;

    ResetLayoutRunnable(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    public void run() {
        if (videoAdView.isTimerRunning())
            videoAdView.stopTimer();
        videoAdView.contentLayout.removeAllViews();
        videoAdView.videoSurface
                .setLayoutParams(videoAdView.surfaceLayoutParams);
        videoAdView.attachView(videoAdView.videoSurface);

        VideoSettings videoSettings = videoAdView.settings.getVideoSettings();

        if (videoSettings.hasOverlay())
            videoAdView.attachView(videoAdView.controls.getOverlayView());

        if (videoSettings.hasControlBar())
            videoAdView.attachView(videoAdView.controls.getControlBar(false));

        if (videoAdView.progressTimer != null)
            videoAdView.progressTimer.cancel();
    }
}
