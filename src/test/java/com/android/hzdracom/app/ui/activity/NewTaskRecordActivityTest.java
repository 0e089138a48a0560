/*
 * Tests my earnings and invitees. On the invitee tab a member row opens SingleUserActicity, where
 * a remark is validated, saved on the server and shown there and back in the list. A task record
 * added to the backend shows on both record screens with short date and score. The invitee screen
 * counts the team and opens a member.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.hzdracom.app.ui.dialog.RemarkUserDialog;

import backend.State;
import host.Phone;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: my earnings (task records) and my invitees, with a remark on one. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskRecordActivityTest {

    @Test
    public void inviteeRemarkIsCheckedSavedAndShownInTheList() {
        Phone phone = Phone.loggedIn().start("NewTaskRecordActivity");
        phone.tap("underline_record_button");
        assertTrue(phone.waitUntil(() -> !phone.find("underline_record_name", false).isEmpty(), 5000));
        State.User me = me();
        // Takes the first id the team map yields, whichever member that is, so the test does not
        // depend on a fixed account.
        String id = me.team.keySet().iterator().next();
        assertEquals("ID：" + id, phone.text("underline_record_userId"));
        phone.tap("underline_record_name");
        assertEquals(SingleUserActicity.class, phone.top().getClass());
        assertTrue(phone.waitUntil(() -> !phone.find("single_user_list_id_task_name", false).isEmpty(), 5000));
        // Drains toasts from loading the screen so each remark check reads only its own toast.
        phone.newToasts();

        phone.tap("single_user_id_remark");
        assertTrue(phone.dialog() instanceof RemarkUserDialog);
        phone.type("remark_user_id_remark", " ").tap("remark_user_id_ok");
        assertEquals("[备注不能为空]", phone.newToasts().toString());
        phone.type("remark_user_id_remark", "一二三四五六七八九十一二三").tap("remark_user_id_ok");
        assertEquals("[备注不能超过12个字]", phone.newToasts().toString());
        // 明哥 followed by the id from its fourth character gives a remark that differs per member.
        phone.type("remark_user_id_remark", "明哥" + id.substring(3)).tap("remark_user_id_ok");
        assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
        assertEquals("[备注保存成功]", phone.newToasts().toString());
        assertEquals("明哥" + id.substring(3), me.remarks.get(id));
        assertEquals("明哥" + id.substring(3), phone.text("single_user_id_username"));

        phone.back();
        assertEquals(NewTaskRecordActivity.class, phone.top().getClass());
        // Back on the list, the invitee's row shows the new remark in place of the name.
        assertEquals("明哥" + id.substring(3), phone.text("underline_record_name"));
    }

    @Test
    public void taskRecordsAndTheOrphanRecordScreensShowTheServersLists() {
        Phone phone = Phone.loggedIn();
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("taskId", "301");
        record.put("name", "天天果园 注册");
        record.put("type", 4);
        record.put("score", 20);
        record.put("status", 2);
        record.put("insertTime", "2015-03-08 10:00:00");
        // Inserted at index 0 so it is the first row both record screens show.
        me().records.add(0, record);

        phone.start("NewTaskRecordActivity");
        assertTrue(phone.waitUntil(() -> phone.text("task_record_name").equals("天天果园 注册"), 5000));
        // insertTime 2015-03-08 10:00:00 is shown as 03-08, and score 20 as +20钻.
        assertEquals("03-08", phone.text("task_record_time"));
        assertEquals("+20钻", phone.text("task_record_score"));
        phone.back().start("TaskRecordActivity");
        assertTrue(phone.waitUntil(() -> phone.text("task_record_name").equals("天天果园 注册"), 5000));

        phone.back().start("UnderlineRecordActivity");
        State.User me = me();
        // The count shown must equal the size of the phone user's team in the backend.
        assertTrue(phone.waitUntil(() -> phone.text("underline_record_id_num").equals("下线人数：" + me.team.size() + "人"), 5000));
        phone.tap("underline_record_name");
        assertEquals(SingleUserActicity.class, phone.top().getClass());
        phone.back();
        assertEquals(UnderlineRecordActivity.class, phone.top().getClass());
    }
}
