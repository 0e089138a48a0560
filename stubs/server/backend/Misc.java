// Stand-in for the app's backend server: feedback, games, the settings URLs and the Wi-Fi box seat login.
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.util.Map;

final class Misc implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		switch (request.cmd) {
		case "feedback":
			if (request.string("msg").trim().isEmpty()) {
				throw new Fail(101, "内容不能为空");
			}
			state.feedback.add(State.object("userId", request.user == null ? "" : request.user.id, "msg", request.string("msg"),
					"phone", request.string("phone"), "time", state.time()));
			return Backend.ok();
		case "queryGames":
			return Backend.ok("games", State.maps(state.seed, "games"));
		case "queryHelpUrl":
			return Backend.ok(state.sub(State.map(state.seed, "help"), request.user));
		case "assistantLogin":
			User user = request.me();
			int seat = request.number("routeId");
			if (seat < 1 || seat > 9) {
				throw new Fail(101, "座位号错误");
			}
			String key = request.string("routeMac") + "#" + seat;
			String holder = state.seats.get(key);
			if (holder != null && !holder.equals(user.id)) {
				throw new Fail(101, "该座位已有人登录");
			}
			state.seats.values().remove(user.id);
			state.seats.put(key, user.id);
			return Backend.ok("routeId", seat);
		default:
			return null;
		}
	}
}
