package backend;

import backend.Backend.Cmd;
import backend.Backend.Req;
import backend.State.User;

import java.util.Map;

/** Part of the stand-in for the app's servers: login and start-up cmds (splash, update, red-packet button, app list, IM token). */
final class Session {
  static void register(Map<String, Cmd> m) {
    m.put("login", Session::login);
    m.put("querySplash", r -> Backend.ok(Json.m(r.st.seed, "splash")));
    m.put("appUpdate", Session::appUpdate);
    m.put("querySuperButton", r -> Backend.ok(r.st.sub(Json.m(r.st.seed, "superButton"), r.u)));
    m.put("commitAllApps", r -> {
      r.me().installed = Json.a(r.body, "apps");
      return Backend.ok();
    });
    m.put("queryImToken", r -> {
      User u = r.me();
      String token = null;
      for (Map.Entry<String, String> e : r.st.imTokens.entrySet()) if (e.getValue().equals(u.id)) token = e.getKey();
      if (token == null) r.st.imTokens.put(token = State.hex(16, r.st.random), u.id);
      return Backend.ok("token", token, "modify", u.modify);
    });
  }

  /**
   * The device's user: its device binding wins, then the header's known user, else a new one; a
   * header naming a user the stand-in doesn't have (an account gone) gets 113: the app clears its data and logs in anew.
   */
  static Object login(Req r) {
    State st = r.st;
    String device = r.s("deviceId") + "|" + r.s("mac") + "|" + r.s("osId") + "|" + r.s("imsi");
    User u = st.user(st.devices.get(device));
    if (u == null && r.u == null && !Json.s(r.env, "userId").isEmpty()) throw new Backend.Fail(113, "用户不存在");
    if (u == null) u = r.u != null ? r.u : st.create(r.s("parentId"));
    st.devices.put(device, u.id);
    u.lastTime = st.time();
    return Backend.ok(profile(st, u));
  }

  static Map<String, Object> profile(State st, User u) {
    return Json.o("userId", u.id, "status", 1, "insertTime", u.insertTime, "lastTime", u.lastTime,
        "nickName", u.nickName, "realName", u.realName, "phone", u.phone, "mail", u.mail, "qq", u.qq,
        "telpay", u.telpay, "alipay", u.alipay, "bestpay", u.bestpay, "province", u.province, "city", u.city,
        "longitude", u.longitude, "latitude", u.latitude, "addr", u.addr, "baiduChannelId", u.baiduChannelId,
        "baiduUserId", u.baiduUserId, "headImg", st.head(u), "modify", u.modify);
  }

  /** 100 with the seed's version when the client's is older, else 104. */
  static Object appUpdate(Req r) {
    Map<String, Object> up = Json.m(r.st.seed, "update");
    if (compare(Json.s(r.env, "version"), Json.s(up, "version")) >= 0) return Backend.code(104);
    return Backend.ok(up);
  }

  static int compare(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
      if (p != q) return p < q ? -1 : 1;
    }
    return 0;
  }

  private static int num(String s) {
    try {
      return Integer.parseInt(s.replaceAll("\\D", ""));
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
