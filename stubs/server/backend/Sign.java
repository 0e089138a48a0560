package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.State.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's servers: the daily sign-in (a month table; one sign-in a day). */
final class Sign {
  static void register(Map<String, Cmd> m) {
    m.put("queryNewSign", r -> {
      User u = r.me();
      Map<String, Object> s = Json.m(r.st.seed, "sign");
      Calendar c = cal(r.st);
      return Backend.ok("ruleUrl", Json.s(s, "ruleUrl"), "monthDesc", (c.get(Calendar.MONTH) + 1) + "月",
          "signDays", days(r.st, u), "isSign", r.st.today().equals(u.lastSign) ? 2 : 1, "tasks", State.outs(tasks(r.st)));
    });
    m.put("commitNewSign", r -> {
      if (r.i("signDays") != days(r.st, r.me())) Backend.log("commitNewSign: signDays " + r.i("signDays") + ", server has " + days(r.st, r.u));
      Map<String, Object> t = sign(r.st, r.me());
      return Backend.ok("success", "y", "tips", "1".equals(t.get("type")) ? "签到成功，+" + t.get("score") + "钻" : "签到成功，获得" + t.get("rewardName"));
    });
    m.put("querySign", r -> Backend.ok("rule", Json.s(Json.m(r.st.seed, "sign"), "rule"), "detailId", Json.s(Json.m(r.st.seed, "sign"), "detailId")));
    m.put("commitSign", r -> {
      if (!r.s("detailId").equals(Json.s(Json.m(r.st.seed, "sign"), "detailId"))) throw new Fail(101, "任务不存在");
      Map<String, Object> t = sign(r.st, r.me());
      return Backend.ok("score", "1".equals(t.get("type")) ? t.get("score") : 0);
    });
  }

  static Calendar cal(State st) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(st.now());
    return c;
  }

  /** Days signed this month. */
  static int days(State st, User u) { return st.today().substring(0, 7).equals(u.signMonth) ? u.signDays : 0; }

  /** This month's table: one entry a day, repeating the seed's pattern. */
  static List<Map<String, Object>> tasks(State st) {
    Calendar c = cal(st);
    List<Map<String, Object>> pattern = Json.l(Json.m(st.seed, "sign"), "pattern"), l = new ArrayList<Map<String, Object>>();
    int ym = c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
    for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
      Map<String, Object> p = pattern.get((d - 1) % pattern.size());
      boolean diamonds = Json.i(p, "type") == 1;
      l.add(Json.o("signId", ym * 100 + d, "day", String.valueOf(d), "score", Json.i(p, "score"), "type", Json.s(p, "type"),
          "rewardName", diamonds ? "钻石" : Json.s(p, "rewardName"), "rewardDesc", Json.s(p, "rewardDesc"),
          "picUrl", Json.s(p, "picUrl"), "rewardUrl", Json.s(p, "rewardUrl"), "_pool", Json.i(p, "toolPoolId")));
    }
    return l;
  }

  /** Signs today: refused if already signed; the next day's reward is diamonds or a prop. */
  static Map<String, Object> sign(State st, User u) {
    if (st.today().equals(u.lastSign)) throw new Fail(101, "今天已经签到");
    int days = days(st, u);
    List<Map<String, Object>> tasks = tasks(st);
    if (days >= tasks.size()) throw new Fail(101, "本月已签满");
    Map<String, Object> t = tasks.get(days);
    u.signMonth = st.today().substring(0, 7);
    u.signDays = days + 1;
    u.lastSign = st.today();
    String id = String.valueOf(t.get("signId"));
    if ("1".equals(t.get("type"))) st.credit(u, Json.i(t, "score"), 1, id, "签到第" + (days + 1) + "天");
    else {
      Map<String, Object> pool = st.pools.get(Json.i(t, "_pool"));
      if (pool != null) st.grant(u, pool, 3);
      st.credit(u, 0, 1, id, "签到第" + (days + 1) + "天 " + t.get("rewardName"));
    }
    return State.out(t);
  }
}
