// Stand-in for the app's backend server, which can't be had. It runs in-process on loopback and becomes the
// JVM's HTTP proxy (http.proxyHost/http.proxyPort), so every http:// request of the app reaches it with its
// absolute URL: the business API (startUrl, one JSON envelope per cmd), the avatar upload, the analytics
// upload, and through Files images, APKs, pages and the Wi-Fi box portal. The IM WebSocket (Im) listens on
// 127.0.0.1:9511.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {
	/** A part of the server: the reply to the cmds it knows, null for the others. */
	interface Part {
		Map<String, Object> answer(Request request) throws Exception;
	}

	/** Ends a cmd with a failure reply {"code":code,"body":{"msg":msg}}. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One startUrl request: the envelope, its body, the state and the header's user. */
	static final class Request {
		final String cmd;
		final Map<String, Object> envelope, body;
		final State state;
		final State.User user;

		Request(Map<String, Object> envelope, State state) {
			this.envelope = envelope;
			this.cmd = State.string(envelope, "cmd");
			this.body = State.map(envelope, "body");
			this.state = state;
			this.user = state.user(State.string(envelope, "userId"));
		}

		String string(String key) {
			return State.string(body, key);
		}

		int number(String key) {
			return State.number(body, key);
		}

		State.User me() {
			if (user == null) {
				throw new Fail(101, "用户不存在，请重新登录");
			}
			return user;
		}
	}

	public static final int IM_PORT = 9511;
	private static final Part[] PARTS = {new Session(), new Tasks(), new Shares(), new Sign(), new Records(), new Trade(),
			new Props(), new Horde(), new RedPackets(), new Account(), new Misc()};
	private static HttpServer http;
	private static Im im;
	private static volatile State state;

	/** Starts everything once (later calls only return the port) and sets the proxy properties. */
	public static synchronized int start() {
		if (http == null) {
			if (state == null) {
				state = State.load();
			}
			// Threads inherit the daemon flag of their creator: start from a daemon thread so that the
			// servers never keep the JVM alive.
			final Exception[] error = new Exception[1];
			Thread starter = new Thread(new Runnable() {
				public void run() {
					try {
						http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
						http.createContext("/", new HttpHandler() {
							public void handle(HttpExchange exchange) throws IOException {
								Backend.handle(exchange);
							}
						});
						http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
							public Thread newThread(Runnable runnable) {
								Thread worker = new Thread(runnable, "backend-http");
								worker.setDaemon(true);
								return worker;
							}
						}));
						http.start();
						im = new Im(IM_PORT);
						im.start();
					} catch (Exception e) {
						error[0] = e;
					}
				}
			});
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (error[0] != null) {
				throw new IllegalStateException("backend start: " + error[0], error[0]);
			}
			awaitIm();
			log("listening on 127.0.0.1:" + port() + " (HTTP proxy) and 127.0.0.1:" + IM_PORT + " (IM)");
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return port();
	}

	private static void awaitIm() {
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), IM_PORT).close();
				return;
			} catch (IOException e) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException interrupted) {
					return;
				}
			}
		}
		log("IM port " + IM_PORT + " did not open");
	}

	/** Stops the servers and clears the proxy properties; the state is kept until reset(). */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
		}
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
		if (im != null) {
			im.dropAll();
		}
	}

	public static State state() {
		if (state == null) {
			synchronized (Backend.class) {
				if (state == null) {
					state = State.load();
				}
			}
		}
		return state;
	}

	/** Closes every IM connection, as a restart of the IM server does (the state is kept). */
	public static synchronized void dropIm() {
		if (im != null) {
			im.dropAll();
		}
	}

	public static synchronized int port() {
		return http == null ? -1 : http.getAddress().getPort();
	}

	static void log(String message) {
		System.err.println("[backend] " + message);
	}

	// ---- replies ----
	static Map<String, Object> ok(Object... keysAndValues) {
		return ok(State.object(keysAndValues));
	}

	static Map<String, Object> ok(Map<String, Object> body) {
		return State.object("code", 100, "body", body);
	}

	static Map<String, Object> code(int code, Object... keysAndValues) {
		return State.object("code", code, "body", State.object(keysAndValues));
	}

	static Map<String, Object> fail(int code, String message) {
		return code(code, "msg", message);
	}

	// ---- HTTP ----
	private static void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
				if (host != null && host.indexOf(':') > 0) {
					host = host.substring(0, host.indexOf(':'));
				}
			}
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			byte[] in = State.bytes(exchange.getRequestBody());
			String where = host + path;
			if (where.equals("wap.appserver.example/yyffserver/service/start")) {
				send(exchange, 200, "application/json; charset=utf-8", api(in).getBytes("UTF-8"));
			} else if (where.equals("wap.appserver.example/yyffserver/service/upload")) {
				send(exchange, 200, "application/json; charset=utf-8",
						Account.upload(state(), exchange.getRequestHeaders().getFirst("Content-Type"), in).getBytes("UTF-8"));
			} else if (where.equals("dsj.appserver.example/DiamondBUD/GetDataServlet")) {
				send(exchange, 200, "text/plain", Shares.buried(state(), new String(in, "UTF-8")).getBytes("UTF-8"));
			} else {
				Files.serve(exchange, host == null ? "" : host, uri);
			}
		} catch (Exception e) {
			log("error on " + exchange.getRequestURI() + ": " + e);
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	/** Answers one startUrl envelope; the reply is computed from the state under its lock. */
	static String api(byte[] raw) throws IOException {
		String text = new String(raw, "UTF-8");
		Map<String, Object> envelope;
		try {
			envelope = State.parse(text);
		} catch (JSONException e) {
			log("unreadable request: " + text);
			return new JSONObject(fail(101, "bad request")).toString();
		}
		String cmd = State.string(envelope, "cmd");
		State current = state();
		Map<String, Object> reply = null;
		synchronized (current) {
			try {
				Request request = new Request(envelope, current);
				for (int i = 0; i < PARTS.length && reply == null; i++) {
					reply = PARTS[i].answer(request);
				}
				if (reply == null) {
					log("unknown cmd '" + cmd + "': " + text);
					reply = fail(101, "unknown cmd " + cmd);
				}
			} catch (Fail failure) {
				reply = fail(failure.code, failure.getMessage());
			} catch (Exception e) {
				log(cmd + " failed: " + e);
				e.printStackTrace();
				reply = fail(101, String.valueOf(e));
			}
			return new JSONObject(reply).toString();
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
