// Stand-in for the app's backend server: the daily sign-in (a month table; one sign-in a day).
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class Sign implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		Map<String, Object> sign = State.map(state.seed, "sign");
		switch (request.cmd) {
		case "queryNewSign":
			User user = request.me();
			return Backend.ok("ruleUrl", State.string(sign, "ruleUrl"), "monthDesc", (calendar(state).get(Calendar.MONTH) + 1) + "月",
					"signDays", days(state, user), "isSign", state.today().equals(user.lastSign) ? 2 : 1, "tasks", State.outs(tasks(state)));
		case "commitNewSign":
			if (request.number("signDays") != days(state, request.me())) {
				Backend.log("commitNewSign: signDays " + request.number("signDays") + ", server has " + days(state, request.user));
			}
			Map<String, Object> task = sign(state, request.me());
			return Backend.ok("success", "y", "tips", "1".equals(task.get("type")) ? "签到成功，+" + task.get("score") + "钻"
					: "签到成功，获得" + task.get("rewardName"));
		case "querySign":
			// the sign-in task (type 1, TaskType.TASK_TYPE_SIGN) of the seed's task id
			if (request.number("type") != 1 || !request.string("taskId").equals(State.string(sign, "_taskId"))) {
				throw new Fail(101, "任务不存在");
			}
			return Backend.ok("rule", State.string(sign, "rule"), "detailId", State.string(sign, "detailId"));
		case "commitSign":
			if (!request.string("detailId").equals(State.string(sign, "detailId"))) {
				throw new Fail(101, "任务不存在");
			}
			Map<String, Object> signed = sign(state, request.me());
			return Backend.ok("score", "1".equals(signed.get("type")) ? signed.get("score") : 0);
		default:
			return null;
		}
	}

	static Calendar calendar(State state) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(state.now());
		return calendar;
	}

	/** Days signed this month. */
	static int days(State state, User user) {
		return state.today().substring(0, 7).equals(user.signMonth) ? user.signDays : 0;
	}

	/** This month's table: one entry a day, repeating the seed's pattern. */
	static List<Map<String, Object>> tasks(State state) {
		Calendar calendar = calendar(state);
		List<Map<String, Object>> pattern = State.maps(State.map(state.seed, "sign"), "pattern");
		List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
		int month = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1;
		for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			Map<String, Object> reward = pattern.get((day - 1) % pattern.size());
			boolean diamonds = State.number(reward, "type") == 1;
			tasks.add(State.object("signId", month * 100 + day, "day", String.valueOf(day), "score", State.number(reward, "score"),
					"type", State.string(reward, "type"), "rewardName", diamonds ? "钻石" : State.string(reward, "rewardName"),
					"rewardDesc", State.string(reward, "rewardDesc"), "picUrl", State.string(reward, "picUrl"),
					"rewardUrl", State.string(reward, "rewardUrl"), "_pool", State.number(reward, "toolPoolId")));
		}
		return tasks;
	}

	/** Signs today: refused if already signed; the next day's reward is diamonds or a prop. */
	static Map<String, Object> sign(State state, User user) {
		if (state.today().equals(user.lastSign)) {
			throw new Fail(101, "今天已经签到");
		}
		int days = days(state, user);
		List<Map<String, Object>> tasks = tasks(state);
		if (days >= tasks.size()) {
			throw new Fail(101, "本月已签满");
		}
		Map<String, Object> task = tasks.get(days);
		user.signMonth = state.today().substring(0, 7);
		user.signDays = days + 1;
		user.lastSign = state.today();
		String id = String.valueOf(task.get("signId"));
		if ("1".equals(task.get("type"))) {
			state.credit(user, State.number(task, "score"), 1, id, "签到第" + (days + 1) + "天");
		} else {
			Map<String, Object> pool = state.pools.get(State.number(task, "_pool"));
			if (pool != null) {
				state.grant(user, pool, 3);
			}
			state.credit(user, 0, 1, id, "签到第" + (days + 1) + "天 " + task.get("rewardName"));
		}
		return State.out(task);
	}
}
