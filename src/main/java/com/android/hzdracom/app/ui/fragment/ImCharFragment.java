package com.android.hzdracom.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.dao.CharSessionDao;
import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.dao.ConversationDao;
import com.android.hzdracom.app.pojo.AppSummary;
import com.android.hzdracom.app.pojo.event.MessageEvent2;
import com.android.hzdracom.app.pojo.event.TextEvent;
import com.android.hzdracom.app.ui.activity.popup.BasePopup;
import com.android.hzdracom.app.ui.activity.popup.TagPopup;
import com.android.hzdracom.app.ui.adapter.ChatListAdapter;
import com.android.hzdracom.app.ui.adapter.ChatListHolder;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Conversation list. The list, the adapter and CharDeleteListener all share the items field, so
 * any change to it must be followed by notifyDataSetChanged and an update of the empty view.
 */
public class ImCharFragment extends BaseHordeFragment implements
		OnItemLongClickListener {
	/**
	 * Sessions are listed from and deleted through this store. The fields below are
	 * package-visible because CharItemClickListener and CharDeleteListener read them directly.
	 */
	CharSessionDao chatStore;

	ConversationDao unreadStore;

	ChatListAdapter adapter;

	ListView listView;

	LinearLayout emptyView;

	List<AppSummary> items;

	private ContactDao userInfoCache;

	/**
	 * Set on each long click and read later by CharDeleteListener, so it always holds the most
	 * recently long-pressed row.
	 */
	AppSummary selectedItem;

	/**
	 * Replaces items with a fresh list from the store. A session missing from the unread map keeps
	 * the count the store returned. The contact detail is fetched only while it is null.
	 */
	public void loadConversations() {
		items = chatStore.listSessions();

		Map<String, Integer> unreadMap = unreadStore.countUnreadByAccount();
		for (AppSummary item : items) {
			if (unreadMap.containsKey(item.name)) {
				item.count = unreadMap.get(item.name);
			}

			if (item.detail == null) {
				item.detail = userInfoCache.getContact(item.name);
			}
		}
	}

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container) {

		rootView = inflater.inflate(R.layout.im_char_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.im_id_char_list);
		emptyView = (LinearLayout) rootView
				.findViewById(R.id.im_char_id_no_msg);
		// The three stores must exist before loadConversations, which reads all of them.
		userInfoCache = new ContactDao(activity);
		unreadStore = new ConversationDao(activity);
		chatStore = new CharSessionDao(activity);

		// Priority 900 delivers MessageEvent2 here ahead of lower-priority subscribers of the same
		// event type.
		EventBus.getDefault().register(this, 900);
		loadConversations();
		// The adapter is built after loadConversations so that it is given the populated items
		// list.
		adapter = new ChatListAdapter(activity, items);

		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(new CharItemClickListener(this));

		updateEmptyView();

	}

	@Override
	public void onDestroy() {
		// Unregister first so that no event arrives while the contact cache is being cleared.
		EventBus.getDefault().unregister(this);
		ContactDao.clearCache();
		super.onDestroy();
	}

	/**
	 * In this EventBus version, onEvent runs on the thread that posted the event. Every code falls
	 * through to notifyDataSetChanged and the empty view's update, including unknown codes.
	 */
	public void onEvent(MessageEvent2 event) {
		com.android.agnetty.ui.conversation.ConversationItem message = event.getPayload();
		switch (event.getCode()) {

		// The unread count is recomputed from the store rather than incremented. Setting checked
		// on the message happens before lower-priority subscribers receive it.
		case 100:
			InTextMessage m = (InTextMessage) message;
			m.checked = true;
			String from = m.account;

			int count = unreadStore.countUnreadMessages(from);

			AppSummary item = chatStore.getSession(from);
			item.count = count;
			// contains relies on AppSummary.equals. A session already shown stays where it is
			// instead of moving to the top.
			if (!items.contains(item)) {
				items.add(0, item);
			}
			if (item.detail == null) {
				item.detail = userInfoCache.getContact(item.name);
			}

			break;
		case 200:
			String userId = message.account;

			AppSummary msgSession = chatStore.getSession(userId);
			if (!items.contains(msgSession)) {
				items.add(0, msgSession);
			}
			if (msgSession.detail == null) {
				msgSession.detail = userInfoCache.getContact(msgSession.name);
			}
			break;
		case 300:
			// Only the first row whose name matches is removed. If nothing matches, the list is
			// left as it is.
			AppSummary deletedMsg = null;
			for (AppSummary item2 : items) {
				if (item2.name.equals(message.account)) {
					deletedMsg = item2;
					break;
				}
			}
			if (deletedMsg != null) {
				items.remove(deletedMsg);
			}
			break;
		default:
			break;
		}

		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	// 更新头像和昵称
	public void onEventMainThread(TextEvent event) {
		ChatListHolder holder;
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();

		// Only rows currently on screen are refreshed. For example, with first=4 and last=9, item
		// 6 maps to child 2.
		for (int i = first; i <= last; ++i) {
			AppSummary item = items.get(i);
			if (item.name.equals(event.text)) {

				View view = listView.getChildAt(i - first);
				holder = (ChatListHolder) view.getTag();
				// 加载头像
				holder.name.setText(item.detail.getName());
				AppImageLoader.getInstance().loadImage(item.detail.avatarUrl,
						holder.icon);
				break;
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Remembered for CharDeleteListener, which deletes this item when a popup entry is chosen.
		selectedItem = items.get(position);

		if (selectedItem != null) {
			CharDeleteListener charDeleteListener = new CharDeleteListener(this);
			BasePopup basePopup = new TagPopup(activity, charDeleteListener,
					R.layout.delete_home_option_popupwindow);
			View targetView = view.findViewById(R.id.im_char_list_root);
			// Horizontal offset centres the popup on the row: itemHeight 200 and width 100 give
			// x=-50. Vertical offset lifts it above the row: density 2 and height 120 give y=-250.
			basePopup
					.showAtAnchor(
							targetView,
							-(basePopup.getItemHeight() / 2 - targetView
									.getWidth() / 2),
							-(int) (65 * DisplayUtil.density + targetView.getHeight()));
		}

		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Events can change items while the fragment is paused, so the empty view is re-synced on
		// every resume.
		updateEmptyView();
	}

	/** Shows the empty view instead of the list while items is empty. */
	private void updateEmptyView() {
		if (items.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
}
