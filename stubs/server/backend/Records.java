// Stand-in for the app's backend server: task records and the team's earnings (the invitees and what each
// earned for me).
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Records implements Backend.Part {
	public Map<String, Object> answer(Request request) {
		State state = request.state;
		switch (request.cmd) {
		case "queryTaskRecords":
			return Backend.ok("records", State.page(request.me().records, request.number("start"), state.conf("pageSize")));
		case "queryAllGuyProfit":
			User user = request.me();
			List<Object> guys = new ArrayList<Object>();
			for (String guyId : State.page(new ArrayList<String>(user.team.keySet()), request.number("start"), state.conf("pageSize"))) {
				User guy = state.user(guyId);
				String remark = user.remarks.get(guyId);
				guys.add(State.object("inviteUserId", guyId, "nickName", remark == null || remark.isEmpty() ? guy.name() : remark,
						"createTime", user.team.get(guyId), "guyProfit", state.teamProfit(user, guyId), "picUrl", state.head(guy)));
			}
			return Backend.ok("guyNum", user.team.size(), "guyTotalProfit", state.teamProfit(user, null), "guys", guys);
		case "queryGuyProfit":
			String id = request.string("inviteUserId");
			if (!request.me().team.containsKey(id)) {
				throw new Fail(101, "不是你的成员");
			}
			List<Map<String, Object>> profits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> profit : request.me().profits) {
				if (id.equals(profit.get("from"))) {
					profits.add(State.object("taskName", profit.get("taskName"), "createTime", profit.get("createTime"), "profit", profit.get("profit")));
				}
			}
			return Backend.ok("profits", State.page(profits, request.number("start"), state.conf("pageSize")));
		default:
			return null;
		}
	}
}
