// Stand-in for the app's backend server: exchanging diamonds (trade types, details, the submit cmd
// commitTrade, records, the ticker).
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.util.Map;

final class Trade implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		Map<String, Object> trade = State.map(state.seed, "trade");
		switch (request.cmd) {
		case "queryTradeTypes":
			return Backend.ok("score", request.me().score, "left", left(state, request.user), "tradeUrl",
					state.sub(State.string(trade, "tradeUrl"), request.user), "types", State.maps(trade, "types"));
		case "queryExchanges":
			int total = 0;
			for (Map<String, Object> exchange : state.exchanges) {
				total += State.number(exchange, "amount");
			}
			return Backend.ok("exchangeNum", state.exchanges.size(), "total", total, "exchanges", State.page(state.exchanges, 0, 20));
		case "queryTradeDetail":
			Map<String, Object> detail = State.map(State.map(trade, "details"), request.string("tradeId"));
			if (detail.isEmpty()) {
				throw new Fail(101, "兑换类型不存在");
			}
			int count = 0;
			int amount = 0;
			for (Map<String, Object> exchange : state.exchanges) {
				if (State.number(exchange, "type") == request.number("type")) {
					count++;
					amount += State.number(exchange, "amount");
				}
			}
			return Backend.ok("desc", State.string(detail, "desc"), "total", String.valueOf(count), "amount", String.valueOf(amount),
					"details", State.outs(State.maps(detail, "details")));
		case "queryTradeRecords":
			return Backend.ok("records", request.me().trades);
		case "commitTrade":
			return commit(request);
		default:
			return null;
		}
	}

	/** Trades left today. */
	static int left(State state, User user) {
		int count = 0;
		for (Map<String, Object> trade : user.trades) {
			if (State.string(trade, "insertTime").startsWith(state.today())) {
				count++;
			}
		}
		return Math.max(0, state.conf("dailyTrades") - count);
	}

	/** 100 with the balance lowered; 500 not enough diamonds; 501 the detail is not of that type. */
	static Map<String, Object> commit(Request request) {
		State state = request.state;
		User user = request.me();
		Map<String, Object> trade = State.map(state.seed, "trade");
		Map<String, Object> type = null;
		Map<String, Object> detail = null;
		for (Map<String, Object> tradeType : State.maps(trade, "types")) {
			for (Map<String, Object> tradeDetail : State.maps(State.map(State.map(trade, "details"), State.string(tradeType, "tradeId")), "details")) {
				if (request.string("detailId").equals(State.string(tradeDetail, "detailId"))) {
					type = tradeType;
					detail = tradeDetail;
				}
			}
		}
		if (detail == null) {
			throw new Fail(101, "兑换项不存在");
		}
		if (State.number(type, "type") != request.number("type")) {
			throw new Fail(501, "兑换类型错误");
		}
		if (request.string("data0").trim().isEmpty() || (request.number("type") == 2 && request.string("data1").trim().isEmpty())) {
			throw new Fail(502, "请填写账号");
		}
		if (left(state, user) <= 0) {
			throw new Fail(503, "今天的兑换次数已用完");
		}
		int score = State.number(detail, "score");
		if (user.score < score) {
			throw new Fail(500, "钻石不足");
		}
		user.score -= score;
		int amount = State.number(detail, "_amount");
		String desc = State.string(type, "name") + " " + State.string(detail, "name") + " → " + request.string("data0")
				+ (request.string("data1").isEmpty() ? "" : " " + request.string("data1"));
		user.trades.add(0, State.object("recordId", String.valueOf(state.nextRecordId++), "desc", desc, "score", score, "status", 1,
				"insertTime", state.time(), "type", String.valueOf(request.number("type")), "amount", amount));
		state.exchanges.add(0, State.object("nickName", user.name(), "amount", amount, "exchangeTime", state.time(), "type", request.number("type")));
		return Backend.ok("score", user.score, "left", left(state, user));
	}
}
