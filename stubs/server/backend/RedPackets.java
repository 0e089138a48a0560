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
        for (Packet p : mine(r.st, u)) {
          total += p.claimedBy.size() * (p.allValue / p.count);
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
      final boolean byShares = r.i("type") == 2;
      List<User> us = new ArrayList<User>(st.users.values());
      us.sort((a, b) -> byShares ? mine(st, b).size() - mine(st, a).size() : got(b) - got(a));
      List<Object> l = new ArrayList<Object>();
      for (User u : State.page(us, 0, 20))
        l.add(Json.o("userId", u.id, "nickName", u.name(), "score", got(u), "iconUrl", st.head(u), "shareCount", mine(st, u).size()));
      return Backend.ok("list", l);
    });
  }

  static List<Packet> mine(State st, User u) {
    List<Packet> l = new ArrayList<Packet>();
    for (Packet p : st.packets.values()) if (p.owner.equals(u.id)) l.add(0, p);
    return l;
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
    p.claimedBy.add(u.id);
    int score = p.allValue / p.count + (p.claimedBy.size() == p.count ? p.allValue % p.count : 0);
    User owner = st.user(p.owner);
    u.received.add(0, Json.o("id", u.received.size() + 1, "nickname", owner.name(), "iconUrl", st.head(owner), "score", score,
        "userId", owner.id, "time", String.valueOf(st.now())));
    st.credit(u, score, 14, p.key, "红包 " + p.key);
    return Backend.ok("score", score);
  }
}
