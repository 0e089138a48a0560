/*
 * Shows TaskRecordInfo entries as rows with an icon, description, short time, score and type
 * label, and setData replaces the list and redraws. Row views are cached in a TaskRecordHolder on
 * the view tag. The score text depends on the sign of progress, and the icon is chosen by
 * taskStatus.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.TaskRecordInfo;

import java.util.List;

public class TaskRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;

	public TaskRecordAdapter(Context context, List items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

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
		TaskRecordHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_record_list, null);
			holder = new TaskRecordHolder(this);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.task_record_head_portrait);
			holder.nameText = (TextView) convertView.findViewById(R.id.task_record_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.task_record_time);
			holder.scoreText = (TextView) convertView.findViewById(R.id.task_record_score);
			holder.statusText = (TextView) convertView.findViewById(R.id.task_record_status);
			convertView.setTag(holder);
		} else {
			holder = (TaskRecordHolder) convertView.getTag();
		}
		TaskRecordInfo taskRecord = (TaskRecordInfo) items.get(position);
		holder.nameText.setText(taskRecord.taskDesc);
		// Shows characters 5 through 9 of remark; a remark shorter than 10 characters throws
		// StringIndexOutOfBoundsException.
		holder.timeText.setText(taskRecord.remark.substring(5, 10));
		// 显示积分，区分正负值
		String score = null;
		// A positive value goes through the formatted resource. Zero or a negative value gets the
		// literal suffix, so -20 shows "-20钻".
		if (taskRecord.progress > 0) {
			score = context.getResources().getString(R.string.task_all_score, taskRecord.progress);
		} else {
			score = taskRecord.progress + "钻";
		}
		if (score != null) {
			holder.scoreText.setText(score);
		}
		holder.statusText.setText(taskRecord.taskType.getLabel());

		// SHARES and FOOTBALL share one drawable, and any status not listed gets the generic task
		// icon.
		switch (taskRecord.taskStatus) {
		case TASK_TYPE_GRANADA:
			holder.headIcon.setBackgroundResource(R.drawable.task_record_game_icon);
			break;
		case TASK_TYPE_RCMD:
			holder.headIcon.setBackgroundResource(R.drawable.task_record_share_icon);
			break;
		case TASK_TYPE_SHARES:
			holder.headIcon.setBackgroundResource(R.drawable.task_record_rcmd_icon);
			break;
		case TASK_TYPE_FOOTBALL:
			holder.headIcon.setBackgroundResource(R.drawable.task_record_rcmd_icon);
			break;
		default:
			holder.headIcon.setBackgroundResource(R.drawable.task_record_task_icon);
			break;
		}
		return convertView;
	}
}
