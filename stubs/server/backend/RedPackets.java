package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.Backend.Req;
import backend.State.Packet;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's servers: red packets (share one with a 6-character key, claim one, mine, the ranking). */
final class RedPackets {
  static void register(Map<String, Cmd> m) {
    m.put("shareRedPacket", RedPackets::share);
    m.put("receiveRedPacket", RedPackets::receive);
    m.put("queryRedPacket", r -> {
      User u = r.me();
      int total = 0;
      List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
      if (r.i("type") == 2) {
        total = given(r.st, u);
        for (Packet p : mine(r.st, u)) {
          l.add(Json.o("allValue", p.allValue, "useCount", p.claimedBy.size(), "createTime", String.valueOf(p.created)));
        }
      } else {
        for (Map<String, Object> c : u.received) total += Json.i(c, "score");
        l = u.received;
      }
      return Backend.ok("totalScore", total, "totalCount", l.size(), "list", State.page(l, r.i("start"), r.i("size")));
    });
    m.put("queryRedPacketRank", r -> {
      final State st = r.st;
      final boolean byGiven = r.i("type") == 2;
      List<User> us = new ArrayList<User>(st.users.values());
      us.sort((a, b) -> byGiven ? given(st, b) - given(st, a) : got(b) - got(a));
      List<Object> l = new ArrayList<Object>();
      for (User u : State.page(us, 0, 20))
        l.add(Json.o("userId", u.id, "nickName", u.name(), "score", byGiven ? given(st, u) : got(u), "iconUrl", st.head(u), "shareCount", mine(st, u).size()));
      return Backend.ok("list", l);
    });
  }

  static List<Packet> mine(State st, User u) {
    List<Packet> l = new ArrayList<Packet>();
    for (Packet p : st.packets.values()) if (p.owner.equals(u.id)) l.add(0, p);
    return l;
  }

  /** What the user's packets have paid out so far. */
  static int given(State st, User u) {
    int s = 0;
    for (Packet p : mine(st, u)) s += p.claimedBy.size() * (p.allValue / p.count) + (p.claimedBy.size() == p.count ? p.allValue % p.count : 0);
    return s;
  }

  static int got(User u) {
    int s = 0;
    for (Map<String, Object> c : u.received) s += Json.i(c, "score");
    return s;
  }

  /** The user's open packet, or a new one with a new key. */
  static Object share(Req r) {
    State st = r.st;
    User u = r.me();
    Map<String, Object> cfg = Json.m(st.seed, "redPacket");
    Packet p = null;
    for (Packet q : mine(st, u)) if (p == null && q.claimedBy.size() < q.count) p = q;
    if (p == null) {
      p = new Packet();
      p.key = st.newKey();
      p.owner = u.id;
      p.allValue = Json.i(cfg, "allValue");
      p.count = Math.max(1, Json.i(cfg, "count"));
      p.created = st.now();
      st.packets.put(p.key, p);
    }
    Map<String, Object> o = st.sub(cfg, u);
    for (String k : new String[] {"title", "content", "link"}) o.put(k, Json.s(o, k).replace("{key}", p.key));
    return Backend.ok("title", o.get("title"), "content", o.get("content"), "iconUrl", o.get("iconUrl"), "link", o.get("link"), "key", p.key);
  }

  /** A key is claimed once per user, not by its owner, up to the packet's count; the shares are equal. */
  static Object receive(Req r) {
    State st = r.st;
    User u = r.me();
    Packet p = st.packets.get(r.s("key").trim().toUpperCase());
    if (p == null) throw new Fail(101, "口令错误");
    if (p.owner.equals(u.id)) throw new Fail(102, "不能领取自己的红包");
    if (p.claimedBy.contains(u.id)) throw new Fail(103, "你已经领取过这个红包");
    if (p.claimedBy.size() >= p.count) throw new Fail(104, "红包已被领完");
    int score = claim(st, p, u, st.now());
    st.credit(u, score, 14, p.key, "红包 " + p.key);
    return Backend.ok("score", score);
  }

  /** Adds the user's share of the packet to his received list; the last share takes the remainder. */
  static int claim(State st, Packet p, User u, long time) {
    p.claimedBy.add(u.id);
    int score = p.allValue / p.count + (p.claimedBy.size() == p.count ? p.allValue % p.count : 0);
    User owner = st.user(p.owner);
    u.received.add(0, Json.o("id", u.received.size() + 1, "nickname", owner.name(), "iconUrl", st.head(owner), "score", score,
        "userId", owner.id, "time", String.valueOf(time)));
    return score;
  }

  /** A seeded packet with its claims (the seeded balances already hold them). */
  static void seed(State st, Map<String, Object> m) {
    Packet p = new Packet();
    p.key = Json.s(m, "key");
    p.owner = Json.s(m, "owner");
    p.allValue = Json.i(m, "allValue");
    p.count = Json.i(m, "count");
    p.created = st.daysAgo(Json.i(m, "daysAgo"));
    st.packets.put(p.key, p);
    for (Object c : Json.a(m, "claimedBy")) claim(st, p, st.user(String.valueOf(c)), p.created);
  }
}
