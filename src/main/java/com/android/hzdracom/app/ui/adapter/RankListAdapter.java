/*
 * Shows DownloadInfo records as rank rows. The progress field gives the rank, fileName (or url
 * when fileName is blank) gives the name, and status gives the score. setItems swaps in a new list
 * and asks the list view to rebuild its rows. New rows inflate rank_list_item with a
 * RankListHolder as their tag, and recycled rows reuse that holder.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.DownloadInfo;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items;

	public RankListAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * 刷新数据
	 * 
	 * @param items
	 */
	public void setItems(List items) {
		this.items = items;
		// Makes the list view call getCount and getView again against the new list; without this
		// call the view keeps its old rows.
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
		RankListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rank_list_item, null);
			holder = new RankListHolder(this);
			holder.rank = (TextView) convertView.findViewById(R.id.rank_list_id_rank);
			holder.name = (TextView) convertView.findViewById(R.id.rank_list_id_name);
			holder.score = (TextView) convertView.findViewById(R.id.rank_list_id_score);
			convertView.setTag(holder);
		} else {
			holder = (RankListHolder) convertView.getTag();
		}

		DownloadInfo taskInfo = (DownloadInfo) items.get(position);
		// Ranks 1 to 3 get a medal drawable and blank text, while any other value, including 0,
		// shows the number. For example, progress 2 gives rank_btn_two with empty text, and
		// progress 7 gives the text "7".
		if (taskInfo.progress == 1) {
			holder.rank.setText("");
			holder.rank.setBackgroundResource(R.drawable.rank_btn_one);
		} else if (taskInfo.progress == 2) {
			holder.rank.setText("");
			holder.rank.setBackgroundResource(R.drawable.rank_btn_two);
		} else if (taskInfo.progress == 3) {
			holder.rank.setText("");
			holder.rank.setBackgroundResource(R.drawable.rank_btn_three);
		} else {
			holder.rank.setText(taskInfo.progress + "");
			// Resource 0 clears the background, which is needed because a recycled row may still
			// hold a medal drawable from rank 1 to 3.
			holder.rank.setBackgroundResource(0);
		}
		// Falls back to the url whenever StringUtil reports fileName as blank.
		if (StringUtil.isNotBlank(taskInfo.fileName))
			holder.name.setText(taskInfo.fileName);
		else
			holder.name.setText(taskInfo.url);
		// String.valueOf turns status into text, so setText does not take it as a resource id.
		holder.score.setText(String.valueOf(taskInfo.status));

		return convertView;
	}
}
