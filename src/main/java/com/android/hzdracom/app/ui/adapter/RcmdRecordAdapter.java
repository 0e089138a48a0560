/*
 * Binds RcmdRecordInfo records to rows that show a user id and a shortened time. setItems replaces
 * the list and triggers a redraw. getView inflates rcmd_record_list_item for new rows and reuses
 * the RcmdRecordHolder stored in the tag of recycled rows. getItem and getItemId always return
 * null and 0.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.RcmdRecordInfo;

import java.util.List;

public class RcmdRecordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items;

	public RcmdRecordAdapter(Context context, List items) {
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
		// Without this call the list view would keep drawing rows from the previous list.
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
		RcmdRecordHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rcmd_record_list_item, null);
			holder = new RcmdRecordHolder(this);
			holder.userId = (TextView) convertView.findViewById(R.id.rcmd_record_list_id_userId);
			holder.time = (TextView) convertView.findViewById(R.id.rcmd_record_list_id_time);
			convertView.setTag(holder);
		} else {
			holder = (RcmdRecordHolder) convertView.getTag();
		}
		// Every element must be an RcmdRecordInfo, or this cast throws ClassCastException.
		RcmdRecordInfo recordInfo = (RcmdRecordInfo) items.get(position);
		holder.userId.setText(recordInfo.userId);
		// Keeps characters 5 through 9, so for text laid out as yyyy-MM-dd HH:mm the row shows
		// MM-dd. A recordTime that is null or shorter than 10 characters throws.
		holder.time.setText(recordInfo.recordTime.substring(5, 10));

		return convertView;
	}
}
