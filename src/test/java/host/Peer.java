package host;

import backend.Backend;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * The host's second user of the IM stand-in: a WebSocket client connected as one user (for tests and the
 * start command's `peer`). It keeps the text frames it gets.
 */
public final class Peer extends WebSocketClient {
  public final String userId;
  public final List<String> received = new CopyOnWriteArrayList<String>();

  private Peer(String userId) {
    super(URI.create("ws://127.0.0.1:" + Backend.IM_PORT + "/?userId=" + userId));
    this.userId = userId;
  }

  /** Connects as the user (from a daemon thread, so that the client's threads never keep the JVM alive). */
  public static Peer connect(String userId) throws InterruptedException {
    final Peer p = new Peer(userId);
    final boolean[] ok = new boolean[1];
    Thread t = new Thread(() -> {
      try {
        ok[0] = p.connectBlocking();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    });
    t.setDaemon(true);
    t.start();
    t.join();
    if (!ok[0]) throw new IllegalStateException("peer " + userId + " could not connect to the IM stand-in");
    return p;
  }

  /** Sends a text to the user, as the app's client sends one. */
  public void say(String to, String text) { send(to + "|{\"type\":\"text\",\"param\":" + JSONObject.quote(text) + "}"); }

  /** The phone's user: the one its device logged in as (one phone per JVM). */
  public static String phoneUser() {
    return Backend.state().devices.isEmpty() ? null : Backend.state().devices.values().iterator().next();
  }

  @Override
  public void onMessage(String m) { if (!m.contains("\"report\"")) received.add(m); }

  @Override
  public void onOpen(ServerHandshake h) {}

  @Override
  public void onClose(int code, String reason, boolean remote) {}

  @Override
  public void onError(Exception e) { System.err.println("[peer] " + userId + ": " + e); }
}
