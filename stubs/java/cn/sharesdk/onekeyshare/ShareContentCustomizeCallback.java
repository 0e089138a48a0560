// Stand-in for ShareSDK's onekeyshare ShareContentCustomizeCallback: called just before a platform is shared to.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
