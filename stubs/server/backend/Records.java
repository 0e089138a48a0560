package backend;

import backend.Backend.Cmd;
import backend.Backend.Fail;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's servers: task records and the team's earnings (the invitees and what each earned for me). */
final class Records {
  static void register(Map<String, Cmd> m) {
    m.put("queryTaskRecords", r -> Backend.ok("records", State.page(r.me().records, r.i("start"), r.st.conf("pageSize"))));
    m.put("queryAllGuyProfit", r -> {
      User u = r.me();
      List<Object> guys = new ArrayList<Object>();
      for (String id : State.page(new ArrayList<String>(u.team.keySet()), r.i("start"), r.st.conf("pageSize"))) {
        User g = r.st.user(id);
        String remark = u.remarks.get(id);
        guys.add(Json.o("inviteUserId", id, "nickName", remark == null || remark.isEmpty() ? g.name() : remark,
            "createTime", u.team.get(id), "guyProfit", r.st.teamProfit(u, id), "picUrl", r.st.head(g)));
      }
      return Backend.ok("guyNum", u.team.size(), "guyTotalProfit", r.st.teamProfit(u, null), "guys", guys);
    });
    m.put("queryGuyProfit", r -> {
      User u = r.me();
      String id = r.s("inviteUserId");
      if (!u.team.containsKey(id)) throw new Fail(101, "不是你的成员");
      List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
      for (Map<String, Object> p : u.profits)
        if (id.equals(p.get("from"))) l.add(Json.o("taskName", p.get("taskName"), "createTime", p.get("createTime"), "profit", p.get("profit")));
      return Backend.ok("profits", State.page(l, r.i("start"), r.st.conf("pageSize")));
    });
  }
}
