// Stand-in for Domob's VideoAdConfig: how a video ad is shown. Every option is off.
package cn.domob.android.video;

class VideoAdConfig {
	static final VideoAdView.Logger logger = VideoAdView.logger;

	private final VideoSettings videoSettings = new VideoSettings();

	boolean keepsOpenOnComplete() {
		return false;
	}

	VideoSettings getVideoSettings() {
		return videoSettings;
	}

	static class VideoSettings {
		boolean hasOverlay() {
			return false;
		}

		boolean hasControlBar() {
			return false;
		}

		/** The ad unit a VideoAction belongs to. */
		static class AdUnit {
		}
	}
}
