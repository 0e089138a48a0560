package com.android.hzdracom.app.ui.fragment;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.pojo.ShareInfo;

import org.json.JSONObject;

/**
 * Profit of the user on one ad after a share: the row shows it as gained and marks the ad shared.
 */
class SpreadProfitListener extends AgnettyFutureListener {

	final SpreadFragment fragment;
	final int adId;

	SpreadProfitListener(SpreadFragment fragment, int adId) {
		this.fragment = fragment;
		this.adId = adId;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		JSONObject json = (JSONObject) result.getAttach();
		if (json == null || json.optInt("code") != 100) {
			return;
		}
		for (Object o : fragment.ads) {
			ShareInfo info = (ShareInfo) o;
			if (info.adId == adId) {
				info.hasShared = "y";
				JSONObject body = json.optJSONObject("body");
				if (body != null) {
					info.gainedScore = body.optInt("profit");
				}
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
