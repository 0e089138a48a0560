/*
 * Lists NoticeInfo entries as rows of three text views, and setData replaces the list and redraws.
 * Row views are cached in a SingleUserHolder on the view tag. The fields are shown out of their
 * names: content goes in the task name, title in the time and id in the score.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.NoticeInfo;

import java.util.List;

public class SingleUserAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;

	public SingleUserAdapter(Context context, List items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Only the list reference is replaced; a null list shows no rows.
	 */
	public void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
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
		SingleUserHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.single_user_list_item, null);
			holder = new SingleUserHolder(this);
			holder.taskName = (TextView) convertView.findViewById(R.id.single_user_list_id_task_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.single_user_list_id_time);
			holder.scoreText = (TextView) convertView.findViewById(R.id.single_user_list_id_score);
			convertView.setTag(holder);
		} else {
			holder = (SingleUserHolder) convertView.getTag();
		}
		// id is printed as the score number, for example 15 shows "15".
		NoticeInfo noticeInfo = (NoticeInfo) items.get(position);
		holder.taskName.setText(noticeInfo.content);
		holder.timeText.setText(noticeInfo.title);
		holder.scoreText.setText(String.valueOf(noticeInfo.id));
		return convertView;
	}
}
