// Stand-in for the app's IM server (ws://im.appserver.example:9511, any path). A connection belongs to the
// user named by the query or headers (token from queryImToken, or userId), else to the account of its first
// heartbeat "userId|0". Text frames "peer|{json}" are relayed to the peer as
// "sender|{"type":"text","param":..,"modify":<sender's stamp>}", or queued until the peer connects;
// heartbeats and sends are answered with "account|{"type":"report"}".
package backend;

import backend.State.User;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

final class Im extends WebSocketServer {
	private final Map<WebSocket, String> who = new ConcurrentHashMap<WebSocket, String>();

	Im(int port) {
		super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	@Override
	public void onOpen(WebSocket connection, ClientHandshake handshake) {
		String resource = handshake.getResourceDescriptor() == null ? "" : handshake.getResourceDescriptor();
		Map<String, String> query = Files.query(resource.contains("?") ? resource.substring(resource.indexOf('?') + 1) : null);
		for (String key : new String[] {"token", "userId"}) {
			if (!query.containsKey(key) && handshake.hasFieldValue(key)) {
				query.put(key, handshake.getFieldValue(key));
			}
		}
		State state = Backend.state();
		synchronized (state) {
			String id = state.imTokens.get(query.get("token"));
			if (id == null && query.get("token") != null) {
				Backend.log("IM: unknown token " + query.get("token"));
			}
			if (id == null) {
				id = query.get("userId");
			}
			if (id != null && state.user(id) != null) {
				bind(state, connection, id);
			}
		}
	}

	private void bind(State state, WebSocket connection, String id) {
		who.put(connection, id);
		List<String> queued = state.imQueue.remove(id);
		if (queued != null) {
			for (String frame : queued) {
				connection.send(frame);
			}
		}
	}

	@Override
	public void onMessage(WebSocket connection, String text) {
		int bar = text.indexOf('|');
		if (bar < 0) {
			Backend.log("IM: frame without '|': " + text);
			return;
		}
		String account = text.substring(0, bar);
		String rest = text.substring(bar + 1).trim();
		State state = Backend.state();
		synchronized (state) {
			if (rest.equals("0")) {
				if (!who.containsKey(connection) && state.user(account) != null) {
					bind(state, connection, account);
				}
				connection.send(account + "|{\"type\":\"report\"}");
				return;
			}
			User from = state.user(who.get(connection));
			Map<String, Object> message;
			try {
				message = State.parse(rest);
			} catch (JSONException e) {
				Backend.log("IM: unreadable frame: " + text);
				return;
			}
			if (from == null || !"text".equalsIgnoreCase(State.string(message, "type"))) {
				Backend.log("IM: dropped frame " + text + (from == null ? " (connection has no user)" : ""));
				return;
			}
			Map<String, Object> out = State.object("type", "text");
			if (message.get("param") != null) {
				out.put("param", State.string(message, "param"));
			}
			out.put("modify", from.modify);
			deliver(state, account, from.id + "|" + new JSONObject(out));
			connection.send(from.id + "|{\"type\":\"report\"}");
		}
	}

	private void deliver(State state, String to, String frame) {
		boolean sent = false;
		for (Map.Entry<WebSocket, String> entry : who.entrySet()) {
			if (entry.getValue().equals(to) && entry.getKey().isOpen()) {
				entry.getKey().send(frame);
				sent = true;
			}
		}
		if (sent) {
			return;
		}
		if (state.user(to) == null) {
			Backend.log("IM: no user " + to + ", dropped " + frame);
			return;
		}
		if (!state.imQueue.containsKey(to)) {
			state.imQueue.put(to, new ArrayList<String>());
		}
		state.imQueue.get(to).add(frame);
	}

	/** Closes every connection (on a state reset). */
	void dropAll() {
		for (WebSocket connection : who.keySet()) {
			connection.close(1001);
		}
		who.clear();
	}

	@Override
	public void onClose(WebSocket connection, int code, String reason, boolean remote) {
		who.remove(connection);
	}

	@Override
	public void onError(WebSocket connection, Exception e) {
		Backend.log("IM error: " + e);
	}
}
