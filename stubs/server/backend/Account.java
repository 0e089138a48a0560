package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.Backend.Req;
import backend.State.User;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's servers: the account (profile update updateUser, location
 * updateLoc, avatar upload at uploadUrl, safe password, SMS code and switching to an old account).
 */
final class Account {
  static void register(Map<String, Cmd> m) {
    m.put("queryPwd", r -> Backend.ok("isSet", user(r).pwd == null ? "n" : "y"));
    m.put("commitUserUpdatePwd", r -> {
      User u = user(r);
      if (u.pwd != null || r.s("password").isEmpty()) throw new Fail(101, "设置失败");
      u.pwd = r.s("password").toUpperCase();
      return Backend.ok();
    });
    m.put("updateUserUpdatePwd", r -> {
      check(user(r), r.s("oldPassword"), "原密码错误");
      if (r.s("newPassword").isEmpty()) throw new Fail(102, "新密码不能为空");
      r.u.pwd = r.s("newPassword").toUpperCase();
      return Backend.ok();
    });
    m.put("validateUserUpdatePwd", r -> {
      check(user(r), r.s("password"), "密码错误");
      return Backend.ok();
    });
    m.put("sendPhoneSms", Account::sms);
    m.put("switchUser", Account::switchUser);
    m.put("updateUser", Account::updateUser);
    m.put("updateLoc", r -> {
      User u = r.me();
      u.province = r.s("province");
      u.city = r.s("city");
      u.longitude = Json.d(r.body, "longitude");
      u.latitude = Json.d(r.body, "latitude");
      u.addr = r.s("addr");
      return Backend.ok();
    });
  }

  /** The password cmds answer 601 (log in again) when the user is unknown. */
  static User user(Req r) {
    if (r.u == null) throw new Fail(601, "请重新登录");
    return r.u;
  }

  static void check(User u, String hash, String wrong) {
    if (u.pwd == null) throw new Fail(102, "尚未设置安全密码");
    if (!u.pwd.equalsIgnoreCase(hash)) throw new Fail(102, wrong);
  }

  /** A 6-digit code for the old account when the phone is the one bound to it; the code is logged. */
  static Object sms(Req r) {
    String old = r.s("oldUserId"), phone = r.s("phoneNo");
    if (old.isEmpty() || phone.isEmpty()) throw new Fail(101, "请填写账号和手机号");
    User o = r.st.user(old);
    if (o == null || !phone.equals(o.phone)) return Backend.ok("success", "f", "message", "账号与手机号不符");
    String code = String.format("%06d", r.st.random.nextInt(1000000));
    r.st.sms.put(old + "|" + phone, code);
    Backend.log("SMS code for " + phone + " (user " + old + "): " + code);
    return Backend.ok("success", "y", "message", "验证码已发送");
  }

  /** With the right code, every device of the requesting user is bound to the old account. */
  static Object switchUser(Req r) {
    User u = r.me();
    String key = r.s("oldUserId") + "|" + r.s("phoneNo");
    String code = r.st.sms.get(key);
    if (code == null || !code.equals(r.s("phoneSmsCode").trim())) return Backend.ok("success", "f", "message", "验证码错误");
    r.st.sms.remove(key);
    for (Map.Entry<String, String> e : r.st.devices.entrySet()) if (e.getValue().equals(u.id)) e.setValue(r.s("oldUserId"));
    return Backend.ok("success", "y", "message", "账号已切换");
  }

  /** 100 with the fields stored (absent ones kept), 112 when one is invalid. */
  static Object updateUser(Req r) {
    User u = r.me();
    String nick = v(r, "nickName", u.nickName).trim(), phone = v(r, "phone", u.phone), mail = v(r, "mail", u.mail), qq = v(r, "qq", u.qq);
    String bad = nick.isEmpty() || nick.length() > 12 ? "昵称需为1-12个字"
        : !phone.isEmpty() && !phone.matches("1\\d{10}") ? "手机号格式错误"
        : !mail.isEmpty() && !mail.matches("[^@\\s]+@[^@\\s]+") ? "邮箱格式错误"
        : !qq.isEmpty() && !qq.matches("\\d{5,12}") ? "QQ号格式错误" : null;
    if (bad != null) throw new Fail(112, bad);
    u.nickName = nick;
    u.phone = phone;
    u.mail = mail;
    u.qq = qq;
    u.realName = v(r, "realName", u.realName);
    u.telpay = v(r, "telpay", u.telpay);
    u.alipay = v(r, "alipay", u.alipay);
    u.bestpay = v(r, "bestpay", u.bestpay);
    u.modify = r.st.time();
    return Backend.ok();
  }

  private static String v(Req r, String k, String old) { return r.body.containsKey(k) ? r.s(k) : old; }

  /** The multipart avatar upload (fields userId and picImage); the image is then served at its picUrl. */
  static String upload(State st, String contentType, byte[] data) {
    synchronized (st) {
      Map<String, byte[]> parts = parts(contentType, data);
      User u = st.user(parts.containsKey("userId") ? new String(parts.get("userId"), StandardCharsets.UTF_8).trim() : null);
      byte[] img = parts.get("picImage");
      if (u == null || img == null || img.length == 0) {
        Backend.log("avatar upload refused: parts " + parts.keySet());
        return Json.str(Json.o("isSuccess", false));
      }
      String url = st.base() + "avatar/" + u.id + "_" + (st.avatars.size() + 1) + ".jpg";
      st.avatars.put(url.substring(url.indexOf("/avatar/")), img);
      u.headImg = url;
      u.modify = st.time();
      return Json.str(Json.o("isSuccess", true, "picUrl", url, "modifyTime", u.modify));
    }
  }

  static Map<String, byte[]> parts(String contentType, byte[] data) {
    Map<String, byte[]> parts = new HashMap<String, byte[]>();
    Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
    if (!bm.find()) return parts;
    byte[] sep = ("--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
    int at = indexOf(data, sep, 0);
    while (at >= 0) {
      int start = at + sep.length, next = indexOf(data, sep, start);
      if (next < 0) break;
      int head = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      if (head > 0 && head < next) {
        Matcher nm = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(new String(data, start, head - start, StandardCharsets.UTF_8));
        int end = next >= 2 && data[next - 2] == '\r' && data[next - 1] == '\n' ? next - 2 : next;
        if (nm.find()) parts.put(nm.group(1), Arrays.copyOfRange(data, head + 4, Math.max(head + 4, end)));
      }
      at = next;
    }
    return parts;
  }

  static int indexOf(byte[] h, byte[] n, int from) {
    outer:
    for (int i = Math.max(0, from); i <= h.length - n.length; i++) {
      for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
      return i;
    }
    return -1;
  }
}
