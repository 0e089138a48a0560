/*
 * Acts on the WifiBox login reply, reaching the context and activity through owner.owner. A Bundle
 * code of 100 saves the user's code as text, opens WifiBoxAppActivity and finishes the login
 * activity. Code 101 and any exception show the login-failure toast. Other codes, or a null
 * Bundle, do nothing.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

class WifiboxLoginListener extends AgnettyFutureListener {

	final WifiboxLoginClickListener owner;

	WifiboxLoginListener(WifiboxLoginClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);

		Bundle attach = (Bundle) result.getAttach();
		if (attach != null) {
			int code = attach.getInt("code");
			if (code == 100) {
				// 登录成功保存用户选择
				AppPrefs.setWifiboxLoginUser(owner.owner.context
						, owner.user.code+"");
				// 进入WifiBox商店
				Intent intent = new Intent(owner.owner.context,
						WifiBoxAppActivity.class);
				owner.owner.context.startActivity(intent);
				// Finishing after startActivity takes the login screen off the back stack, so Back
				// from the store does not return to it.
				owner.owner.activity.finish();
			} else if (code == 101) {
				TaskUtil.showToast(owner.owner.context, R.string.wifibox_login_fail);
			}
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		TaskUtil.showToast(owner.owner.context, R.string.wifibox_login_fail);
	}
}
