package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's servers: a small JSON reader and writer (maps, lists, strings, numbers). */
final class Json {
  private final String s;
  private int p;

  private Json(String s) { this.s = s; }

  static Object parse(String text) {
    Json j = new Json(text);
    Object v = j.value();
    j.ws();
    if (j.p != text.length()) throw new IllegalArgumentException("trailing text at " + j.p);
    return v;
  }

  private void ws() { while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++; }

  private Object value() {
    ws();
    char c = s.charAt(p);
    if (c == '{') {
      Map<String, Object> m = new LinkedHashMap<String, Object>();
      p++; ws();
      if (s.charAt(p) == '}') { p++; return m; }
      while (true) {
        ws(); String k = string(); ws(); expect(':');
        m.put(k, value()); ws();
        if (s.charAt(p++) == '}') return m;
      }
    }
    if (c == '[') {
      List<Object> l = new ArrayList<Object>();
      p++; ws();
      if (s.charAt(p) == ']') { p++; return l; }
      while (true) {
        l.add(value()); ws();
        if (s.charAt(p++) == ']') return l;
      }
    }
    if (c == '"') return string();
    if (s.startsWith("true", p)) { p += 4; return Boolean.TRUE; }
    if (s.startsWith("false", p)) { p += 5; return Boolean.FALSE; }
    if (s.startsWith("null", p)) { p += 4; return null; }
    int b = p;
    while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) p++;
    String n = s.substring(b, p);
    if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + b);
    if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.valueOf(n);
    return Long.valueOf(n);
  }

  private void expect(char c) { if (s.charAt(p++) != c) throw new IllegalArgumentException("expected " + c + " at " + (p - 1)); }

  private String string() {
    expect('"');
    StringBuilder b = new StringBuilder();
    while (true) {
      char c = s.charAt(p++);
      if (c == '"') return b.toString();
      if (c != '\\') { b.append(c); continue; }
      char e = s.charAt(p++);
      switch (e) {
        case 'n': b.append('\n'); break;
        case 't': b.append('\t'); break;
        case 'r': b.append('\r'); break;
        case 'b': b.append('\b'); break;
        case 'f': b.append('\f'); break;
        case 'u': b.append((char) Integer.parseInt(s.substring(p, p + 4), 16)); p += 4; break;
        default: b.append(e);
      }
    }
  }

  static String str(Object v) {
    StringBuilder b = new StringBuilder();
    write(b, v);
    return b.toString();
  }

  private static void write(StringBuilder b, Object v) {
    if (v == null) b.append("null");
    else if (v instanceof Map) {
      b.append('{');
      boolean first = true;
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
        if (!first) b.append(',');
        first = false;
        quote(b, String.valueOf(e.getKey()));
        b.append(':');
        write(b, e.getValue());
      }
      b.append('}');
    } else if (v instanceof List) {
      b.append('[');
      boolean first = true;
      for (Object o : (List<?>) v) {
        if (!first) b.append(',');
        first = false;
        write(b, o);
      }
      b.append(']');
    } else if (v instanceof Number || v instanceof Boolean) b.append(v);
    else quote(b, v.toString());
  }

  private static void quote(StringBuilder b, String s) {
    b.append('"');
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\') b.append('\\').append(c);
      else if (c == '\n') b.append("\\n");
      else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
      else b.append(c);
    }
    b.append('"');
  }

  /** An ordered map from key/value pairs. */
  static Map<String, Object> o(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<String, Object>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static String s(Map<String, Object> m, String k) {
    Object v = m == null ? null : m.get(k);
    if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
    return v == null ? "" : v.toString();
  }

  static int i(Map<String, Object> m, String k) {
    Object v = m == null ? null : m.get(k);
    if (v instanceof Number) return ((Number) v).intValue();
    try { return v == null ? 0 : (int) Double.parseDouble(v.toString().trim()); } catch (NumberFormatException e) { return 0; }
  }

  static double d(Map<String, Object> m, String k) {
    Object v = m == null ? null : m.get(k);
    if (v instanceof Number) return ((Number) v).doubleValue();
    try { return v == null ? 0 : Double.parseDouble(v.toString().trim()); } catch (NumberFormatException e) { return 0; }
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> m(Map<String, Object> m, String k) {
    Object v = m == null ? null : m.get(k);
    return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<String, Object>();
  }

  @SuppressWarnings("unchecked")
  static List<Map<String, Object>> l(Map<String, Object> m, String k) {
    Object v = m == null ? null : m.get(k);
    return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
  }

  @SuppressWarnings("unchecked")
  static List<Object> a(Map<String, Object> m, String k) {
    Object v = m == null ? null : m.get(k);
    return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
  }

  /** A shallow copy, so that a reply never hands out the seed's own map. */
  static Map<String, Object> copy(Map<String, Object> m) { return new LinkedHashMap<String, Object>(m); }
}
