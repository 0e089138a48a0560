/*
 * On an avatar click, posts the chosen user's code to ServerConfig.startUrl.
 * WifiboxUserLoginHandler parses the reply and WifiboxLoginListener handles the outcome.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.WifiboxUserLoginHandler;
import com.android.hzdracom.app.pojo.OperationResult;

class WifiboxLoginClickListener implements View.OnClickListener {

	final WifiboxLoginAdapter owner;

	/**
	 * The entry behind this avatar. Its code is sent as the request data and is later saved to
	 * preferences on success.
	 */
	OperationResult user;

	public WifiboxLoginClickListener(WifiboxLoginAdapter owner,
			OperationResult user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// 登录WifiBox
		new HttpFuture
				// 地址
				.Builder(owner.context, "POST").setUrl(ServerConfig.startUrl)
				// 数据
				.setData(user.code).setHandler(WifiboxUserLoginHandler.class)
				.setListener(new WifiboxLoginListener(this)).execute();
	}
}
