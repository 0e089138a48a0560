package backend;

import backend.State.User;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the app's IM server (ws://im.appserver.example:9511, any path). A connection belongs
 * to the user named by the query or headers (token from queryImToken, or userId), else to the
 * account of its first heartbeat "userId|0". Text frames "peer|{json}" are relayed to the peer as
 * "sender|{"type":"text","param":..,"modify":<sender's stamp>}", or queued until the peer connects;
 * heartbeats and sends are answered with "account|{"type":"report"}".
 */
final class Im extends WebSocketServer {
  private final Map<WebSocket, String> who = new ConcurrentHashMap<WebSocket, String>();

  Im(int port) { super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)); }

  @Override
  public void onOpen(WebSocket c, ClientHandshake h) {
    Map<String, String> q = new java.util.HashMap<String, String>();
    String res = h.getResourceDescriptor() == null ? "" : h.getResourceDescriptor();
    if (res.contains("?")) {
      for (String kv : res.substring(res.indexOf('?') + 1).split("&")) {
        int i = kv.indexOf('=');
        try {
          if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        } catch (Exception ignored) {
        }
      }
    }
    for (String k : new String[] {"token", "userId"}) if (!q.containsKey(k) && h.hasFieldValue(k)) q.put(k, h.getFieldValue(k));
    State st = Backend.state();
    synchronized (st) {
      String id = st.imTokens.get(q.get("token"));
      if (id == null && q.get("token") != null) Backend.log("IM: unknown token " + q.get("token"));
      if (id == null) id = q.get("userId");
      if (id != null && st.user(id) != null) bind(st, c, id);
    }
  }

  private void bind(State st, WebSocket c, String id) {
    who.put(c, id);
    List<String> queued = st.imQueue.remove(id);
    if (queued != null) for (String f : queued) c.send(f);
  }

  @Override
  public void onMessage(WebSocket c, String text) {
    int i = text.indexOf('|');
    if (i < 0) {
      Backend.log("IM: frame without '|': " + text);
      return;
    }
    String account = text.substring(0, i), rest = text.substring(i + 1).trim();
    State st = Backend.state();
    synchronized (st) {
      if (rest.equals("0")) {
        if (!who.containsKey(c) && st.user(account) != null) bind(st, c, account);
        c.send(account + "|{\"type\":\"report\"}");
        return;
      }
      User from = st.user(who.get(c));
      Map<String, Object> m;
      try {
        @SuppressWarnings("unchecked")
        Map<String, Object> p = (Map<String, Object>) Json.parse(rest);
        m = p;
      } catch (RuntimeException e) {
        Backend.log("IM: unreadable frame: " + text);
        return;
      }
      if (from == null || !"text".equalsIgnoreCase(Json.s(m, "type"))) {
        Backend.log("IM: dropped frame " + text + (from == null ? " (connection has no user)" : ""));
        return;
      }
      Map<String, Object> out = Json.o("type", "text");
      if (m.get("param") != null) out.put("param", Json.s(m, "param"));
      out.put("modify", from.modify);
      deliver(st, account, from.id + "|" + Json.str(out));
      c.send(from.id + "|{\"type\":\"report\"}");
    }
  }

  private void deliver(State st, String to, String frame) {
    boolean sent = false;
    for (Map.Entry<WebSocket, String> e : who.entrySet()) {
      if (e.getValue().equals(to) && e.getKey().isOpen()) {
        e.getKey().send(frame);
        sent = true;
      }
    }
    if (sent) return;
    if (st.user(to) == null) {
      Backend.log("IM: no user " + to + ", dropped " + frame);
      return;
    }
    if (!st.imQueue.containsKey(to)) st.imQueue.put(to, new ArrayList<String>());
    st.imQueue.get(to).add(frame);
  }

  /** Closes every connection (on a state reset). */
  void dropAll() {
    for (WebSocket c : who.keySet()) c.close(1001);
    who.clear();
  }

  @Override
  public void onClose(WebSocket c, int code, String reason, boolean remote) { who.remove(c); }

  @Override
  public void onError(WebSocket c, Exception e) { Backend.log("IM error: " + e); }
}
