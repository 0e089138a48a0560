/*
 * Feeds raw frames straight into ChatClient.onMessage, with no socket connection, and checks what
 * the client posts to the default EventBus. A text frame must become a ContactEvent that carries
 * an InTextMessage. A report frame must become a StatusEvent with code 100. A frame whose body is
 * not JSON must post nothing.
 */
package com.android.hzdracom.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.chat.message.MessageStatus;
import com.android.hzdracom.app.pojo.event.ContactEvent;
import com.android.hzdracom.app.pojo.event.StatusEvent;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.java_websocket.drafts.Draft_17;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatClientTest {

    /**
     * EventBus delivers to the public onEvent methods by parameter type, so this class records
     * both event kinds in the order they are posted.
     */
    public static class Subscriber {
        final List<Object> events = new ArrayList<Object>();

        public void onEvent(ContactEvent e) { events.add(e); }
        public void onEvent(StatusEvent e) { events.add(e); }
    }

    @Test
    public void framesBecomeContactAndStatusEvents() throws Exception {
        // The client is built but never connected; the test only calls its frame handler, so
        // nothing is sent to the URI.
        ChatClient client = new ChatClient(new Draft_17(), new URI("ws://127.0.0.1:9511"), new HashMap<String, String>(), 1000);
        Subscriber s = new Subscriber();
        EventBus.getDefault().register(s);
        try {
            // Frames have the form account|json; the param value "a|b" must come through whole, so
            // the split happens only at the first bar.
            client.onMessage("10001|{\"type\":\"TEXT\",\"param\":\"a|b\",\"modify\":\"m1\"}");
            client.onMessage("10001|{\"type\":\"report\"}");
            client.onMessage("10001|not json");
        } finally {
            // Unregistering in finally keeps this subscriber off the process-wide default bus even
            // if a frame throws, so later tests do not feed its list.
            EventBus.getDefault().unregister(s);
        }
        // Two events for three frames: the non-JSON frame is dropped without an event.
        assertEquals(2, s.events.size());
        InTextMessage text = (InTextMessage) ((ContactEvent) s.events.get(0)).getPayload();
        assertEquals("10001", text.account);
        assertEquals("a|b", text.content);
        assertEquals("m1", text.modifyText);
        assertEquals(MessageStatus.unreaded, text.status);
        assertTrue(s.events.get(1) instanceof StatusEvent);
        assertEquals(100, ((StatusEvent) s.events.get(1)).code);
    }
}
