package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.Backend.Req;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's servers: the home index, banners, app (download) tasks, news tasks and recommending a friend. */
final class Tasks {
  static void register(Map<String, Cmd> m) {
    m.put("queryNewIndex", Tasks::index);
    m.put("queryApp", r -> {
      List<Object> apps = new ArrayList<Object>();
      for (Map<String, Object> a : State.page(Json.l(r.st.seed, "apps"), r.i("start"), r.i("size"))) apps.add(app(r.st, r.me(), a));
      if (apps.isEmpty() && r.i("start") > 0) throw new Fail(101, "没有更多了");
      return Backend.ok("apps", apps);
    });
    m.put("queryBanners", r -> Backend.ok("banners", banners(r.st, r.s("position") + r.s("indexFlag"))));
    m.put("queryBannerIndex", r -> Backend.ok("banners", banners(r.st, "index")));
    m.put("commitApp", Tasks::commitApp);
    m.put("queryNew", Tasks::queryNew);
    m.put("commitNew", Tasks::commitNew);
    m.put("queryRcmd", r -> {
      Map<String, Object> o = r.st.sub(Json.m(r.st.seed, "rcmd"), r.me());
      o.put("score", "每天分享得" + Json.i(o, "score") + "钻石"); // shown as text; the app leaves its last four characters uncoloured
      return Backend.ok(o);
    });
    m.put("commitRcmd", Tasks::commitRcmd);
    m.put("queryRcmdRecords", r -> {
      List<Object> l = new ArrayList<Object>();
      for (Map.Entry<String, String> e : r.me().team.entrySet())
        l.add(Json.o("rcmdId", e.getKey(), "nickName", r.st.user(e.getKey()).name(), "insertTime", e.getValue()));
      return Backend.ok("records", l);
    });
  }

  static Object index(Req r) {
    State st = r.st;
    User u = r.me();
    List<Object> ads = new ArrayList<Object>(), apps = new ArrayList<Object>();
    for (Map<String, Object> a : Json.l(st.seed, "ads")) ads.add(Shares.ad(st, u, a));
    for (Map<String, Object> a : Json.l(st.seed, "apps")) {
      Map<String, Object> o = app(st, u, a);
      if (Json.i(o, "step") < Json.s(a, "scores").split(",").length && apps.size() < st.conf("homeApps")) apps.add(o);
    }
    return Backend.ok("score", u.score, "indexbanners", banners(st, "index"), "models", Json.l(st.seed, "models"),
        "ads", ads, "banners", banners(st, "home"), "apps", apps);
  }

  static List<Object> banners(State st, String pos) {
    List<Object> l = new ArrayList<Object>();
    for (Map<String, Object> b : Json.l(st.seed, "banners")) if (pos.equals(b.get("_pos"))) l.add(State.out(b));
    return l;
  }

  /** A seed app with the user's completed step count and the time of the last step done ("" if none). */
  static Map<String, Object> app(State st, User u, Map<String, Object> a) {
    Map<String, Object> o = State.out(a);
    Integer done = u.steps.get(Json.s(a, "detailId"));
    o.put("step", done == null ? 0 : done);
    String last = "";
    for (Map<String, Object> rec : u.records)
      if (last.isEmpty() && Json.i(rec, "type") == 4 && Json.s(a, "detailId").equals(Json.s(rec, "taskId"))) last = Json.s(rec, "insertTime");
    o.put("lastTime", last);
    return o;
  }

  /** Credits step = done+1 of an app task with its score; a step already done gets 700. */
  static Object commitApp(Req r) {
    State st = r.st;
    User u = r.me();
    String id = r.s("detailId");
    int step = r.i("step");
    if ("wifibox".equals(r.s("appCh"))) {
      if (u.steps.containsKey("box:" + id)) return Backend.code(700);
      u.steps.put("box:" + id, 1);
      st.credit(u, st.conf("boxScore"), 4, id, "盒子应用 " + id);
      return Backend.ok("score", st.conf("boxScore"));
    }
    Map<String, Object> app = null;
    for (Map<String, Object> a : Json.l(st.seed, "apps")) if (id.equals(Json.s(a, "detailId"))) app = a;
    if (app == null) throw new Fail(101, "任务不存在");
    if (!r.s("packageName").isEmpty() && !r.s("packageName").equals(Json.s(app, "packageName"))) {
      Backend.log("commitApp " + id + ": package " + r.s("packageName") + " is not " + Json.s(app, "packageName"));
      throw new Fail(101, "应用不符");
    }
    String[] scores = Json.s(app, "scores").split(","), labels = Json.s(app, "steps").split(",");
    int done = u.steps.containsKey(id) ? u.steps.get(id) : 0;
    if (step >= 1 && step <= done) return Backend.code(700);
    if (step != done + 1 || step > scores.length) throw new Fail(101, "步骤错误");
    u.steps.put(id, step);
    int score = Integer.parseInt(scores[step - 1].trim());
    st.credit(u, score, 4, id, Json.s(app, "appName") + " " + (step <= labels.length ? labels[step - 1] : ""));
    return Backend.ok("score", score);
  }

  static Object queryNew(Req r) {
    List<Map<String, Object>> all = Json.l(r.st.seed, "news"), pick = new ArrayList<Map<String, Object>>();
    for (Map<String, Object> n : all) if (r.s("taskId").equals(Json.s(n, "_taskId"))) pick.add(n);
    List<Object> l = new ArrayList<Object>();
    for (Map<String, Object> n : pick.isEmpty() ? all : pick) {
      Map<String, Object> o = State.out(n);
      o.put("status", r.me().newsDone.contains(Json.s(n, "detailId")) ? 2 : 1);
      l.add(o);
    }
    return Backend.ok("news", l);
  }

  static Object commitNew(Req r) {
    User u = r.me();
    String id = r.s("detailId");
    for (Map<String, Object> n : Json.l(r.st.seed, "news")) {
      if (!id.equals(Json.s(n, "detailId"))) continue;
      if (!u.newsDone.add(id)) throw new Fail(101, "已完成");
      r.st.credit(u, Json.i(n, "score"), 3, id, Json.s(n, "name"));
      return Backend.ok("score", Json.i(n, "score"));
    }
    throw new Fail(101, "任务不存在");
  }

  /** One recommend reward a day. */
  static Object commitRcmd(Req r) {
    User u = r.me();
    Map<String, Object> rc = Json.m(r.st.seed, "rcmd");
    if (!r.s("detailId").equals(Json.s(rc, "detailId"))) throw new Fail(101, "任务不存在");
    if (r.st.today().equals(u.rcmdDay)) throw new Fail(101, "今天已推荐过");
    u.rcmdDay = r.st.today();
    r.st.credit(u, Json.i(rc, "score"), 2, r.s("detailId"), "推荐好友");
    return Backend.ok("score", Json.i(rc, "score"));
  }
}
