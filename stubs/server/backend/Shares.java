// Stand-in for the app's backend server: share ads, page share texts and the analytics upload (dataUrl).
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

final class Shares implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		switch (request.cmd) {
		case "queryAdIndex":
			List<Object> ads = new ArrayList<Object>();
			int left = 0;
			for (Map<String, Object> seedAd : State.maps(state.seed, "ads")) {
				Map<String, Object> ad = ad(state, request.me(), seedAd);
				if ("n".equals(ad.get("isFinish"))) {
					left++;
				}
				ads.add(ad);
			}
			return Backend.ok("total", ads.size(), "left", left, "ads", ads);
		case "qryUserAdProfit":
			int[] counts = counts(request.me(), find(state, request.number("adId")));
			return Backend.ok("adId", request.number("adId"), "shareProfit", counts[1], "browseProfit", counts[2], "profit", counts[1] + counts[2]);
		case "shareAd":
			return shareAd(request);
		case "queryShare":
			Map<String, Object> text = State.map(State.map(state.seed, "shareTexts"), request.string("name"));
			if (text.isEmpty()) {
				return Backend.fail(101, "no share text for " + request.string("name"));
			}
			return Backend.ok(state.sub(text, request.user));
		default:
			return null;
		}
	}

	static Map<String, Object> find(State state, int adId) {
		for (Map<String, Object> ad : State.maps(state.seed, "ads")) {
			if (State.number(ad, "adId") == adId) {
				return ad;
			}
		}
		throw new Fail(101, "广告不存在");
	}

	/** The user's counters of an ad: shares, share score earned, browse score earned. */
	static int[] counts(User user, Map<String, Object> ad) {
		int id = State.number(ad, "adId");
		if (!user.ads.containsKey(id)) {
			user.ads.put(id, new int[3]);
		}
		return user.ads.get(id);
	}

	static Map<String, Object> ad(State state, User user, Map<String, Object> seedAd) {
		int[] counts = counts(user, seedAd);
		int max = State.number(seedAd, "maxShareScore");
		Map<String, Object> ad = state.sub(State.out(seedAd), user);
		ad.put("totalShareCount", State.number(seedAd, "totalShareCount") + counts[0]);
		ad.put("readTimes", State.number(seedAd, "readTimes") + counts[2] / Math.max(1, State.number(seedAd, "browseScore")));
		ad.put("partakeNum", State.number(seedAd, "partakeNum") + (counts[0] > 0 ? 1 : 0));
		// the most the user can earn from the ad; the spread list shows it less the user's profit
		ad.put("totalScore", max + State.number(seedAd, "maxBrowseScore"));
		ad.put("isFinish", counts[1] >= max ? "y" : "n");
		// hours until the ad ends (0 once the user's share score is used up)
		ad.put("left", counts[1] >= max ? 0 : State.number(seedAd, "_hours"));
		return ad;
	}

	/** Credits the ad's share score up to its maximum; past it the share counts with score 0. */
	static Map<String, Object> shareAd(Request request) {
		User user = request.me();
		Map<String, Object> ad = find(request.state, request.number("adId"));
		int[] counts = counts(user, ad);
		counts[0]++;
		int add = Math.max(0, Math.min(State.number(ad, "shareScore"), State.number(ad, "maxShareScore") - counts[1]));
		counts[1] += add;
		if (add > 0) {
			request.state.credit(user, add, 12, String.valueOf(request.number("adId")), "分享 " + State.string(ad, "adName"));
		}
		return Backend.ok("score", add);
	}

	/** The analytics upload: browse records earn the ad's browse score up to its maximum. Reply 0000. */
	static String buried(State state, String text) {
		synchronized (state) {
			Map<String, Object> upload;
			try {
				upload = State.parse(text);
			} catch (JSONException e) {
				Backend.log("unreadable analytics: " + text);
				return "1001";
			}
			state.analytics.add(upload);
			User user = state.user(State.string(upload, "userId"));
			if (user == null) {
				return "0000";
			}
			for (Map<String, Object> browse : State.maps(State.map(upload, "event"), "adbrowsers")) {
				Map<String, Object> ad;
				try {
					ad = find(state, State.number(browse, "adId"));
				} catch (Fail unknown) {
					continue;
				}
				int[] counts = counts(user, ad);
				int add = Math.max(0, Math.min(State.number(ad, "browseScore"), State.number(ad, "maxBrowseScore") - counts[2]));
				counts[2] += add;
				if (add > 0) {
					state.credit(user, add, 5, State.string(ad, "adId"), "浏览 " + State.string(ad, "adName"));
				}
			}
			return "0000";
		}
	}
}
