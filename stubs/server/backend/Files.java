package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's file and page hosts: generated solid-colour PNG images, generated APK
 * files (Content-Length, Range answered with 206), uploaded avatars, the handbook pages on
 * wap.app.example, other web pages (titles from seed.json), and the Wi-Fi box portal at 203.0.113.8
 * (android_control.php: getTabs and each tab's list).
 */
final class Files {
  static final String BOX = "203.0.113.8";

  static void serve(HttpExchange x, String host, URI uri) throws IOException {
    String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
    Map<String, String> q = query(uri.getRawQuery());
    State st = Backend.state();
    if (!host.endsWith(".appserver.example") && !host.equals("wap.app.example") && !host.equals(BOX)) {
      Backend.log("request for unknown host: " + uri);
      Backend.send(x, 502, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
      return;
    }
    String name = path.substring(path.lastIndexOf('/') + 1);
    String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
    if (host.equals(BOX) && path.equals("/android_control.php")) {
      String r = portal(st, q);
      if (r == null) {
        Backend.log("portal: unknown query " + uri.getRawQuery());
        Backend.send(x, 400, "text/plain", "unknown cmd".getBytes(StandardCharsets.UTF_8));
      } else Backend.send(x, 200, "application/json; charset=utf-8", r.getBytes(StandardCharsets.UTF_8));
    } else if (path.startsWith("/avatar/")) {
      byte[] img;
      synchronized (st) {
        img = st.avatars.get(path);
      }
      if (img == null) Backend.send(x, 404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
      else Backend.send(x, 200, "image/jpeg", img);
    } else if (ext.matches("png|jpe?g|gif|webp|bmp")) {
      Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(name);
      int w = 120, h = 120;
      if (m.find()) {
        w = Math.max(1, Math.min(1024, Integer.parseInt(m.group(1))));
        h = Math.max(1, Math.min(1024, Integer.parseInt(m.group(2))));
      }
      Backend.send(x, 200, "image/png", png(w, h, (host + path).hashCode() & 0xffffff));
    } else if (ext.equals("apk")) {
      apk(x, st, uri.toString().replaceAll("\\?.*", ""), name);
    } else if (host.equals("wap.app.example") && path.startsWith("/hd/bd/")) {
      Map<String, Object> p = Json.m(Json.m(st.seed, "handbook"), name.replace(".html", ""));
      if (p.isEmpty()) Backend.send(x, 404, "text/plain", "no page".getBytes(StandardCharsets.UTF_8));
      else Backend.send(x, 200, "text/html; charset=utf-8", html(Json.s(p, "title"), Json.s(p, "text"), "").getBytes(StandardCharsets.UTF_8));
    } else if (ext.matches("|html?|php|jsp")) {
      Map<String, Object> p = Json.m(Json.m(st.seed, "pages"), path);
      State.User u;
      synchronized (st) {
        u = st.user(q.get("userId"));
      }
      String title = p.isEmpty() ? "页面" : Json.s(p, "title");
      String text = p.isEmpty() ? host + path : Json.s(p, "text");
      if (u != null) text = State.sub(text, u).replace("{nickName}", u.name());
      String extra = p.get("click") == Boolean.TRUE
          ? "<p><a href=\"#\" onclick=\"window.wazuan && wazuan.clickCallBack(); return false;\">" + Json.s(p, "click_text") + "</a></p>" : "";
      Backend.send(x, 200, "text/html; charset=utf-8", html(title, text, extra).getBytes(StandardCharsets.UTF_8));
    } else {
      Backend.log("not found: " + uri);
      Backend.send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
  }

  static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<String, String>();
    if (raw == null) return q;
    for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      try {
        if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
      } catch (Exception ignored) {
      }
    }
    return q;
  }

  static String html(String title, String text, String extra) {
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
        + "</h1><p>" + text + "</p>" + extra + "</body></html>";
  }

  /** getTabs lists the tabs; each tab's url (cmd=getApps&tabId=N) lists its apps, each one a JSON string. */
  static String portal(State st, Map<String, String> q) {
    Map<String, Object> box = Json.m(st.seed, "box");
    if ("getTabs".equals(q.get("cmd")) || "getTabs".equals(q.get("method"))) {
      List<Object> tabs = new ArrayList<Object>();
      for (Map<String, Object> t : Json.l(box, "tabs"))
        tabs.add(Json.o("name", Json.s(t, "name"), "url", "http://" + BOX + "/android_control.php?cmd=getApps&tabId=" + Json.s(t, "id")));
      return Json.str(Json.o("data", tabs));
    }
    if ("getApps".equals(q.get("cmd"))) {
      List<Object> apps = new ArrayList<Object>();
      for (Map<String, Object> a : Json.l(box, "apps")) {
        if (!Json.s(a, "_tab").equals(q.get("tabId"))) continue;
        Map<String, Object> o = State.out(a);
        o.put("filesizestr", String.format(java.util.Locale.US, "%.1fKB", Json.i(a, "fileSize") / 1024.0));
        apps.add(Json.str(o));
      }
      return Json.str(Json.o("data", apps));
    }
    return null;
  }

  /** A generated APK: its size is the appSize/fileSize the seed gives for its URL (else 4096); its first line names its package. */
  static void apk(HttpExchange x, State st, String url, String name) throws IOException {
    int size = 4096;
    String pkg = name;
    for (Map<String, Object> a : Json.l(st.seed, "apps")) if (url.equals(Json.s(a, "appUrl"))) { size = Json.i(a, "appSize"); pkg = Json.s(a, "packageName"); }
    for (Map<String, Object> a : Json.l(Json.m(st.seed, "box"), "apps")) if (url.equals(Json.s(a, "downurl"))) { size = Json.i(a, "fileSize"); pkg = Json.s(a, "packageName"); }
    byte[] data = new byte[size];
    byte[] head = ("stand-in apk " + pkg + "\n").getBytes(StandardCharsets.UTF_8);
    for (int i = 0; i < size; i++) data[i] = i < head.length ? head[i] : (byte) (i * 31 + name.hashCode());
    x.getResponseHeaders().set("Accept-Ranges", "bytes");
    String range = x.getRequestHeaders().getFirst("Range");
    Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
    if (!m.find()) {
      Backend.send(x, 200, "application/vnd.android.package-archive", data);
      return;
    }
    int from = Integer.parseInt(m.group(1)), to = m.group(2).isEmpty() ? size - 1 : Math.min(size - 1, Integer.parseInt(m.group(2)));
    if (from >= size || from > to) {
      x.getResponseHeaders().set("Content-Range", "bytes */" + size);
      Backend.send(x, 416, "text/plain", new byte[0]);
      return;
    }
    x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
    byte[] part = new byte[to - from + 1];
    System.arraycopy(data, from, part, 0, part.length);
    Backend.send(x, 206, "application/vnd.android.package-archive", part);
  }

  /** A solid-colour RGB PNG. */
  static byte[] png(int w, int h, int rgb) throws IOException {
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    for (int y = 0; y < h; y++) {
      raw.write(0);
      for (int i = 0; i < w; i++) {
        raw.write(rgb >> 16 & 0xff);
        raw.write(rgb >> 8 & 0xff);
        raw.write(rgb & 0xff);
      }
    }
    Deflater d = new Deflater();
    d.setInput(raw.toByteArray());
    d.finish();
    ByteArrayOutputStream z = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    while (!d.finished()) z.write(buf, 0, d.deflate(buf));
    d.end();
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    chunk(o, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
        (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
    chunk(o, "IDAT", z.toByteArray());
    chunk(o, "IEND", new byte[0]);
    return o.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
    int n = data.length;
    o.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
    byte[] t = type.getBytes(StandardCharsets.US_ASCII);
    o.write(t);
    o.write(data);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    long c = crc.getValue();
    o.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
  }
}
