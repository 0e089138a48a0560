/*
 * Binds a list of MessageInfo objects to rows showing a type icon, title, time and content. A
 * MessageClickListener on each row's root opens the matching screen. Rows are reused through a
 * MessageHolder stored in each view's tag.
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
import com.android.hzdracom.app.pojo.MessageInfo;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	
	/**
	 * Package-private so that MessageClickListener can start activities with it.
	 */
	Context context;
	
	private LayoutInflater inflater;
	
	private List items;
	
	public MessageListAdapter(Context context, List items) {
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
		// A local holder, so no holder state is kept on the adapter between calls.
		MessageHolder holder = null;
		if(convertView == null){
        	convertView = inflater.inflate(R.layout.msg_list_item, null);
        	holder = new MessageHolder(this);
        	
        	holder.root = (LinearLayout)convertView.findViewById(R.id.msg_list_id_root);
        	holder.typeIcon = (ImageView)convertView.findViewById(R.id.msg_list_id_type);
        	holder.title = (TextView)convertView.findViewById(R.id.msg_list_id_title);
        	holder.time = (TextView)convertView.findViewById(R.id.msg_list_id_time);
        	holder.desc = (TextView)convertView.findViewById(R.id.msg_list_id_desc);
        	convertView.setTag(holder);
        } else {
        	holder = (MessageHolder)convertView.getTag();
        }
		
		// The list must hold MessageInfo objects, or this cast throws.
		MessageInfo message = (MessageInfo)items.get(position);
		// Rebuilt on every bind, so a recycled row opens the message it now shows.
		holder.root.setOnClickListener(new MessageClickListener(this, message));
		// Types without a case here, MESSAGE_TYPE_PUSH among them, leave typeIcon's background as
		// it was.
		switch(message.type){
		case MESSAGE_TYPE_SIGN:
			holder.typeIcon.setBackgroundResource(R.drawable.task_sign_icon);
			break;
		case MESSAGE_TYPE_RCMD:
			holder.typeIcon.setBackgroundResource(R.drawable.task_rcmd_icon);
			break;
		case MESSAGE_TYPE_NEW:
			holder.typeIcon.setBackgroundResource(R.drawable.task_new_icon);
			break;
		case MESSAGE_TYPE_APP:
			holder.typeIcon.setBackgroundResource(R.drawable.task_app_icon);
			break;
		case MESSAGE_TYPE_SHARE:
			holder.typeIcon.setBackgroundResource(R.drawable.task_share_icon);
			break;
		case MESSAGE_TYPE_FEEDBACK:
			holder.typeIcon.setBackgroundResource(R.drawable.msg_feedback_icon);
			break;
		case MESSAGE_TYPE_ACTIVITY:
			holder.typeIcon.setBackgroundResource(R.drawable.ic_launcher);
			break;
		default:
			break;
		}
		holder.title.setText(message.title);
		holder.time.setText(message.time);
		// The full content string is shown, the same value the click listener tests for an "http"
		// prefix.
		holder.desc.setText(message.content);
		
		return convertView;
	}
}
