// Stand-in for the app's backend server: the account (profile update updateUser, location updateLoc, avatar
// upload at uploadUrl, safe password, SMS code and switching to an old account).
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class Account implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		switch (request.cmd) {
		case "queryPwd":
			return Backend.ok("isSet", user(request).pwd == null ? "n" : "y");
		case "commitUserUpdatePwd":
			if (user(request).pwd != null || request.string("password").isEmpty()) {
				throw new Fail(101, "设置失败");
			}
			request.user.pwd = request.string("password").toUpperCase();
			return Backend.ok();
		case "updateUserUpdatePwd":
			check(user(request), request.string("oldPassword"), "原密码错误");
			if (request.string("newPassword").isEmpty()) {
				throw new Fail(102, "新密码不能为空");
			}
			request.user.pwd = request.string("newPassword").toUpperCase();
			return Backend.ok();
		case "validateUserUpdatePwd":
			check(user(request), request.string("password"), "密码错误");
			return Backend.ok();
		case "sendPhoneSms":
			return sms(request);
		case "switchUser":
			return switchUser(request);
		case "updateUser":
			return updateUser(request);
		case "updateLoc":
			User user = request.me();
			user.province = request.string("province");
			user.city = request.string("city");
			user.longitude = State.decimal(request.body, "longitude");
			user.latitude = State.decimal(request.body, "latitude");
			user.addr = request.string("addr");
			return Backend.ok();
		default:
			return null;
		}
	}

	/** The password cmds answer 601 (log in again) when the user is unknown. */
	static User user(Request request) {
		if (request.user == null) {
			throw new Fail(601, "请重新登录");
		}
		return request.user;
	}

	static void check(User user, String hash, String wrong) {
		if (user.pwd == null) {
			throw new Fail(102, "尚未设置安全密码");
		}
		if (!user.pwd.equalsIgnoreCase(hash)) {
			throw new Fail(102, wrong);
		}
	}

	/** A 6-digit code for the old account when the phone is the one bound to it; the code is logged. */
	static Map<String, Object> sms(Request request) {
		String oldId = request.string("oldUserId");
		String phone = request.string("phoneNo");
		if (oldId.isEmpty() || phone.isEmpty()) {
			throw new Fail(101, "请填写账号和手机号");
		}
		User old = request.state.user(oldId);
		if (old == null || !phone.equals(old.phone)) {
			return Backend.ok("success", "f", "message", "账号与手机号不符");
		}
		String code = String.format("%06d", request.state.random.nextInt(1000000));
		request.state.sms.put(oldId + "|" + phone, code);
		Backend.log("SMS code for " + phone + " (user " + oldId + "): " + code);
		return Backend.ok("success", "y", "message", "验证码已发送");
	}

	/** With the right code, every device of the requesting user is bound to the old account. */
	static Map<String, Object> switchUser(Request request) {
		User user = request.me();
		String key = request.string("oldUserId") + "|" + request.string("phoneNo");
		String code = request.state.sms.get(key);
		if (code == null || !code.equals(request.string("phoneSmsCode").trim())) {
			return Backend.ok("success", "f", "message", "验证码错误");
		}
		request.state.sms.remove(key);
		for (Map.Entry<String, String> device : request.state.devices.entrySet()) {
			if (device.getValue().equals(user.id)) {
				device.setValue(request.string("oldUserId"));
			}
		}
		return Backend.ok("success", "y", "message", "账号已切换");
	}

	/** 100 with the fields stored (absent ones kept), 112 when one is invalid. */
	static Map<String, Object> updateUser(Request request) {
		User user = request.me();
		String nick = field(request, "nickName", user.nickName).trim();
		String phone = field(request, "phone", user.phone);
		String mail = field(request, "mail", user.mail);
		String qq = field(request, "qq", user.qq);
		String bad = nick.isEmpty() || nick.length() > 12 ? "昵称需为1-12个字"
				: !phone.isEmpty() && !phone.matches("1\\d{10}") ? "手机号格式错误"
				: !mail.isEmpty() && !mail.matches("[^@\\s]+@[^@\\s]+") ? "邮箱格式错误"
				: !qq.isEmpty() && !qq.matches("\\d{5,12}") ? "QQ号格式错误" : null;
		if (bad != null) {
			throw new Fail(112, bad);
		}
		user.nickName = nick;
		user.phone = phone;
		user.mail = mail;
		user.qq = qq;
		user.realName = field(request, "realName", user.realName);
		user.telpay = field(request, "telpay", user.telpay);
		user.alipay = field(request, "alipay", user.alipay);
		user.bestpay = field(request, "bestpay", user.bestpay);
		user.modify = request.state.time();
		return Backend.ok();
	}

	private static String field(Request request, String key, String old) {
		return request.body.containsKey(key) ? request.string(key) : old;
	}

	/** The multipart avatar upload (fields userId and picImage); the image is then served at its picUrl. */
	static String upload(State state, String contentType, byte[] data) {
		synchronized (state) {
			Map<String, byte[]> parts = parts(contentType, data);
			User user = state.user(parts.containsKey("userId") ? new String(parts.get("userId"), StandardCharsets.UTF_8).trim() : null);
			byte[] image = parts.get("picImage");
			if (user == null || image == null || image.length == 0) {
				Backend.log("avatar upload refused: parts " + parts.keySet());
				return new JSONObject(State.object("isSuccess", false)).toString();
			}
			String url = state.base() + "avatar/" + user.id + "_" + (state.avatars.size() + 1) + ".jpg";
			state.avatars.put(url.substring(url.indexOf("/avatar/")), image);
			user.headImg = url;
			user.modify = state.time();
			return new JSONObject(State.object("isSuccess", true, "picUrl", url, "modifyTime", user.modify)).toString();
		}
	}

	static Map<String, byte[]> parts(String contentType, byte[] data) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (!boundary.find()) {
			return parts;
		}
		byte[] separator = ("--" + boundary.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(data, separator, 0);
		while (at >= 0) {
			int start = at + separator.length;
			int next = indexOf(data, separator, start);
			if (next < 0) {
				break;
			}
			int head = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (head > 0 && head < next) {
				Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(new String(data, start, head - start, StandardCharsets.UTF_8));
				int end = next >= 2 && data[next - 2] == '\r' && data[next - 1] == '\n' ? next - 2 : next;
				if (name.find()) {
					parts.put(name.group(1), Arrays.copyOfRange(data, head + 4, Math.max(head + 4, end)));
				}
			}
			at = next;
		}
		return parts;
	}

	static int indexOf(byte[] data, byte[] wanted, int from) {
		for (int i = Math.max(0, from); i <= data.length - wanted.length; i++) {
			int matched = 0;
			while (matched < wanted.length && data[i + matched] == wanted[matched]) {
				matched++;
			}
			if (matched == wanted.length) {
				return i;
			}
		}
		return -1;
	}
}
