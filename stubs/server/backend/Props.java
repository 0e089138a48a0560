package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.Backend.Req;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's servers: props (the store, buying, my props, using one, history, the profit a prop brought). */
final class Props {
  static void register(Map<String, Cmd> m) {
    m.put("queryToolStore", r -> {
      List<Object> l = new ArrayList<Object>();
      for (Map<String, Object> p : r.st.pools.values()) {
        Map<String, Object> o = State.out(p);
        o.put("left", String.valueOf(Json.i(p, "toolNum") - Json.i(p, "buyNum")));
        l.add(o);
      }
      return Backend.ok("score", r.me().score, "tools", l);
    });
    m.put("buyTool", Props::buy);
    m.put("queryMyTool", r -> {
      List<Object> l = new ArrayList<Object>();
      for (Map<String, Object> t : r.me().tools) if (((Number) t.get("_until")).longValue() == 0 || ((Number) t.get("_until")).longValue() > r.st.now()) l.add(State.out(t));
      return Backend.ok("userTools", l);
    });
    m.put("queryToolRecord", r -> Backend.ok("userTools", State.outs(r.me().tools)));
    m.put("toolUse", Props::use);
    m.put("queryToolProfit", r -> {
      Map<String, Object> t = tool(r.me(), r.i("userToolId"));
      @SuppressWarnings("unchecked")
      Map<String, Integer> by = (Map<String, Integer>) t.get("_by");
      List<Map.Entry<String, Integer>> es = new ArrayList<Map.Entry<String, Integer>>(by.entrySet());
      es.sort((a, b) -> b.getValue() - a.getValue());
      List<Object> l = new ArrayList<Object>();
      for (int i = 0; i < es.size(); i++)
        l.add(Json.o("num", i + 1, "userId", Integer.parseInt(es.get(i).getKey()), "nickName", r.st.user(es.get(i).getKey()).name(), "toolScore", es.get(i).getValue()));
      return Backend.ok("profits", State.page(l, r.i("start"), r.st.conf("pageSize")));
    });
  }

  static Map<String, Object> tool(User u, int userToolId) {
    for (Map<String, Object> t : u.tools) if (Json.i(t, "userToolId") == userToolId) return t;
    throw new Fail(101, "道具不存在");
  }

  /** The price (fee; score is the original price) times count off the balance ("f" when short or out of stock); the props arrive unused. */
  static Object buy(Req r) {
    State st = r.st;
    User u = r.me();
    Map<String, Object> pool = st.pools.get(r.i("toolPoolId"));
    int n = r.i("buyNum");
    if (pool == null || n < 1) throw new Fail(101, "购买失败");
    if (Json.i(pool, "toolNum") - Json.i(pool, "buyNum") < n) return Backend.ok("success", "f", "message", "库存不足", "userScore", u.score);
    int cost = Json.i(pool, "fee") * n;
    if (u.score < cost) return Backend.ok("success", "f", "message", "钻石不足", "userScore", u.score);
    u.score -= cost;
    pool.put("buyNum", Json.i(pool, "buyNum") + n);
    for (int i = 0; i < n; i++) st.grant(u, pool, 1);
    return Backend.ok("success", "y", "message", "购买成功", "userScore", u.score);
  }

  /** An unused prop goes in use for its pool's days. */
  static Object use(Req r) {
    State st = r.st;
    Map<String, Object> t = tool(r.me(), r.i("userToolId"));
    if (Json.i(t, "useFlag") == 2) return Backend.ok("success", "f", "message", "道具已使用");
    long until = st.now() + Json.i(t, "_days") * 86400000L;
    t.put("useFlag", "2");
    t.put("useTime", st.time());
    t.put("invalidateTime", State.time(until));
    t.put("_until", until);
    Map<String, Object> pool = st.pools.get(Json.i(t, "toolPoolId"));
    if (pool != null) pool.put("useNum", Json.i(pool, "useNum") + 1);
    return Backend.ok("success", "y", "message", "使用成功");
  }
}
