package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.Backend.Req;
import backend.State.User;

import java.util.Map;

/** Part of the stand-in for the app's servers: exchanging diamonds (trade types, details, the submit cmd commitTrade, records, the ticker). */
final class Trade {
  static void register(Map<String, Cmd> m) {
    m.put("queryTradeTypes", r -> Backend.ok("score", r.me().score, "left", left(r.st, r.u), "tradeUrl",
        r.st.sub(Json.s(Json.m(r.st.seed, "trade"), "tradeUrl"), r.u), "types", Json.l(Json.m(r.st.seed, "trade"), "types")));
    m.put("queryExchanges", r -> {
      int total = 0;
      for (Map<String, Object> e : r.st.exchanges) total += Json.i(e, "amount");
      return Backend.ok("exchangeNum", r.st.exchanges.size(), "total", total, "exchanges", State.page(r.st.exchanges, 0, 20));
    });
    m.put("queryTradeDetail", r -> {
      Map<String, Object> d = Json.m(Json.m(Json.m(r.st.seed, "trade"), "details"), r.s("tradeId"));
      if (d.isEmpty()) throw new Fail(101, "兑换类型不存在");
      int n = 0, amount = 0;
      for (Map<String, Object> e : r.st.exchanges)
        if (Json.i(e, "type") == r.i("type")) {
          n++;
          amount += Json.i(e, "amount");
        }
      return Backend.ok("desc", Json.s(d, "desc"), "total", String.valueOf(n), "amount", String.valueOf(amount),
          "details", State.outs(Json.l(d, "details")));
    });
    m.put("queryTradeRecords", r -> Backend.ok("records", r.me().trades));
    m.put("commitTrade", Trade::commit);
  }

  /** Trades left today. */
  static int left(State st, User u) {
    int n = 0;
    for (Map<String, Object> t : u.trades) if (Json.s(t, "insertTime").startsWith(st.today())) n++;
    return Math.max(0, st.conf("dailyTrades") - n);
  }

  /** 100 with the balance lowered; 500 not enough diamonds; 501 the detail is not of that type. */
  static Object commit(Req r) {
    State st = r.st;
    User u = r.me();
    Map<String, Object> trade = Json.m(st.seed, "trade"), type = null, detail = null;
    for (Map<String, Object> t : Json.l(trade, "types"))
      for (Map<String, Object> d : Json.l(Json.m(Json.m(trade, "details"), Json.s(t, "tradeId")), "details"))
        if (r.s("detailId").equals(Json.s(d, "detailId"))) {
          type = t;
          detail = d;
        }
    if (detail == null) throw new Fail(101, "兑换项不存在");
    if (Json.i(type, "type") != r.i("type")) throw new Fail(501, "兑换类型错误");
    if (r.s("data0").trim().isEmpty() || (r.i("type") == 2 && r.s("data1").trim().isEmpty())) throw new Fail(502, "请填写账号");
    if (left(st, u) <= 0) throw new Fail(503, "今天的兑换次数已用完");
    int score = Json.i(detail, "score");
    if (u.score < score) throw new Fail(500, "钻石不足");
    u.score -= score;
    int amount = Json.i(detail, "_amount");
    String desc = Json.s(type, "name") + " " + Json.s(detail, "name") + " → " + r.s("data0") + (r.s("data1").isEmpty() ? "" : " " + r.s("data1"));
    u.trades.add(0, Json.o("recordId", String.valueOf(st.nextRecordId++), "desc", desc, "score", score, "status", 1,
        "insertTime", st.time(), "type", String.valueOf(r.i("type")), "amount", amount));
    st.exchanges.add(0, Json.o("nickName", u.name(), "amount", amount, "exchangeTime", st.time(), "type", r.i("type")));
    return Backend.ok("score", u.score, "left", left(st, u));
  }
}
