// Stand-in for the app's backend server: red packets (share one with a 6-character key, claim one, mine, the
// ranking).
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.Packet;
import backend.State.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class RedPackets implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		switch (request.cmd) {
		case "shareRedPacket":
			return share(request);
		case "receiveRedPacket":
			return receive(request);
		case "queryRedPacket":
			return mine(request);
		case "queryRedPacketRank":
			return rank(request);
		default:
			return null;
		}
	}

	/** type 2: the packets I shared, else the ones I received. */
	static Map<String, Object> mine(Request request) {
		User user = request.me();
		int total;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (request.number("type") == 2) {
			total = given(request.state, user);
			for (Packet packet : mine(request.state, user)) {
				list.add(State.object("allValue", packet.allValue, "useCount", packet.claimedBy.size(), "createTime", String.valueOf(packet.created)));
			}
		} else {
			total = got(user);
			list = user.received;
		}
		return Backend.ok("totalScore", total, "totalCount", list.size(), "list", State.page(list, request.number("start"), request.number("size")));
	}

	/** The top 20 by what they gave (type 2) or got; users with nothing are left off. */
	static Map<String, Object> rank(Request request) {
		final State state = request.state;
		final boolean byGiven = request.number("type") == 2;
		List<User> users = new ArrayList<User>();
		for (User user : state.users.values()) {
			if ((byGiven ? given(state, user) : got(user)) > 0) {
				users.add(user);
			}
		}
		Collections.sort(users, new Comparator<User>() {
			public int compare(User one, User other) {
				return byGiven ? given(state, other) - given(state, one) : got(other) - got(one);
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (User user : State.page(users, 0, 20)) {
			list.add(State.object("userId", user.id, "nickName", user.name(), "score", byGiven ? given(state, user) : got(user),
					"iconUrl", state.head(user), "shareCount", mine(state, user).size()));
		}
		return Backend.ok("list", list);
	}

	static List<Packet> mine(State state, User user) {
		List<Packet> list = new ArrayList<Packet>();
		for (Packet packet : state.packets.values()) {
			if (packet.owner.equals(user.id)) {
				list.add(0, packet);
			}
		}
		return list;
	}

	/** What the user's packets have paid out so far. */
	static int given(State state, User user) {
		int sum = 0;
		for (Packet packet : mine(state, user)) {
			int claims = packet.claimedBy.size();
			sum += claims * (packet.allValue / packet.count) + (claims == packet.count ? packet.allValue % packet.count : 0);
		}
		return sum;
	}

	static int got(User user) {
		int sum = 0;
		for (Map<String, Object> claim : user.received) {
			sum += State.number(claim, "score");
		}
		return sum;
	}

	/** The user's open packet, or a new one with a new key. */
	static Map<String, Object> share(Request request) {
		State state = request.state;
		User user = request.me();
		Map<String, Object> config = State.map(state.seed, "redPacket");
		Packet packet = null;
		for (Packet mine : mine(state, user)) {
			if (packet == null && mine.claimedBy.size() < mine.count) {
				packet = mine;
			}
		}
		if (packet == null) {
			packet = new Packet();
			packet.key = state.newKey();
			packet.owner = user.id;
			packet.allValue = State.number(config, "allValue");
			packet.count = Math.max(1, State.number(config, "count"));
			packet.created = state.now();
			state.packets.put(packet.key, packet);
		}
		Map<String, Object> texts = state.sub(config, user);
		for (String key : new String[] {"title", "content", "link"}) {
			texts.put(key, State.string(texts, key).replace("{key}", packet.key));
		}
		return Backend.ok("title", texts.get("title"), "content", texts.get("content"), "iconUrl", texts.get("iconUrl"),
				"link", texts.get("link"), "key", packet.key);
	}

	/** A key is claimed once per user, not by its owner, up to the packet's count; the shares are equal. */
	static Map<String, Object> receive(Request request) {
		State state = request.state;
		User user = request.me();
		Packet packet = state.packets.get(request.string("key").trim().toUpperCase());
		if (packet == null) {
			throw new Fail(101, "口令错误");
		}
		if (packet.owner.equals(user.id)) {
			throw new Fail(102, "不能领取自己的红包");
		}
		if (packet.claimedBy.contains(user.id)) {
			throw new Fail(103, "你已经领取过这个红包");
		}
		if (packet.claimedBy.size() >= packet.count) {
			throw new Fail(104, "红包已被领完");
		}
		int score = claim(state, packet, user, state.now());
		state.credit(user, score, 14, packet.key, "红包 " + packet.key);
		return Backend.ok("score", score);
	}

	/** Adds the user's share of the packet to his received list; the last share takes the remainder. */
	static int claim(State state, Packet packet, User user, long time) {
		packet.claimedBy.add(user.id);
		int score = packet.allValue / packet.count + (packet.claimedBy.size() == packet.count ? packet.allValue % packet.count : 0);
		User owner = state.user(packet.owner);
		user.received.add(0, State.object("id", user.received.size() + 1, "nickname", owner.name(), "iconUrl", state.head(owner),
				"score", score, "userId", owner.id, "time", String.valueOf(time)));
		return score;
	}

	/** A seeded packet with its claims (the seeded balances already hold them). */
	static void seed(State state, Map<String, Object> seedPacket) {
		Packet packet = new Packet();
		packet.key = State.string(seedPacket, "key");
		packet.owner = State.string(seedPacket, "owner");
		packet.allValue = State.number(seedPacket, "allValue");
		packet.count = State.number(seedPacket, "count");
		packet.created = state.daysAgo(State.number(seedPacket, "daysAgo"));
		state.packets.put(packet.key, packet);
		for (Object userId : State.list(seedPacket, "claimedBy")) {
			claim(state, packet, state.user(String.valueOf(userId)), packet.created);
		}
	}
}
