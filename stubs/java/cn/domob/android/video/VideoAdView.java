// Stand-in for Domob's VideoAdView, the player view that the first commit's cn.domob.android.video
// callbacks call back into. Nothing in the app creates it; no ad is fetched and nothing is reported.
package cn.domob.android.video;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Timer;

class VideoAdView extends RelativeLayout {
	static final Logger logger = new Logger();

	/** Logs under the tag "VideoAdView". */
	static class Logger {
		void info(String msg) {
			Log.i("VideoAdView", msg);
		}

		void error(String msg) {
			Log.e("VideoAdView", msg);
		}

		void logException(Exception e) {
			Log.e("VideoAdView", "", e);
		}
	}

	/** Play/pause, remaining time and full-screen state shown over the video. */
	interface Controls {
		void setPaused(boolean paused);

		void setPlaying(boolean playing);

		void setRemainingSeconds(int seconds);

		void setFullScreen(boolean fullScreen);

		View getOverlayView();

		View getControlBar(boolean fullScreen);
	}

	interface CloseListener {
		void onDialogDismissed();
	}

	Controls controls;
	CloseListener closeListener;
	VideoAdConfig settings = new VideoAdConfig();
	boolean playbackComplete, durationReady, pausedOnPrepare, durationTracked;
	MediaPlayer mediaPlayer;
	int seekPosition, videoDuration, trackDuration, originalWidth, originalHeight;
	Timer progressTimer, trackerTimer;
	Dialog dialog;
	ViewGroup contentLayout;
	View videoSurface;
	ViewGroup.LayoutParams surfaceLayoutParams;
	Object videoData;
	RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(0, 0);

	VideoAdView(Context context) {
		super(context);
		contentLayout = new RelativeLayout(context);
		addView(contentLayout);
	}

	void refresh() {
		invalidate();
	}

	void startProgressTimer() {
		stopTimer();
		progressTimer = new Timer();
		progressTimer.schedule(new ProgressTimerTask(this), 0, 1000);
	}

	void stopTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	boolean isTimerRunning() {
		return progressTimer != null;
	}

	void closeVideo() {
		post(new ReleaseVideoRunnable(this));
	}

	void handleError() {
		closeVideo();
	}

	void onVideoReady() {
	}

	boolean isVideoReady() {
		return durationReady;
	}

	int getCurrentPosition() {
		if (mediaPlayer != null) {
			seekPosition = mediaPlayer.getCurrentPosition();
		}
		return seekPosition;
	}

	void releasePlayer() {
		stopTimer();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	void notifyClosed() {
		if (closeListener != null) {
			closeListener.onDialogDismissed();
		}
	}

	void attachView(View view) {
		contentLayout.addView(view);
	}

	void detachView(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	void restartVideo() {
		playbackComplete = false;
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}
	}

	void showEnd() {
		if (controls != null) {
			controls.setPlaying(false);
		}
	}

	void onVideoTouched(View view) {
	}

	void reportDuration(int duration) {
		logger.info("duration " + duration);
	}

	void reportTrack(long position) {
		logger.info("track " + position);
	}

	void setSize(int width, int height) {
		adLayoutParams.width = width;
		adLayoutParams.height = height;
		setLayoutParams(adLayoutParams);
	}
}
