/*
 * Checks the feedback form's validation and its submission against the backend's list of feedback
 * records. Blank content and bad contacts must each raise their toast and add nothing. A valid
 * mobile number sends the record, closes the screen and toasts success.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.hzdracom.app.R;

import backend.Backend;
import host.Phone;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: feedback needs content; a contact must be a mobile number or an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void blankContentAndBadContactsAreRefusedAGoodOneIsSent() {
        Phone phone = Phone.loggedIn();
        // The backend's live list is read by size, so a record added by a refused attempt would
        // show.
        List<Map<String, Object>> sent = Backend.state().feedback;
        int before = sent.size();
        phone.start("FeedbackActivity");
        // Content made only of spaces counts as blank.
        phone.type("feedback_id_content", "  ").tap("feedback_id_commit");
        assertEquals(Collections.singletonList(phone.app.getString(R.string.feedback_isnotblank)), phone.newToasts());
        phone.type("feedback_id_content", "签到按钮太小");
        // A 12-starting 11-digit number, an e-mail without a domain and a 10-digit number must
        // each be refused.
        for (String contact : new String[] {"12345678901", "abc@", "1381234567"}) {
            phone.type("feedback_id_contact", contact).tap("feedback_id_commit");
            assertEquals(Collections.singletonList(phone.app.getString(R.string.feedback_contack_error)), phone.newToasts());
        }
        assertEquals(before, sent.size());
        phone.type("feedback_id_contact", "17712345678").tap("feedback_id_commit");
        // The screen closes only after the server answers, so the wait is polled.
        assertTrue(phone.waitUntil(() -> !(phone.top() instanceof FeedbackActivity), 5000));
        assertEquals(Collections.singletonList(phone.app.getString(R.string.feedback_commit_success)), phone.newToasts());
        // The newest record must hold the content and the contact in the msg and phone fields.
        assertEquals("签到按钮太小 17712345678", sent.get(sent.size() - 1).get("msg") + " " + sent.get(sent.size() - 1).get("phone"));
    }
}
