// Stand-in for the app's backend server: its database, held in memory and seeded from seed.json beside
// this file (users, app tasks, news, share ads, banners, props, games, trade types, contacts, pages).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class State {
	/** One account. The lists hold reply-shaped maps; keys starting with '_' are internal. */
	public static final class User {
		public String id, nickName = "", realName = "", phone = "", mail = "", qq = "", telpay = "", alipay = "",
				bestpay = "", province = "", city = "", addr = "", baiduChannelId = "", baiduUserId = "", headImg = "",
				insertTime, lastTime, modify, parent, pwd, notice = "", signMonth = "", lastSign = "", rcmdDay = "";
		public double longitude, latitude;
		public int score, signDays;
		public final Map<String, String> team = new LinkedHashMap<String, String>();
		public final Map<String, String> remarks = new HashMap<String, String>();
		public final Map<String, Integer> steps = new HashMap<String, Integer>();
		public final Set<String> newsDone = new HashSet<String>();
		public final Map<Integer, int[]> ads = new HashMap<Integer, int[]>();
		public final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> profits = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> tools = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> trades = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> received = new ArrayList<Map<String, Object>>();
		public List<Object> installed = new ArrayList<Object>();

		String name() {
			return nickName.isEmpty() ? id : nickName;
		}
	}

	/** A shared red packet: claimed once per user, up to count times. */
	public static final class Packet {
		public String key, owner;
		public int allValue, count;
		public long created;
		public final List<String> claimedBy = new ArrayList<String>();
	}

	public final Map<String, Object> seed;
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, String> devices = new HashMap<String, String>();
	public final Map<Integer, Map<String, Object>> pools = new LinkedHashMap<Integer, Map<String, Object>>();
	public final List<Map<String, Object>> exchanges = new ArrayList<Map<String, Object>>();
	public final Map<String, Packet> packets = new LinkedHashMap<String, Packet>();
	public final Map<String, String> sms = new HashMap<String, String>();
	public final Map<String, String> seats = new HashMap<String, String>();
	public final Map<String, String> imTokens = new HashMap<String, String>();
	public final Map<String, List<String>> imQueue = new HashMap<String, List<String>>();
	public final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	public final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	public final List<Object> analytics = new ArrayList<Object>();
	public final Random random = new Random();
	/** Added to the clock, so that tests can move to another day. */
	public long offsetMillis;
	int nextUserId, nextToolId = 1, nextRecordId = 1;

	State(String seedText) throws JSONException {
		seed = parse(seedText);
		nextUserId = number(seed, "nextUserId");
		for (Map<String, Object> seedUser : maps(seed, "users")) {
			User user = new User();
			user.id = string(seedUser, "userId");
			user.nickName = string(seedUser, "nickName");
			user.phone = string(seedUser, "phone");
			user.score = number(seedUser, "score");
			user.insertTime = string(seedUser, "insertTime");
			user.lastTime = user.insertTime;
			user.modify = user.insertTime;
			user.headImg = string(seedUser, "headImg");
			user.parent = seedUser.containsKey("parentId") ? string(seedUser, "parentId") : null;
			users.put(user.id, user);
		}
		for (User user : users.values()) {
			if (users.containsKey(user.parent)) {
				users.get(user.parent).team.put(user.id, user.insertTime);
			}
		}
		for (Map<String, Object> tool : maps(seed, "tools")) {
			pools.put(number(tool, "toolPoolId"), new LinkedHashMap<String, Object>(tool));
		}
		for (Map<String, Object> exchange : maps(seed, "exchanges")) {
			exchanges.add(new LinkedHashMap<String, Object>(exchange));
		}
		for (Map<String, Object> packet : maps(seed, "packets")) {
			RedPackets.seed(this, packet);
		}
	}

	static State load() {
		String path = System.getProperty("backend.seed");
		List<String> tries = new ArrayList<String>();
		if (path != null) {
			tries.add(path);
		}
		tries.add("stubs/server/backend/seed.json");
		try {
			File classes = new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			tries.add(new File(classes, "../../stubs/server/backend/seed.json").getPath());
		} catch (Exception ignored) {
		}
		try {
			for (String seedPath : tries) {
				if (new File(seedPath).isFile()) {
					return new State(text(new FileInputStream(seedPath)));
				}
			}
			InputStream in = State.class.getResourceAsStream("/backend/seed.json");
			if (in != null) {
				return new State(text(in));
			}
		} catch (Exception e) {
			throw new IllegalStateException("backend seed: " + e, e);
		}
		throw new IllegalStateException("backend seed not found: " + tries);
	}

	static String text(InputStream in) throws java.io.IOException {
		return new String(bytes(in), "UTF-8");
	}

	// ---- JSON: the text is read with org.json into maps and lists, which a reply hands to new JSONObject(map) ----
	@SuppressWarnings("unchecked")
	static Map<String, Object> parse(String text) throws JSONException {
		return (Map<String, Object>) plain(new JSONObject(text));
	}

	private static Object plain(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, plain(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(plain(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}

	/** An ordered map from key/value pairs. */
	static Map<String, Object> object(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static String string(Map<String, Object> map, String key) {
		Object value = map == null ? null : map.get(key);
		return value == null ? "" : value.toString();
	}

	static int number(Map<String, Object> map, String key) {
		return (int) decimal(map, key);
	}

	static double decimal(Map<String, Object> map, String key) {
		Object value = map == null ? null : map.get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return value == null ? 0 : Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Map<String, Object> map, String key) {
		Object value = map == null ? null : map.get(key);
		return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> maps(Map<String, Object> map, String key) {
		return (List<Map<String, Object>>) (List<?>) list(map, key);
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Map<String, Object> map, String key) {
		Object value = map == null ? null : map.get(key);
		return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
	}

	// ---- clock ----
	public long now() {
		return System.currentTimeMillis() + offsetMillis;
	}

	String time() {
		return time(now());
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	String today() {
		return time().substring(0, 10);
	}

	long daysAgo(int days) {
		return now() - days * 86400000L;
	}

	// ---- helpers ----
	int conf(String key) {
		return number(seed, key);
	}

	String base() {
		return string(seed, "base");
	}

	/** Replaces {userId} in a seed text with the user's id. */
	static String sub(String text, User user) {
		return user == null ? text : text.replace("{userId}", user.id);
	}

	Map<String, Object> sub(Map<String, Object> map, User user) {
		Map<String, Object> result = new LinkedHashMap<String, Object>(map);
		for (Map.Entry<String, Object> entry : result.entrySet()) {
			if (entry.getValue() instanceof String) {
				entry.setValue(sub((String) entry.getValue(), user));
			}
		}
		return result;
	}

	static <T> List<T> page(List<T> list, int start, int size) {
		if (size <= 0) {
			size = 10;
		}
		start = Math.max(0, start);
		return new ArrayList<T>(list.subList(Math.min(start, list.size()), Math.min(list.size(), start + size)));
	}

	/** The map without its internal ('_') keys. */
	static Map<String, Object> out(Map<String, Object> map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (!entry.getKey().startsWith("_")) {
				result.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}

	static List<Object> outs(List<Map<String, Object>> list) {
		List<Object> result = new ArrayList<Object>();
		for (Map<String, Object> map : list) {
			result.add(out(map));
		}
		return result;
	}

	String head(User user) {
		return user.headImg.isEmpty() ? base() + "img/head" + (Integer.parseInt(user.id) % 4) + ".png" : user.headImg;
	}

	// ---- users ----
	User user(String id) {
		return id == null ? null : users.get(id);
	}

	/** Creates a user for a new device; seeded contacts join the team and the inviter earns the invite reward. */
	User create(String parentId) {
		Map<String, Object> newUser = map(seed, "newUser");
		User user = new User();
		user.id = String.valueOf(nextUserId++);
		user.nickName = sub(string(newUser, "nickName"), user);
		user.score = number(newUser, "score");
		user.insertTime = time();
		user.lastTime = user.insertTime;
		user.modify = user.insertTime;
		users.put(user.id, user);
		for (Object contactId : list(newUser, "contacts")) {
			User member = users.get(String.valueOf(contactId));
			if (member == null || member.id.equals(parentId)) {
				continue;
			}
			user.team.put(member.id, time(daysAgo(7)));
			for (Map<String, Object> seedUser : maps(seed, "users")) {
				if (!member.id.equals(string(seedUser, "userId"))) {
					continue;
				}
				for (Map<String, Object> profit : maps(seedUser, "profits")) {
					user.profits.add(object("from", member.id, "taskName", string(profit, "taskName"), "createTime",
							time(daysAgo(number(profit, "daysAgo"))), "profit", number(profit, "profit")));
					user.score += number(profit, "profit");
				}
			}
		}
		User parent = user(parentId);
		if (parent != null) {
			user.parent = parent.id;
			parent.team.put(user.id, user.insertTime);
			credit(parent, conf("inviteScore"), 2, string(map(seed, "rcmd"), "detailId"), "邀请好友 " + user.name());
		}
		return user;
	}

	/**
	 * Adds a credited action: the balance rises, a task record is kept, and the inviter earns the team
	 * share plus the bonus of the props he has in use.
	 */
	void credit(User user, int score, int type, String taskId, String name) {
		user.score += score;
		user.records.add(0, object("taskId", taskId, "name", name, "type", type, "score", score, "status", 2, "insertTime", time()));
		User parent = user(user.parent);
		if (parent == null || score <= 0) {
			return;
		}
		int share = score * conf("teamPercent") / 100;
		for (Map<String, Object> tool : parent.tools) {
			if (number(tool, "useFlag") != 2 || ((Number) tool.get("_until")).longValue() < now()) {
				continue;
			}
			int bonus = score * number(tool, "_wa") / 100;
			if (bonus <= 0) {
				continue;
			}
			share += bonus;
			tool.put("profit", number(tool, "profit") + bonus);
			@SuppressWarnings("unchecked")
			Map<String, Integer> by = (Map<String, Integer>) tool.get("_by");
			by.put(user.id, (by.containsKey(user.id) ? by.get(user.id) : 0) + bonus);
		}
		if (share <= 0) {
			return;
		}
		parent.score += share;
		parent.profits.add(0, object("from", user.id, "taskName", name, "createTime", time(), "profit", share));
	}

	int teamProfit(User user, String from) {
		int sum = 0;
		for (Map<String, Object> profit : user.profits) {
			if (from == null || from.equals(profit.get("from"))) {
				sum += number(profit, "profit");
			}
		}
		return sum;
	}

	/** Adds one prop of a store pool to the user's tools, unused, with an expiry the pool's days ahead. */
	Map<String, Object> grant(User user, Map<String, Object> pool, int ownType) {
		Map<String, Object> tool = object("toolId", number(pool, "toolId"), "userToolId", nextToolId++, "name", string(pool, "name"),
				"score", number(pool, "score"), "fee", number(pool, "fee"), "ownType", String.valueOf(ownType), "desc", string(pool, "desc"),
				"iconUrl", string(pool, "iconUrl"), "createTime", time(), "useTime", "",
				"invalidateTime", time(now() + number(pool, "days") * 86400000L), "useFlag", "1",
				"profit", 0, "parentTool", user.parent == null ? "" : user.parent, "toolPoolId", number(pool, "toolPoolId"));
		tool.put("_days", number(pool, "days"));
		tool.put("_wa", Integer.parseInt(string(pool, "waPercent").replace("%", "").trim()));
		tool.put("_until", 0L);
		tool.put("_by", new LinkedHashMap<String, Integer>());
		user.tools.add(0, tool);
		return tool;
	}

	String newKey() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder key = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				key.append(letters.charAt(random.nextInt(letters.length())));
			}
			if (!packets.containsKey(key.toString())) {
				return key.toString();
			}
		}
	}

	static String hex(int bytes, Random random) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			text.append(String.format("%02x", random.nextInt(256)));
		}
		return text.toString();
	}

	static byte[] bytes(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}
}
