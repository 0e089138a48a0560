// Stand-in for ShareSDK's OnekeyShare. Nothing is sent anywhere: with a platform set it shares
// straight to it, otherwise a plain list of the platforms not hidden, under the share's title, lets
// the user pick one; the share is then reported as completed to the listener on the main thread.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
	private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME,
			SinaWeibo.NAME, TencentWeibo.NAME};
	private static final int ACTION_SHARE = 9;

	private String title;
	private String text;
	private String platform;
	private final List<String> hidden = new ArrayList<String>();
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void setSilent(boolean silent) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * This setter, setImagePath and setUrl drop their argument, unlike ShareSDK, which puts the
	 * link, image and url into the share.
	 */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void addHiddenPlatform(String platform) {
		hidden.add(platform);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(Context context) {
		if (platform != null) {
			shareTo(platform);
			return;
		}
		final List<String> names = new ArrayList<String>();
		for (String name : PLATFORMS) {
			if (!hidden.contains(name)) {
				names.add(name);
			}
		}
		new AlertDialog.Builder(context).setTitle(title).setItems(names.toArray(new String[names.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareTo(names.get(which));
					}
				}).show();
	}

	private void shareTo(String name) {
		final Platform target = new Platform(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Platform.ShareParams params = new Platform.ShareParams();
				params.setText(text);
				if (customizeCallback != null) {
					customizeCallback.onShare(target, params);
				}
				if (callback != null) {
					// Every share ends here as complete, unlike ShareSDK, which calls onError or
					// onCancel when a share fails or is cancelled.
					callback.onComplete(target, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
