/*
 * Runs a local conversation page query on the LocalHandler pipeline. onHandle reads userId, minID
 * and pageSize from a string map in the event. It marks that user's conversations read through
 * ConversationDao, then queries one page and completes the future with the list. The dao is built
 * once, in the constructor.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.local.LocalHandler;
import com.android.hzdracom.app.dao.ConversationDao;

import java.util.List;
import java.util.Map;

public class SearchConversationHandler extends LocalHandler {

	private ConversationDao dao;

	public SearchConversationHandler(Context context) {
		super(context);
		dao = new ConversationDao(context);
	}

	@Override
	public void onDispose() {
	}

	@Override
	public void onException(ExceptionEvent e) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHandle(MessageEvent e) {
		Map<String, String> data = (Map<String, String>) e.getData();
		String userId = data.get("userId");
		// The key is minID with capital ID, so a map filled under "minId" yields null here.
		String minId = data.get("minID");
		String pageSize = data.get("pageSize");
		// Marking runs before the query, and both calls use the same userId.
		dao.markConversationRead(userId);
		List list = dao.queryConversations(userId, minId, pageSize);
		e.getFuture().commitComplete(list);
	}

}
