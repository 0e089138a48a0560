// Stand-in for the app's backend server: props (the store, buying, my props, using one, history, the profit a
// prop brought).
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Props implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		switch (request.cmd) {
		case "queryToolStore":
			List<Object> store = new ArrayList<Object>();
			for (Map<String, Object> pool : state.pools.values()) {
				Map<String, Object> item = State.out(pool);
				item.put("left", String.valueOf(State.number(pool, "toolNum") - State.number(pool, "buyNum")));
				store.add(item);
			}
			return Backend.ok("score", request.me().score, "tools", store);
		case "buyTool":
			return buy(request);
		case "queryMyTool":
			List<Object> mine = new ArrayList<Object>();
			for (Map<String, Object> tool : request.me().tools) {
				long until = ((Number) tool.get("_until")).longValue();
				if (until == 0 || until > state.now()) {
					mine.add(State.out(tool));
				}
			}
			return Backend.ok("userTools", mine);
		case "queryToolRecord":
			return Backend.ok("userTools", State.outs(request.me().tools));
		case "toolUse":
			return use(request);
		case "queryToolProfit":
			return profit(request);
		default:
			return null;
		}
	}

	/** The users the prop earned from, most first. */
	static Map<String, Object> profit(Request request) {
		Map<String, Object> tool = tool(request.me(), request.number("userToolId"));
		@SuppressWarnings("unchecked")
		Map<String, Integer> by = (Map<String, Integer>) tool.get("_by");
		List<Map.Entry<String, Integer>> earners = new ArrayList<Map.Entry<String, Integer>>(by.entrySet());
		Collections.sort(earners, new Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> one, Map.Entry<String, Integer> other) {
				return other.getValue() - one.getValue();
			}
		});
		List<Object> profits = new ArrayList<Object>();
		for (int i = 0; i < earners.size(); i++) {
			String userId = earners.get(i).getKey();
			profits.add(State.object("num", i + 1, "userId", Integer.parseInt(userId), "nickName", request.state.user(userId).name(),
					"toolScore", earners.get(i).getValue()));
		}
		return Backend.ok("profits", State.page(profits, request.number("start"), request.state.conf("pageSize")));
	}

	static Map<String, Object> tool(User user, int userToolId) {
		for (Map<String, Object> tool : user.tools) {
			if (State.number(tool, "userToolId") == userToolId) {
				return tool;
			}
		}
		throw new Fail(101, "道具不存在");
	}

	/** The price (fee; score is the original price) times count off the balance ("f" when short or out of stock); the props arrive unused. */
	static Map<String, Object> buy(Request request) {
		State state = request.state;
		User user = request.me();
		Map<String, Object> pool = state.pools.get(request.number("toolPoolId"));
		int count = request.number("buyNum");
		if (pool == null || count < 1) {
			throw new Fail(101, "购买失败");
		}
		if (State.number(pool, "toolNum") - State.number(pool, "buyNum") < count) {
			return Backend.ok("success", "f", "message", "库存不足", "userScore", user.score);
		}
		int cost = State.number(pool, "fee") * count;
		if (user.score < cost) {
			return Backend.ok("success", "f", "message", "钻石不足", "userScore", user.score);
		}
		user.score -= cost;
		pool.put("buyNum", State.number(pool, "buyNum") + count);
		for (int i = 0; i < count; i++) {
			state.grant(user, pool, 1);
		}
		return Backend.ok("success", "y", "message", "购买成功", "userScore", user.score);
	}

	/** An unused prop goes in use for its pool's days. */
	static Map<String, Object> use(Request request) {
		State state = request.state;
		Map<String, Object> tool = tool(request.me(), request.number("userToolId"));
		if (State.number(tool, "useFlag") == 2) {
			return Backend.ok("success", "f", "message", "道具已使用");
		}
		long until = state.now() + State.number(tool, "_days") * 86400000L;
		tool.put("useFlag", "2");
		tool.put("useTime", state.time());
		tool.put("invalidateTime", State.time(until));
		tool.put("_until", until);
		Map<String, Object> pool = state.pools.get(State.number(tool, "toolPoolId"));
		if (pool != null) {
			pool.put("useNum", State.number(pool, "useNum") + 1);
		}
		return Backend.ok("success", "y", "message", "使用成功");
	}
}
