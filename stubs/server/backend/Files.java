// Stand-in for the app's file and page hosts: generated solid-colour PNG images, generated APK files
// (Content-Length, Range answered with 206), uploaded avatars, the handbook pages on wap.app.example, other
// web pages (titles from seed.json), and the Wi-Fi box portal at 203.0.113.8 (android_control.php: getTabs
// and each tab's list).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

final class Files {
	static final String BOX = "203.0.113.8";

	static void serve(HttpExchange exchange, String host, URI uri) throws IOException {
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		State state = Backend.state();
		if (!host.endsWith(".appserver.example") && !host.equals("wap.app.example") && !host.equals(BOX)) {
			Backend.log("request for unknown host: " + uri);
			Backend.send(exchange, 502, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
		if (host.equals(BOX) && path.equals("/android_control.php")) {
			String reply = portal(state, query);
			if (reply == null) {
				Backend.log("portal: unknown query " + uri.getRawQuery());
				Backend.send(exchange, 400, "text/plain", "unknown cmd".getBytes(StandardCharsets.UTF_8));
			} else {
				Backend.send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.startsWith("/avatar/")) {
			byte[] image;
			synchronized (state) {
				image = state.avatars.get(path);
			}
			if (image == null) {
				Backend.send(exchange, 404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
			} else {
				Backend.send(exchange, 200, "image/jpeg", image);
			}
		} else if (extension.matches("png|jpe?g|gif|webp|bmp")) {
			Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(name);
			int width = 120;
			int height = 120;
			if (size.find()) {
				width = Math.max(1, Math.min(1024, Integer.parseInt(size.group(1))));
				height = Math.max(1, Math.min(1024, Integer.parseInt(size.group(2))));
			}
			Backend.send(exchange, 200, "image/png", png(width, height, (host + path).hashCode() & 0xffffff));
		} else if (extension.equals("apk")) {
			apk(exchange, state, uri.toString().replaceAll("\\?.*", ""), name);
		} else if (host.equals("wap.app.example") && path.startsWith("/hd/bd/")) {
			Map<String, Object> page = State.map(State.map(state.seed, "handbook"), name.replace(".html", ""));
			if (page.isEmpty()) {
				Backend.send(exchange, 404, "text/plain", "no page".getBytes(StandardCharsets.UTF_8));
			} else {
				Backend.send(exchange, 200, "text/html; charset=utf-8",
						html(State.string(page, "title"), State.string(page, "text"), "").getBytes(StandardCharsets.UTF_8));
			}
		} else if (extension.matches("|html?|php|jsp")) {
			Map<String, Object> page = State.map(State.map(state.seed, "pages"), path);
			State.User user;
			synchronized (state) {
				user = state.user(query.get("userId"));
			}
			String title = page.isEmpty() ? "页面" : State.string(page, "title");
			String text = page.isEmpty() ? host + path : State.string(page, "text");
			if (user != null) {
				text = State.sub(text, user).replace("{nickName}", user.name());
			}
			String extra = page.get("click") == Boolean.TRUE ? "<p><a href=\"#\" onclick=\"window.wazuan && wazuan.clickCallBack(); return false;\">"
					+ State.string(page, "click_text") + "</a></p>" : "";
			Backend.send(exchange, 200, "text/html; charset=utf-8", html(title, text, extra).getBytes(StandardCharsets.UTF_8));
		} else {
			Backend.log("not found: " + uri);
			Backend.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null) {
			return query;
		}
		for (String pair : raw.split("&")) {
			int equals = pair.indexOf('=');
			try {
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			} catch (Exception ignored) {
			}
		}
		return query;
	}

	static String html(String title, String text, String extra) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + text + "</p>" + extra + "</body></html>";
	}

	/** getTabs lists the tabs; each tab's url (cmd=getApps&tabId=N) lists its apps, each one a JSON string. */
	static String portal(State state, Map<String, String> query) {
		Map<String, Object> box = State.map(state.seed, "box");
		if ("getTabs".equals(query.get("cmd")) || "getTabs".equals(query.get("method"))) {
			List<Object> tabs = new ArrayList<Object>();
			for (Map<String, Object> tab : State.maps(box, "tabs")) {
				tabs.add(State.object("name", State.string(tab, "name"),
						"url", "http://" + BOX + "/android_control.php?cmd=getApps&tabId=" + State.string(tab, "id")));
			}
			return new JSONObject(State.object("data", tabs)).toString();
		}
		if ("getApps".equals(query.get("cmd"))) {
			List<Object> apps = new ArrayList<Object>();
			for (Map<String, Object> seedApp : State.maps(box, "apps")) {
				if (!State.string(seedApp, "_tab").equals(query.get("tabId"))) {
					continue;
				}
				Map<String, Object> app = State.out(seedApp);
				app.put("filesizestr", String.format(Locale.US, "%.1fKB", State.number(seedApp, "fileSize") / 1024.0));
				apps.add(new JSONObject(app).toString());
			}
			return new JSONObject(State.object("data", apps)).toString();
		}
		return null;
	}

	/** A generated APK: its size is the appSize/fileSize the seed gives for its URL (else 4096); its first line names its package. */
	static void apk(HttpExchange exchange, State state, String url, String name) throws IOException {
		int size = 4096;
		String packageName = name;
		for (Map<String, Object> app : State.maps(state.seed, "apps")) {
			if (url.equals(State.string(app, "appUrl"))) {
				size = State.number(app, "appSize");
				packageName = State.string(app, "packageName");
			}
		}
		for (Map<String, Object> app : State.maps(State.map(state.seed, "box"), "apps")) {
			if (url.equals(State.string(app, "downurl"))) {
				size = State.number(app, "fileSize");
				packageName = State.string(app, "packageName");
			}
		}
		// The body is one text line followed by filler bytes, not the ZIP archive that a real APK
		// is, so the Android package installer cannot read it as a package; the size and the Range
		// handling below still behave like a real download.
		byte[] data = new byte[size];
		byte[] head = ("stand-in apk " + packageName + "\n").getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < size; i++) {
			data[i] = i < head.length ? head[i] : (byte) (i * 31 + name.hashCode());
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher bytes = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
		if (!bytes.find()) {
			Backend.send(exchange, 200, "application/vnd.android.package-archive", data);
			return;
		}
		int from = Integer.parseInt(bytes.group(1));
		int to = bytes.group(2).isEmpty() ? size - 1 : Math.min(size - 1, Integer.parseInt(bytes.group(2)));
		if (from >= size || from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
			Backend.send(exchange, 416, "text/plain", new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		byte[] part = new byte[to - from + 1];
		System.arraycopy(data, from, part, 0, part.length);
		Backend.send(exchange, 206, "application/vnd.android.package-archive", part);
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
