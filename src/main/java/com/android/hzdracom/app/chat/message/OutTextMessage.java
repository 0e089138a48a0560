/*
 * Outgoing text message model that routes to OUT_TEXT and turns itself into the same account|JSON
 * text that ChatClient.onMessage splits.
 */
package com.android.hzdracom.app.chat.message;

import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.agnetty.ui.conversation.ConversationType;
import com.android.hzdracom.app.pojo.AppCache;

import org.json.JSONException;
import org.json.JSONObject;

public class OutTextMessage extends ConversationItem 
{
	@Override
	public ConversationType getType() 
	{
		return MessageType.OUT_TEXT;
	}

	@Override
	public String toString()
	{
		// account|{"type":"text","param":...,"modify":...}
		
		JSONObject object = new JSONObject();
		try{
			object.put("type", "text");
			object.put("param", content);
			// Reads AppCache.currentUser at call time, so that user must be set before toString is
			// called.
			object.put("modify", AppCache.currentUser.modifyTime);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// Account "1001" with content "hi" gives "1001|" followed by a JSON object whose type is
		// "text", param is "hi" and modify is the current user's modifyTime.
		String send = account + "|" + object.toString();
		LogUtil.i("====OutTextMessageHistory===" + send);
		
		return send;
	}
}
