// Stand-in for the app's backend server: the home index, banners, app (download) tasks, newbie tasks and
// recommending a friend.
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Tasks implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		switch (request.cmd) {
		case "queryNewIndex":
			return index(request);
		case "queryApp":
			return apps(request);
		case "queryBanners":
			return Backend.ok("banners", banners(state, request.string("position") + request.string("indexFlag")));
		case "queryBannerIndex":
			return Backend.ok("banners", banners(state, "index"));
		case "commitApp":
			return commitApp(request);
		case "queryNew":
			return queryNew(request);
		case "commitNew":
			return commitNew(request);
		case "queryRcmd":
			Map<String, Object> rcmd = state.sub(State.map(state.seed, "rcmd"), request.me());
			// shown as text; the app leaves its last four characters uncoloured
			rcmd.put("score", "每天分享得" + State.number(rcmd, "score") + "钻石");
			return Backend.ok(rcmd);
		case "commitRcmd":
			return commitRcmd(request);
		case "queryRcmdRecords":
			List<Object> records = new ArrayList<Object>();
			for (Map.Entry<String, String> member : request.me().team.entrySet()) {
				records.add(State.object("rcmdId", member.getKey(), "nickName", state.user(member.getKey()).name(),
						"insertTime", member.getValue()));
			}
			return Backend.ok("records", records);
		default:
			return null;
		}
	}

	static Map<String, Object> apps(Request request) {
		List<Object> apps = new ArrayList<Object>();
		for (Map<String, Object> app : State.page(State.maps(request.state.seed, "apps"), request.number("start"), request.number("size"))) {
			apps.add(app(request.state, request.me(), app));
		}
		if (apps.isEmpty() && request.number("start") > 0) {
			throw new Fail(101, "没有更多了");
		}
		return Backend.ok("apps", apps);
	}

	static Map<String, Object> index(Request request) {
		State state = request.state;
		User user = request.me();
		List<Object> ads = new ArrayList<Object>();
		List<Object> apps = new ArrayList<Object>();
		for (Map<String, Object> ad : State.maps(state.seed, "ads")) {
			ads.add(Shares.ad(state, user, ad));
		}
		for (Map<String, Object> seedApp : State.maps(state.seed, "apps")) {
			Map<String, Object> app = app(state, user, seedApp);
			if (State.number(app, "step") < State.string(seedApp, "scores").split(",").length && apps.size() < state.conf("homeApps")) {
				apps.add(app);
			}
		}
		return Backend.ok("score", user.score, "indexbanners", banners(state, "index"), "models", State.maps(state.seed, "models"),
				"ads", ads, "banners", banners(state, "home"), "apps", apps);
	}

	static List<Object> banners(State state, String position) {
		List<Object> banners = new ArrayList<Object>();
		for (Map<String, Object> banner : State.maps(state.seed, "banners")) {
			if (position.equals(banner.get("_pos"))) {
				banners.add(State.out(banner));
			}
		}
		return banners;
	}

	/** A seed app with the user's completed step count and the time of the last step done ("" if none). */
	static Map<String, Object> app(State state, User user, Map<String, Object> seedApp) {
		Map<String, Object> app = State.out(seedApp);
		String id = State.string(seedApp, "detailId");
		Integer done = user.steps.get(id);
		app.put("step", done == null ? 0 : done);
		String last = "";
		for (Map<String, Object> record : user.records) {
			if (last.isEmpty() && State.number(record, "type") == 4 && id.equals(State.string(record, "taskId"))) {
				last = State.string(record, "insertTime");
			}
		}
		app.put("lastTime", last);
		return app;
	}

	/** Credits step = done+1 of an app task with its score; a step already done gets 700. */
	static Map<String, Object> commitApp(Request request) {
		State state = request.state;
		User user = request.me();
		String id = request.string("detailId");
		int step = request.number("step");
		if ("wifibox".equals(request.string("appCh"))) {
			if (user.steps.containsKey("box:" + id)) {
				return Backend.code(700);
			}
			user.steps.put("box:" + id, 1);
			state.credit(user, state.conf("boxScore"), 4, id, "盒子应用 " + id);
			return Backend.ok("score", state.conf("boxScore"));
		}
		Map<String, Object> app = null;
		for (Map<String, Object> seedApp : State.maps(state.seed, "apps")) {
			if (id.equals(State.string(seedApp, "detailId"))) {
				app = seedApp;
			}
		}
		if (app == null) {
			throw new Fail(101, "任务不存在");
		}
		String packageName = request.string("packageName");
		if (!packageName.isEmpty() && !packageName.equals(State.string(app, "packageName"))) {
			Backend.log("commitApp " + id + ": package " + packageName + " is not " + State.string(app, "packageName"));
			throw new Fail(101, "应用不符");
		}
		String[] scores = State.string(app, "scores").split(","), labels = State.string(app, "steps").split(",");
		int done = user.steps.containsKey(id) ? user.steps.get(id) : 0;
		if (step >= 1 && step <= done) {
			return Backend.code(700);
		}
		if (step != done + 1 || step > scores.length) {
			throw new Fail(101, "步骤错误");
		}
		user.steps.put(id, step);
		int score = Integer.parseInt(scores[step - 1].trim());
		state.credit(user, score, 4, id, State.string(app, "appName") + " " + (step <= labels.length ? labels[step - 1] : ""));
		return Backend.ok("score", score);
	}

	/** The newbie tasks of the asked taskId (none for another id), each with the user's status. */
	static Map<String, Object> queryNew(Request request) {
		List<Object> news = new ArrayList<Object>();
		for (Map<String, Object> seedNews : State.maps(request.state.seed, "news")) {
			if (request.string("taskId").equals(State.string(seedNews, "_taskId"))) {
				Map<String, Object> item = State.out(seedNews);
				item.put("status", request.me().newsDone.contains(State.string(seedNews, "detailId")) ? 2 : 1);
				news.add(item);
			}
		}
		return Backend.ok("news", news);
	}

	static Map<String, Object> commitNew(Request request) {
		User user = request.me();
		String id = request.string("detailId");
		for (Map<String, Object> news : State.maps(request.state.seed, "news")) {
			if (!id.equals(State.string(news, "detailId"))) {
				continue;
			}
			if (!user.newsDone.add(id)) {
				throw new Fail(101, "已完成");
			}
			request.state.credit(user, State.number(news, "score"), 3, id, State.string(news, "name"));
			return Backend.ok("score", State.number(news, "score"));
		}
		throw new Fail(101, "任务不存在");
	}

	/** One recommend reward a day. */
	static Map<String, Object> commitRcmd(Request request) {
		User user = request.me();
		Map<String, Object> rcmd = State.map(request.state.seed, "rcmd");
		if (!request.string("detailId").equals(State.string(rcmd, "detailId"))) {
			throw new Fail(101, "任务不存在");
		}
		if (request.state.today().equals(user.rcmdDay)) {
			throw new Fail(101, "今天已推荐过");
		}
		user.rcmdDay = request.state.today();
		request.state.credit(user, State.number(rcmd, "score"), 2, request.string("detailId"), "推荐好友");
		return Backend.ok("score", State.number(rcmd, "score"));
	}
}
