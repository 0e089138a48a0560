// Stand-in for the app's backend server: login and the start-up cmds (splash, update, red-packet button, app
// list, IM token).
package backend;

import backend.Backend.Request;
import backend.State.User;

import java.util.Map;

final class Session implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		switch (request.cmd) {
		case "login":
			return login(request);
		case "querySplash":
			return Backend.ok(State.map(state.seed, "splash"));
		case "appUpdate":
			return appUpdate(request);
		case "querySuperButton":
			return Backend.ok(state.sub(State.map(state.seed, "superButton"), request.user));
		case "commitAllApps":
			request.me().installed = State.list(request.body, "apps");
			return Backend.ok();
		case "queryImToken":
			return imToken(request);
		default:
			return null;
		}
	}

	static Map<String, Object> imToken(Request request) {
		User user = request.me();
		String token = null;
		for (Map.Entry<String, String> entry : request.state.imTokens.entrySet()) {
			if (entry.getValue().equals(user.id)) {
				token = entry.getKey();
			}
		}
		if (token == null) {
			token = State.hex(16, request.state.random);
			request.state.imTokens.put(token, user.id);
		}
		return Backend.ok("token", token, "modify", user.modify);
	}

	/**
	 * The device's user: its device binding wins, then the header's known user, else a new one; a
	 * header naming a user the stand-in doesn't have (an account gone) gets 113: the app clears its data and logs in anew.
	 */
	static Map<String, Object> login(Request request) {
		State state = request.state;
		String device = request.string("deviceId") + "|" + request.string("mac") + "|" + request.string("osId") + "|" + request.string("imsi");
		User user = state.user(state.devices.get(device));
		if (user == null && request.user == null && !State.string(request.envelope, "userId").isEmpty()) {
			throw new Backend.Fail(113, "用户不存在");
		}
		if (user == null) {
			user = request.user != null ? request.user : state.create(request.string("parentId"));
		}
		state.devices.put(device, user.id);
		user.lastTime = state.time();
		return Backend.ok(profile(state, user));
	}

	static Map<String, Object> profile(State state, User user) {
		return State.object("userId", user.id, "status", 1, "insertTime", user.insertTime, "lastTime", user.lastTime,
				"nickName", user.nickName, "realName", user.realName, "phone", user.phone, "mail", user.mail, "qq", user.qq,
				"telpay", user.telpay, "alipay", user.alipay, "bestpay", user.bestpay, "province", user.province, "city", user.city,
				"longitude", user.longitude, "latitude", user.latitude, "addr", user.addr, "baiduChannelId", user.baiduChannelId,
				"baiduUserId", user.baiduUserId, "headImg", state.head(user), "modify", user.modify);
	}

	/** 100 with the seed's version when the client's is older, else 104. */
	static Map<String, Object> appUpdate(Request request) {
		Map<String, Object> update = State.map(request.state.seed, "update");
		if (compare(State.string(request.envelope, "version"), State.string(update, "version")) >= 0) {
			return Backend.code(104);
		}
		return Backend.ok(update);
	}

	static int compare(String version, String other) {
		String[] parts = version.split("\\."), otherParts = other.split("\\.");
		for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
			int part = i < parts.length ? number(parts[i]) : 0;
			int otherPart = i < otherParts.length ? number(otherParts[i]) : 0;
			if (part != otherPart) {
				return part < otherPart ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
