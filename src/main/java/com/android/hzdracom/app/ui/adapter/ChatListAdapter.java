/*
 * Binds a list of AppSummary items to chat-list rows. Each row shows a name, a formatted user id,
 * the package name, an avatar and an unread-count badge. Rows are inflated once and reused through
 * a ChatListHolder stored in each view's tag.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppSummary;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	/**
	 * Shared field that each getView call overwrites before use. It only ever refers to the row
	 * currently being bound.
	 */
	private ChatListHolder holder;

	private Context context;

	private LayoutInflater inflater;

	private List items;

	public ChatListAdapter(Context context, List items) {
		this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_char_list_item, null);
			holder = new ChatListHolder(this);

			holder.root = (LinearLayout) convertView.findViewById(R.id.im_char_list_root);
			holder.icon = (ImageView) convertView.findViewById(R.id.im_char_id_header);
			holder.name = (TextView) convertView.findViewById(R.id.im_char_id_username);
			holder.userId = (TextView) convertView.findViewById(R.id.im_char_id_userid);
			holder.endTime = (TextView) convertView.findViewById(R.id.im_char_id_endtime);
			holder.noReadNum = (TextView) convertView.findViewById(R.id.im_char_id_noreadnum);
			convertView.setTag(holder);

		} else {
			holder = (ChatListHolder) convertView.getTag();
		}

		// The list must hold AppSummary objects; any other element type makes this cast throw.
		AppSummary summary = (AppSummary) items.get(position);
		holder.name.setText(summary.detail.getName());
		
		// The user_id string resource is a format string that receives the detail's userId as its
		// argument.
		String idStr = context.getResources().getString(R.string.user_id, summary.detail.userId);
		holder.userId.setText(idStr);
		// The view named endTime is given the summary's packageName.
		holder.endTime.setText(summary.packageName);
		// Resets the background to the default head before the loader is asked for the avatar, so
		// a recycled row does not keep a previous row's background.
		holder.icon.setBackgroundResource(R.drawable.app_user_head_pic);

    	AppImageLoader.getInstance().loadImage(summary.detail.avatarUrl, holder.icon);
    	
    	// Both branches set visibility because rows are recycled. A count of 0 or below hides the
    	// badge; a count of 3, for example, shows "3".
    	if(summary.count > 0){
    		holder.noReadNum.setVisibility(View.VISIBLE);
    		holder.noReadNum.setText(summary.count + "");
    	} else {
    		holder.noReadNum.setVisibility(View.GONE);
    	}
		
		return convertView;
	}

}
