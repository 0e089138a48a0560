package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.Backend.Req;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's servers: share ads, page share texts and the analytics upload (dataUrl). */
final class Shares {
  static void register(Map<String, Cmd> m) {
    m.put("queryAdIndex", r -> {
      List<Object> ads = new ArrayList<Object>();
      int left = 0;
      for (Map<String, Object> a : Json.l(r.st.seed, "ads")) {
        Map<String, Object> o = ad(r.st, r.me(), a);
        if ("n".equals(o.get("isFinish"))) left++;
        ads.add(o);
      }
      return Backend.ok("total", ads.size(), "left", left, "ads", ads);
    });
    m.put("qryUserAdProfit", r -> {
      int[] s = counts(r.me(), find(r.st, r.i("adId")));
      return Backend.ok("adId", r.i("adId"), "shareProfit", s[1], "browseProfit", s[2], "profit", s[1] + s[2]);
    });
    m.put("shareAd", Shares::shareAd);
    m.put("queryShare", r -> {
      Map<String, Object> t = Json.m(Json.m(r.st.seed, "shareTexts"), r.s("name"));
      if (t.isEmpty()) return Backend.fail(101, "no share text for " + r.s("name"));
      return Backend.ok(r.st.sub(t, r.u));
    });
  }

  static Map<String, Object> find(State st, int adId) {
    for (Map<String, Object> a : Json.l(st.seed, "ads")) if (Json.i(a, "adId") == adId) return a;
    throw new Fail(101, "广告不存在");
  }

  /** The user's counters of an ad: shares, share score earned, browse score earned. */
  static int[] counts(User u, Map<String, Object> a) {
    int id = Json.i(a, "adId");
    if (!u.ads.containsKey(id)) u.ads.put(id, new int[3]);
    return u.ads.get(id);
  }

  static Map<String, Object> ad(State st, User u, Map<String, Object> a) {
    int[] s = counts(u, a);
    int max = Json.i(a, "maxShareScore");
    Map<String, Object> o = st.sub(State.out(a), u);
    o.put("totalShareCount", Json.i(a, "totalShareCount") + s[0]);
    o.put("readTimes", Json.i(a, "readTimes") + s[2] / Math.max(1, Json.i(a, "browseScore")));
    o.put("partakeNum", Json.i(a, "partakeNum") + (s[0] > 0 ? 1 : 0));
    // the most the user can earn from the ad; the spread list shows it less the user's profit
    o.put("totalScore", max + Json.i(a, "maxBrowseScore"));
    o.put("isFinish", s[1] >= max ? "y" : "n");
    // hours until the ad ends (0 once the user's share score is used up)
    o.put("left", s[1] >= max ? 0 : Json.i(a, "_hours"));
    return o;
  }

  /** Credits the ad's share score up to its maximum; past it the share counts with score 0. */
  static Object shareAd(Req r) {
    User u = r.me();
    Map<String, Object> a = find(r.st, r.i("adId"));
    int[] s = counts(u, a);
    s[0]++;
    int add = Math.max(0, Math.min(Json.i(a, "shareScore"), Json.i(a, "maxShareScore") - s[1]));
    s[1] += add;
    if (add > 0) r.st.credit(u, add, 12, String.valueOf(r.i("adId")), "分享 " + Json.s(a, "adName"));
    return Backend.ok("score", add);
  }

  /** The analytics upload: browse records earn the ad's browse score up to its maximum. Reply 0000. */
  @SuppressWarnings("unchecked")
  static String buried(State st, String text) {
    synchronized (st) {
      Map<String, Object> m;
      try {
        m = (Map<String, Object>) Json.parse(text);
      } catch (RuntimeException e) {
        Backend.log("unreadable analytics: " + text);
        return "1001";
      }
      st.analytics.add(m);
      User u = st.user(Json.s(m, "userId"));
      for (Map<String, Object> b : Json.l(Json.m(m, "event"), "adbrowsers")) {
        if (u == null) break;
        Map<String, Object> a;
        try {
          a = find(st, Json.i(b, "adId"));
        } catch (Fail f) {
          continue;
        }
        int[] s = counts(u, a);
        int add = Math.max(0, Math.min(Json.i(a, "browseScore"), Json.i(a, "maxBrowseScore") - s[2]));
        s[2] += add;
        if (add > 0) st.credit(u, add, 5, Json.s(a, "adId"), "浏览 " + Json.s(a, "adName"));
      }
      return "0000";
    }
  }
}
