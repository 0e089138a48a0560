package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's servers: the horde (team): summary, members and contacts, remarks, notice, ranking. */
final class Horde {
  static void register(Map<String, Cmd> m) {
    m.put("queryHorde", r -> {
      User u = r.me();
      List<Map<String, Object>> titles = Json.l(Json.m(r.st.seed, "horde"), "titles");
      int n = u.team.size(), lv = 0;
      while (lv + 1 < titles.size() && Json.i(titles.get(lv + 1), "min") <= n) lv++;
      Map<String, Object> t = titles.get(lv);
      float degree = Math.min(5f, n / 2f); // the level stars, 0 to 5 in halves: half a star per member
      List<Object> tools = new ArrayList<Object>();
      for (Map<String, Object> p : u.tools)
        if (((Number) p.get("_until")).longValue() > r.st.now()) tools.add(Json.o("iconUrl", p.get("iconUrl")));
      return Backend.ok("total", u.score, "hordeTotal", r.st.teamProfit(u, null), "num", n,
          "degree", String.format(java.util.Locale.US, "%.2f", degree), "myTitle", Json.s(t, "title"),
          "titleUrl", Json.s(t, "titleUrl"), "badgeUrl", Json.s(t, "badgeUrl"), "notice", u.notice, "tools", tools);
    });
    m.put("queryMyHorde", r -> {
      User u = r.me();
      List<String> ids = new ArrayList<String>();
      if (r.st.user(u.parent) != null && !u.team.containsKey(u.parent)) ids.add(u.parent);
      ids.addAll(u.team.keySet());
      List<Object> l = new ArrayList<Object>();
      for (String id : State.page(ids, r.i("start"), r.st.conf("pageSize"))) l.add(contact(r.st, u, id));
      return Backend.ok("notice", u.notice, "hordes", l);
    });
    m.put("queryWaInfo", r -> {
      if (r.st.user(r.s("waUserId")) == null) throw new Fail(101, "用户不存在");
      return Backend.ok(contact(r.st, r.me(), r.s("waUserId")));
    });
    m.put("guyRemark", r -> {
      if (r.st.user(r.s("inviteUserId")) == null) throw new Fail(101, "用户不存在");
      r.me().remarks.put(r.s("inviteUserId"), r.s("remark"));
      return Backend.ok();
    });
    m.put("commitNotice", r -> {
      r.me().notice = r.s("notice");
      return Backend.ok();
    });
    m.put("queryHordeRankIndex", r -> {
      User u = r.me();
      return Backend.ok("nickName", u.name(), "totalScore", u.score, "numRank", rank(r.st, u, 1, 3), "waRank", rank(r.st, u, 2, 3),
          "totalRank", rank(r.st, u, 3, 3), "headimg", r.st.head(u));
    });
    m.put("queryHordeRank", r -> {
      List<User> us = new ArrayList<User>(r.st.users.values());
      final int type = r.i("type"), date = r.i("dateType");
      final State st = r.st;
      us.sort((a, b) -> metric(st, b, type, date) - metric(st, a, type, date));
      List<Object> l = new ArrayList<Object>();
      for (int i = 0; i < us.size(); i++)
        l.add(Json.o("position", i + 1, "userId", us.get(i).id, "nickName", us.get(i).name(), "num", metric(st, us.get(i), type, date)));
      return Backend.ok("type", type, "dateType", date, "ranks", State.page(l, r.i("start"), r.st.conf("pageSize")));
    });
  }

  static Map<String, Object> contact(State st, User me, String id) {
    User c = st.user(id);
    String remark = me.remarks.get(id);
    String create = me.team.containsKey(id) ? me.team.get(id) : me.insertTime;
    return Json.o("userId", id, "picUrl", st.head(c), "nickName", c.name(), "waRemark", remark == null ? "" : remark,
        "create", create, "modify", c.modify);
  }

  /** type 1 team size, 2 team profit (dateType 1 week, 2 month, else all), 3 balance. */
  static int metric(State st, User u, int type, int date) {
    if (type == 1) return u.team.size();
    if (type == 3) return u.score;
    String since = date == 1 ? State.time(st.daysAgo(7)) : date == 2 ? State.time(st.daysAgo(30)) : "";
    int s = 0;
    for (Map<String, Object> p : u.profits) if (Json.s(p, "createTime").compareTo(since) >= 0) s += Json.i(p, "profit");
    return s;
  }

  static int rank(State st, User u, int type, int date) {
    int r = 1, mine = metric(st, u, type, date);
    for (User o : st.users.values()) if (metric(st, o, type, date) > mine) r++;
    return r;
  }
}
