package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which can't be had. Runs in-process on loopback and becomes the
 * JVM's HTTP proxy (http.proxyHost/http.proxyPort), so every http:// request of the app reaches it
 * with its absolute URL: the business API (startUrl, one JSON envelope per cmd), the avatar upload,
 * the analytics upload, and through {@link Files} images, APKs, pages and the Wi-Fi box portal. The
 * IM WebSocket ({@link Im}) listens on 127.0.0.1:9511.
 */
public final class Backend {
  interface Cmd { Object run(Req r) throws Exception; }

  /** Ends a cmd with a failure reply {"code":code,"body":{"msg":msg}}. */
  static final class Fail extends RuntimeException {
    final int code;
    Fail(int code, String msg) { super(msg); this.code = code; }
  }

  /** One startUrl request: the envelope, its body, the state and the header's user. */
  static final class Req {
    final String cmd;
    final Map<String, Object> env, body;
    final State st;
    final State.User u;

    Req(Map<String, Object> env, State st) {
      this.env = env;
      this.cmd = Json.s(env, "cmd");
      this.body = Json.m(env, "body");
      this.st = st;
      this.u = st.user(Json.s(env, "userId"));
    }

    String s(String k) { return Json.s(body, k); }
    int i(String k) { return Json.i(body, k); }
    State.User me() {
      if (u == null) throw new Fail(101, "用户不存在，请重新登录");
      return u;
    }
  }

  public static final int IM_PORT = 9511;
  private static final Map<String, Cmd> CMDS = new HashMap<String, Cmd>();
  private static HttpServer http;
  private static Im im;
  private static volatile State state;

  static {
    Session.register(CMDS);
    Tasks.register(CMDS);
    Shares.register(CMDS);
    Sign.register(CMDS);
    Records.register(CMDS);
    Trade.register(CMDS);
    Props.register(CMDS);
    Horde.register(CMDS);
    RedPackets.register(CMDS);
    Account.register(CMDS);
    Misc.register(CMDS);
  }

  /** Starts everything once (later calls only return the port) and sets the proxy properties. */
  public static synchronized int start() {
    if (http == null) {
      if (state == null) state = State.load();
      // Threads inherit the daemon flag of their creator: start from a daemon thread so that the
      // servers never keep the JVM alive.
      final Exception[] err = new Exception[1];
      Thread t = new Thread(new Runnable() {
        public void run() {
          try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", x -> handle(x));
            http.setExecutor(Executors.newCachedThreadPool(r -> {
              Thread w = new Thread(r, "backend-http");
              w.setDaemon(true);
              return w;
            }));
            http.start();
            im = new Im(IM_PORT);
            im.start();
          } catch (Exception e) {
            err[0] = e;
          }
        }
      });
      t.setDaemon(true);
      t.start();
      try {
        t.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      if (err[0] != null) throw new IllegalStateException("backend start: " + err[0], err[0]);
      awaitIm();
      log("listening on 127.0.0.1:" + port() + " (HTTP proxy) and 127.0.0.1:" + IM_PORT + " (IM)");
    }
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port()));
    return port();
  }

  private static void awaitIm() {
    for (int i = 0; i < 100; i++) {
      try (Socket s = new Socket(InetAddress.getLoopbackAddress(), IM_PORT)) {
        return;
      } catch (IOException e) {
        try {
          Thread.sleep(20);
        } catch (InterruptedException ie) {
          return;
        }
      }
    }
    log("IM port " + IM_PORT + " did not open");
  }

  /** Stops the servers and clears the proxy properties; the state is kept until reset(). */
  public static synchronized void stop() {
    if (http != null) http.stop(0);
    if (im != null) {
      try {
        im.stop();
      } catch (Exception e) {
        log("IM stop: " + e);
      }
    }
    http = null;
    im = null;
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

  /** Fresh state from the seed file (the servers keep running; open IM connections are dropped). */
  public static synchronized void reset() {
    state = State.load();
    if (im != null) im.dropAll();
  }

  public static State state() {
    if (state == null) {
      synchronized (Backend.class) {
        if (state == null) state = State.load();
      }
    }
    return state;
  }

  /** Closes every IM connection, as a restart of the IM server does (the state is kept). */
  public static synchronized void dropIm() { if (im != null) im.dropAll(); }

  public static synchronized int port() { return http == null ? -1 : http.getAddress().getPort(); }

  static void log(String s) { System.err.println("[backend] " + s); }

  // ---- replies ----
  static Map<String, Object> ok(Object... kv) { return Json.o("code", 100, "body", Json.o(kv)); }
  static Map<String, Object> ok(Map<String, Object> body) { return Json.o("code", 100, "body", body); }
  static Map<String, Object> code(int code, Object... kv) { return Json.o("code", code, "body", Json.o(kv)); }
  static Map<String, Object> fail(int code, String msg) { return code(code, "msg", msg); }

  // ---- HTTP ----
  private static void handle(HttpExchange x) throws IOException {
    try {
      URI uri = x.getRequestURI();
      String host = uri.getHost();
      if (host == null) {
        host = x.getRequestHeaders().getFirst("Host");
        if (host != null && host.indexOf(':') > 0) host = host.substring(0, host.indexOf(':'));
      }
      String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
      byte[] in = State.bytes(x.getRequestBody());
      String where = host + path;
      if (where.equals("wap.appserver.example/yyffserver/service/start")) {
        send(x, 200, "application/json; charset=utf-8", api(in).getBytes("UTF-8"));
      } else if (where.equals("wap.appserver.example/yyffserver/service/upload")) {
        send(x, 200, "application/json; charset=utf-8",
            Account.upload(state(), x.getRequestHeaders().getFirst("Content-Type"), in).getBytes("UTF-8"));
      } else if (where.equals("dsj.appserver.example/DiamondBUD/GetDataServlet")) {
        send(x, 200, "text/plain", Shares.buried(state(), new String(in, "UTF-8")).getBytes("UTF-8"));
      } else {
        Files.serve(x, host == null ? "" : host, uri);
      }
    } catch (Exception e) {
      log("error on " + x.getRequestURI() + ": " + e);
      e.printStackTrace();
      send(x, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
    } finally {
      x.close();
    }
  }

  /** Answers one startUrl envelope; the reply is computed from the state under its lock. */
  static String api(byte[] raw) throws IOException {
    String text = new String(raw, "UTF-8");
    Map<String, Object> env;
    try {
      @SuppressWarnings("unchecked")
      Map<String, Object> m = (Map<String, Object>) Json.parse(text);
      env = m;
    } catch (RuntimeException e) {
      log("unreadable request: " + text);
      return Json.str(fail(101, "bad request"));
    }
    String cmd = Json.s(env, "cmd");
    Cmd c = CMDS.get(cmd);
    if (c == null) {
      log("unknown cmd '" + cmd + "': " + text);
      return Json.str(fail(101, "unknown cmd " + cmd));
    }
    State st = state();
    synchronized (st) {
      try {
        return Json.str(c.run(new Req(env, st)));
      } catch (Fail f) {
        return Json.str(fail(f.code, f.getMessage()));
      } catch (Exception e) {
        log(cmd + " failed: " + e);
        e.printStackTrace();
        return Json.str(fail(101, String.valueOf(e)));
      }
    }
  }

  static void send(HttpExchange x, int status, String type, byte[] data) throws IOException {
    x.getResponseHeaders().set("Content-Type", type);
    if (x.getRequestMethod().equals("HEAD")) {
      x.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
      x.sendResponseHeaders(status, -1);
      return;
    }
    x.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
    OutputStream o = x.getResponseBody();
    o.write(data);
    o.close();
  }
}
