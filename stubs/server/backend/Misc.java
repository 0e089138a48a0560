package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.State.User;

import java.util.Map;

/** Part of the stand-in for the app's servers: feedback, games, the settings URLs and the Wi-Fi box seat login. */
final class Misc {
  static void register(Map<String, Cmd> m) {
    m.put("feedback", r -> {
      if (r.s("msg").trim().isEmpty()) throw new Fail(101, "内容不能为空");
      r.st.feedback.add(Json.o("userId", r.u == null ? "" : r.u.id, "msg", r.s("msg"), "phone", r.s("phone"), "time", r.st.time()));
      return Backend.ok();
    });
    m.put("queryGames", r -> Backend.ok("games", Json.l(r.st.seed, "games")));
    m.put("queryHelpUrl", r -> Backend.ok(r.st.sub(Json.m(r.st.seed, "help"), r.u)));
    m.put("assistantLogin", r -> {
      User u = r.me();
      int seat = r.i("routeId");
      if (seat < 1 || seat > 9) throw new Fail(101, "座位号错误");
      String key = r.s("routeMac") + "#" + seat, holder = r.st.seats.get(key);
      if (holder != null && !holder.equals(u.id)) throw new Fail(101, "该座位已有人登录");
      r.st.seats.values().remove(u.id);
      r.st.seats.put(key, u.id);
      return Backend.ok("routeId", seat);
    });
  }
}
