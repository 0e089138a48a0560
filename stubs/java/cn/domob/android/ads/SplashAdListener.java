// Stand-in for Domob's SplashAdListener: splash ad events.
package cn.domob.android.ads;

public interface SplashAdListener {
	void onSplashDismiss();

	void onSplashLoadFailed();

	void onSplashPresent();
}
