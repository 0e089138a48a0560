/*
 * WebSocket client that turns connection events and incoming text frames into EventBus events.
 * Open, close and error each post a sticky ValueEvent carrying this client, so a subscriber that
 * registers later still receives the latest connection state. Incoming text is split into an
 * account and a JSON body, and becomes either a ContactEvent holding an InTextMessage or a
 * StatusEvent. The ping and pong callbacks add logging on top of the library's handling.
 */
package com.android.hzdracom.app.chat;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.chat.message.MessageStatus;
import com.android.hzdracom.app.pojo.event.ContactEvent;
import com.android.hzdracom.app.pojo.event.StatusEvent;
import com.android.hzdracom.app.pojo.event.ValueEvent;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatClient extends WebSocketClient
{
	private static final String TAG 	= ChatClient.class.getCanonicalName();

	/**
	 * Takes the draft first but passes it to the library constructor after the URI, in the order
	 * (uri, draft, headers, timeout).
	 */
	public ChatClient(Draft d, URI uri, Map<String, String> headers, int connectTimeout) 
	{
        super(uri, d, headers, connectTimeout);
	}

	@Override
	public void onClose(int code, String reason, boolean remote) 
	{
		LogUtil.i(TAG + "====onClose===");
		EventBus.getDefault().postSticky(new ValueEvent(2, this));
	}
	
	/*
	 * Sends the received frame straight back over the connection.
	 * */
	@Override
	public void onWebsocketMessageFragment(WebSocket conn, Framedata frame) 
	{
		((org.java_websocket.framing.FrameBuilder)frame).setTransferemasked(true);
		getConnection().sendFrame(frame);
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) 
	{
		LogUtil.i(TAG + "====onOpen===");
		EventBus.getDefault().postSticky(new ValueEvent(1, this));
	}

	@Override
	public void onError(Exception ex) 
	{
		LogUtil.i(TAG + "====onError===");
		EventBus.getDefault().postSticky(new ValueEvent(3, this));
	}

	@Override
	public void onMessage(String message)
	{
		LogUtil.i(TAG + "====onMessage===" + message);
		
		// The account is everything before the first '|' and the JSON is everything after it, so
		// "1001|{"type":"text","param":"hi"}" gives account "1001" and the object as json.
		int 	atIndex		= message.indexOf("|");
		String 	account 	= message.substring(0, atIndex);
		String 	json		= message.substring(atIndex + 1);
		
		String type			= null;
		String param		= null;
		String modify		= null;
		// If the body is not valid JSON the stack trace is printed and type stays null, so neither
		// branch below matches and nothing is posted.
		try{
			JSONObject object = new JSONObject(json);
			// optString with a "" default turns missing keys into empty strings, never null.
			type	= object.optString("type", "");
			param	= object.optString("param", "");
			modify	= object.optString("modify", "");
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// Comparing from the literal means "TEXT" also matches and a null type simply fails the
		// test.
		if("text".equalsIgnoreCase(type))
		{
			InTextMessage textResult = new InTextMessage();
			textResult.account = account;
			textResult.content = param;
			textResult.modifyText = modify;
			// New incoming messages start as unreaded, and this event is posted without sticky, so
			// only subscribers registered at this moment receive it.
			textResult.status = MessageStatus.unreaded;
			EventBus.getDefault().post(new ContactEvent(textResult));
		}else if("report".equalsIgnoreCase(type)){
			EventBus.getDefault().post(new StatusEvent(100));
		}
	}
	
	@Override
	public void onWebsocketPing(WebSocket conn, Framedata f) 
	{
		// Calls super first so the library's own ping handling still runs before the log line.
		super.onWebsocketPing(conn, f);
		LogUtil.i(TAG + "====onWebsocketPing===");
	}

	@Override
	public void onWebsocketPong(WebSocket conn, Framedata f) 
	{
		super.onWebsocketPong(conn, f);
		LogUtil.i(TAG + "====onWebsocketPong===");
	}
}
