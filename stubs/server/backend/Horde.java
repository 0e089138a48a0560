// Stand-in for the app's backend server: the horde (team): summary, members and contacts, remarks, notice,
// ranking.
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Horde implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		switch (request.cmd) {
		case "queryHorde":
			return horde(request);
		case "queryMyHorde":
			User me = request.me();
			List<String> ids = new ArrayList<String>();
			if (state.user(me.parent) != null && !me.team.containsKey(me.parent)) {
				ids.add(me.parent);
			}
			ids.addAll(me.team.keySet());
			List<Object> contacts = new ArrayList<Object>();
			for (String id : State.page(ids, request.number("start"), state.conf("pageSize"))) {
				contacts.add(contact(state, me, id));
			}
			return Backend.ok("notice", me.notice, "hordes", contacts);
		case "queryWaInfo":
			if (state.user(request.string("waUserId")) == null) {
				throw new Fail(101, "用户不存在");
			}
			return Backend.ok(contact(state, request.me(), request.string("waUserId")));
		case "guyRemark":
			if (state.user(request.string("inviteUserId")) == null) {
				throw new Fail(101, "用户不存在");
			}
			request.me().remarks.put(request.string("inviteUserId"), request.string("remark"));
			return Backend.ok();
		case "commitNotice":
			request.me().notice = request.string("notice");
			return Backend.ok();
		case "queryHordeRankIndex":
			User user = request.me();
			return Backend.ok("nickName", user.name(), "totalScore", user.score, "numRank", rank(state, user, 1, 3),
					"waRank", rank(state, user, 2, 3), "totalRank", rank(state, user, 3, 3), "headimg", state.head(user));
		case "queryHordeRank":
			return ranks(request);
		default:
			return null;
		}
	}

	static Map<String, Object> horde(Request request) {
		User user = request.me();
		List<Map<String, Object>> titles = State.maps(State.map(request.state.seed, "horde"), "titles");
		int members = user.team.size();
		int level = 0;
		while (level + 1 < titles.size() && State.number(titles.get(level + 1), "min") <= members) {
			level++;
		}
		Map<String, Object> title = titles.get(level);
		// the level stars, 0 to 5 in halves: half a star per member
		float degree = Math.min(5f, members / 2f);
		List<Object> tools = new ArrayList<Object>();
		for (Map<String, Object> tool : user.tools) {
			if (((Number) tool.get("_until")).longValue() > request.state.now()) {
				tools.add(State.object("iconUrl", tool.get("iconUrl")));
			}
		}
		return Backend.ok("total", user.score, "hordeTotal", request.state.teamProfit(user, null), "num", members,
				"degree", String.format(Locale.US, "%.2f", degree), "myTitle", State.string(title, "title"),
				"titleUrl", State.string(title, "titleUrl"), "badgeUrl", State.string(title, "badgeUrl"), "notice", user.notice, "tools", tools);
	}

	static Map<String, Object> ranks(Request request) {
		final State state = request.state;
		final int type = request.number("type");
		final int date = request.number("dateType");
		List<User> users = new ArrayList<User>(state.users.values());
		Collections.sort(users, new Comparator<User>() {
			public int compare(User one, User other) {
				return metric(state, other, type, date) - metric(state, one, type, date);
			}
		});
		List<Object> ranks = new ArrayList<Object>();
		for (int i = 0; i < users.size(); i++) {
			User user = users.get(i);
			ranks.add(State.object("position", i + 1, "userId", user.id, "nickName", user.name(), "num", metric(state, user, type, date)));
		}
		return Backend.ok("type", type, "dateType", date, "ranks", State.page(ranks, request.number("start"), state.conf("pageSize")));
	}

	static Map<String, Object> contact(State state, User me, String id) {
		User contact = state.user(id);
		String remark = me.remarks.get(id);
		String create = me.team.containsKey(id) ? me.team.get(id) : me.insertTime;
		return State.object("userId", id, "picUrl", state.head(contact), "nickName", contact.name(), "waRemark", remark == null ? "" : remark,
				"create", create, "modify", contact.modify);
	}

	/** type 1 team size, 2 team profit (dateType 1 week, 2 month, else all), 3 balance. */
	static int metric(State state, User user, int type, int date) {
		if (type == 1) {
			return user.team.size();
		}
		if (type == 3) {
			return user.score;
		}
		String since = date == 1 ? State.time(state.daysAgo(7)) : date == 2 ? State.time(state.daysAgo(30)) : "";
		int sum = 0;
		for (Map<String, Object> profit : user.profits) {
			if (State.string(profit, "createTime").compareTo(since) >= 0) {
				sum += State.number(profit, "profit");
			}
		}
		return sum;
	}

	static int rank(State state, User user, int type, int date) {
		int rank = 1;
		int mine = metric(state, user, type, date);
		for (User other : state.users.values()) {
			if (metric(state, other, type, date) > mine) {
				rank++;
			}
		}
		return rank;
	}
}
