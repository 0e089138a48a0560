// Stand-in for Domob's SplashAd: no ad is fetched or shown; the listener is told that loading failed.
package cn.domob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SplashAd {
	public enum SplashMode {
		SplashModeFullScreen
	}

	public SplashAd(Context context, String publisherId, String placementId, SplashMode mode) {
	}

	public void setSplashAdListener(final SplashAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSplashLoadFailed();
			}
		});
	}

	public boolean isSplashAdReady() {
		return false;
	}
}
