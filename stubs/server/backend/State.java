package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Part of the stand-in for the app's servers: the in-memory state, seeded from seed.json beside this
 * file (users, app tasks, news, share ads, banners, props, games, trade types, contacts, pages).
 */
public final class State {
  /** One account. The lists hold reply-shaped maps; keys starting with '_' are internal. */
  public static final class User {
    public String id, nickName = "", realName = "", phone = "", mail = "", qq = "", telpay = "", alipay = "",
        bestpay = "", province = "", city = "", addr = "", baiduChannelId = "", baiduUserId = "", headImg = "",
        insertTime, lastTime, modify, parent, pwd, notice = "", signMonth = "", lastSign = "", rcmdDay = "";
    public double longitude, latitude;
    public int score, signDays;
    public final Map<String, String> team = new LinkedHashMap<String, String>();
    public final Map<String, String> remarks = new HashMap<String, String>();
    public final Map<String, Integer> steps = new HashMap<String, Integer>();
    public final Set<String> newsDone = new HashSet<String>();
    public final Map<Integer, int[]> ads = new HashMap<Integer, int[]>();
    public final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> profits = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> tools = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> trades = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> received = new ArrayList<Map<String, Object>>();
    public List<Object> installed = new ArrayList<Object>();

    String name() { return nickName.isEmpty() ? id : nickName; }
  }

  /** A shared red packet: claimed once per user, up to count times. */
  public static final class Packet {
    public String key, owner;
    public int allValue, count;
    public long created;
    public final List<String> claimedBy = new ArrayList<String>();
  }

  public final Map<String, Object> seed;
  public final Map<String, User> users = new LinkedHashMap<String, User>();
  public final Map<String, String> devices = new HashMap<String, String>();
  public final Map<Integer, Map<String, Object>> pools = new LinkedHashMap<Integer, Map<String, Object>>();
  public final List<Map<String, Object>> exchanges = new ArrayList<Map<String, Object>>();
  public final Map<String, Packet> packets = new LinkedHashMap<String, Packet>();
  public final Map<String, String> sms = new HashMap<String, String>();
  public final Map<String, String> seats = new HashMap<String, String>();
  public final Map<String, String> imTokens = new HashMap<String, String>();
  public final Map<String, List<String>> imQueue = new HashMap<String, List<String>>();
  public final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
  public final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
  public final List<Object> analytics = new ArrayList<Object>();
  public final Random random = new Random();
  /** Added to the clock, so that tests can move to another day. */
  public long offsetMillis;
  int nextUserId, nextToolId = 1, nextRecordId = 1;

  @SuppressWarnings("unchecked")
  State(String seedText) {
    seed = (Map<String, Object>) Json.parse(seedText);
    nextUserId = Json.i(seed, "nextUserId");
    for (Map<String, Object> m : Json.l(seed, "users")) {
      User u = new User();
      u.id = Json.s(m, "userId");
      u.nickName = Json.s(m, "nickName");
      u.phone = Json.s(m, "phone");
      u.score = Json.i(m, "score");
      u.insertTime = u.lastTime = u.modify = Json.s(m, "insertTime");
      u.headImg = Json.s(m, "headImg");
      u.parent = m.containsKey("parentId") ? Json.s(m, "parentId") : null;
      users.put(u.id, u);
    }
    for (User u : users.values()) if (users.containsKey(u.parent)) users.get(u.parent).team.put(u.id, u.insertTime);
    for (Map<String, Object> t : Json.l(seed, "tools")) pools.put(Json.i(t, "toolPoolId"), Json.copy(t));
    for (Map<String, Object> e : Json.l(seed, "exchanges")) exchanges.add(Json.copy(e));
    for (Map<String, Object> p : Json.l(seed, "packets")) RedPackets.seed(this, p);
  }

  static State load() {
    String path = System.getProperty("backend.seed");
    List<String> tries = new ArrayList<String>();
    if (path != null) tries.add(path);
    tries.add("stubs/server/backend/seed.json");
    try {
      File classes = new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      tries.add(new File(classes, "../../stubs/server/backend/seed.json").getPath());
    } catch (Exception ignored) {
    }
    try {
      for (String t : tries) if (new File(t).isFile()) return new State(text(new FileInputStream(t)));
      InputStream in = State.class.getResourceAsStream("/backend/seed.json");
      if (in != null) return new State(text(in));
    } catch (Exception e) {
      throw new IllegalStateException("backend seed: " + e, e);
    }
    throw new IllegalStateException("backend seed not found: " + tries);
  }

  static String text(InputStream in) throws java.io.IOException {
    return new String(bytes(in), "UTF-8");
  }

  // ---- clock ----
  public long now() { return System.currentTimeMillis() + offsetMillis; }
  String time() { return time(now()); }
  static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
  String today() { return time().substring(0, 10); }
  long daysAgo(int d) { return now() - d * 86400000L; }

  // ---- helpers ----
  int conf(String key) { return Json.i(seed, key); }

  String base() { return Json.s(seed, "base"); }

  /** Replaces {userId} in a seed text with the user's id. */
  static String sub(String s, User u) { return u == null ? s : s.replace("{userId}", u.id); }

  Map<String, Object> sub(Map<String, Object> m, User u) {
    Map<String, Object> r = Json.copy(m);
    for (Map.Entry<String, Object> e : r.entrySet()) if (e.getValue() instanceof String) e.setValue(sub((String) e.getValue(), u));
    return r;
  }

  static <T> List<T> page(List<T> l, int start, int size) {
    if (size <= 0) size = 10;
    start = Math.max(0, start);
    return new ArrayList<T>(l.subList(Math.min(start, l.size()), Math.min(l.size(), start + size)));
  }

  /** The map without its internal ('_') keys. */
  static Map<String, Object> out(Map<String, Object> m) {
    Map<String, Object> r = new LinkedHashMap<String, Object>();
    for (Map.Entry<String, Object> e : m.entrySet()) if (!e.getKey().startsWith("_")) r.put(e.getKey(), e.getValue());
    return r;
  }

  static List<Object> outs(List<Map<String, Object>> l) {
    List<Object> r = new ArrayList<Object>();
    for (Map<String, Object> m : l) r.add(out(m));
    return r;
  }

  String head(User u) { return u.headImg.isEmpty() ? base() + "img/head" + (Integer.parseInt(u.id) % 4) + ".png" : u.headImg; }

  // ---- users ----
  User user(String id) { return id == null ? null : users.get(id); }

  /** Creates a user for a new device; seeded contacts join the team and the inviter earns the invite reward. */
  User create(String parentId) {
    Map<String, Object> nu = Json.m(seed, "newUser");
    User u = new User();
    u.id = String.valueOf(nextUserId++);
    u.nickName = sub(Json.s(nu, "nickName"), u);
    u.score = Json.i(nu, "score");
    u.insertTime = u.lastTime = u.modify = time();
    users.put(u.id, u);
    for (Object c : Json.a(nu, "contacts")) {
      User m = users.get(String.valueOf(c));
      if (m == null || m.id.equals(parentId)) continue;
      u.team.put(m.id, time(daysAgo(7)));
      for (Map<String, Object> seedUser : Json.l(seed, "users")) {
        if (!m.id.equals(Json.s(seedUser, "userId"))) continue;
        for (Map<String, Object> p : Json.l(seedUser, "profits")) {
          u.profits.add(Json.o("from", m.id, "taskName", Json.s(p, "taskName"), "createTime",
              time(daysAgo(Json.i(p, "daysAgo"))), "profit", Json.i(p, "profit")));
          u.score += Json.i(p, "profit");
        }
      }
    }
    User p = user(parentId);
    if (p != null) {
      u.parent = p.id;
      p.team.put(u.id, u.insertTime);
      credit(p, conf("inviteScore"), 2, Json.s(Json.m(seed, "rcmd"), "detailId"), "邀请好友 " + u.name());
    }
    return u;
  }

  /**
   * Adds a credited action: the balance rises, a task record is kept, and the inviter earns the team
   * share plus the bonus of the props he has in use.
   */
  void credit(User u, int score, int type, String taskId, String name) {
    u.score += score;
    u.records.add(0, Json.o("taskId", taskId, "name", name, "type", type, "score", score, "status", 2, "insertTime", time()));
    User p = user(u.parent);
    if (p == null || score <= 0) return;
    int share = score * conf("teamPercent") / 100;
    for (Map<String, Object> t : p.tools) {
      if (Json.i(t, "useFlag") != 2 || ((Number) t.get("_until")).longValue() < now()) continue;
      int bonus = score * Json.i(t, "_wa") / 100;
      if (bonus <= 0) continue;
      share += bonus;
      t.put("profit", Json.i(t, "profit") + bonus);
      @SuppressWarnings("unchecked")
      Map<String, Integer> by = (Map<String, Integer>) t.get("_by");
      by.put(u.id, (by.containsKey(u.id) ? by.get(u.id) : 0) + bonus);
    }
    if (share <= 0) return;
    p.score += share;
    p.profits.add(0, Json.o("from", u.id, "taskName", name, "createTime", time(), "profit", share));
  }

  int teamProfit(User u, String from) {
    int s = 0;
    for (Map<String, Object> p : u.profits) if (from == null || from.equals(p.get("from"))) s += Json.i(p, "profit");
    return s;
  }

  /** Adds one prop of a store pool to the user's tools, unused, with an expiry the pool's days ahead. */
  Map<String, Object> grant(User u, Map<String, Object> pool, int ownType) {
    Map<String, Object> t = Json.o("toolId", Json.i(pool, "toolId"), "userToolId", nextToolId++, "name", Json.s(pool, "name"),
        "score", Json.i(pool, "score"), "fee", Json.i(pool, "fee"), "ownType", String.valueOf(ownType), "desc", Json.s(pool, "desc"),
        "iconUrl", Json.s(pool, "iconUrl"), "createTime", time(), "useTime", "", "invalidateTime", time(now() + Json.i(pool, "days") * 86400000L), "useFlag", "1",
        "profit", 0, "parentTool", u.parent == null ? "" : u.parent, "toolPoolId", Json.i(pool, "toolPoolId"));
    t.put("_days", Json.i(pool, "days"));
    t.put("_wa", Integer.parseInt(Json.s(pool, "waPercent").replace("%", "").trim()));
    t.put("_until", 0L);
    t.put("_by", new LinkedHashMap<String, Integer>());
    u.tools.add(0, t);
    return t;
  }

  String newKey() {
    String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    while (true) {
      StringBuilder b = new StringBuilder();
      for (int i = 0; i < 6; i++) b.append(abc.charAt(random.nextInt(abc.length())));
      if (!packets.containsKey(b.toString())) return b.toString();
    }
  }

  static String hex(int bytes, Random r) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < bytes; i++) b.append(String.format("%02x", r.nextInt(256)));
    return b.toString();
  }

  static byte[] bytes(InputStream in) throws java.io.IOException {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    byte[] b = new byte[8192];
    for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
    in.close();
    return o.toByteArray();
  }
}
