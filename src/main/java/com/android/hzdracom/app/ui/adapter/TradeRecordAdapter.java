/*
 * Shows trade records in a recycled list, each row giving a shortened time, the description, the
 * score and a status label. setItems swaps the list and refreshes it, and a null list shows no
 * rows.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.TradeRecordInfo;

import java.util.List;

public class TradeRecordAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private LayoutInflater inflater;

	public TradeRecordAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setItems(List items) {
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

		TradeRecordViewHolder holder = null;
		// Child views are looked up once per new row and cached in its tag for later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_record_list_item, null);
			holder = new TradeRecordViewHolder(this);
			holder.time = (TextView) convertView.findViewById(R.id.trade_record_list_id_time);
			holder.desc = (TextView) convertView.findViewById(R.id.trade_record_list_id_desc);
			holder.score = (TextView) convertView.findViewById(R.id.trade_record_list_id_score);
			holder.status = (TextView) convertView.findViewById(R.id.trade_record_list_id_status);
			convertView.setTag(holder);
		} else {
			holder = (TradeRecordViewHolder) convertView.getTag();
		}

		TradeRecordInfo tradeRecord = (TradeRecordInfo) items.get(position);
		// Keeps the five characters at indexes 5 to 9 of time; a string shorter than 10 characters
		// makes substring throw StringIndexOutOfBoundsException.
		holder.time.setText(tradeRecord.time.substring(5, 10));
		holder.desc.setText(tradeRecord.desc);
		holder.score.setText(String.valueOf(tradeRecord.score));
		// A status outside the three listed values leaves the label untouched, so a recycled row
		// keeps the status text of the record it showed before.
		switch (tradeRecord.status) {
		case TRADE_STATUS_PENDING:
			holder.status.setText(R.string.trade_record_pending);
			break;
		case TRADE_STATUS_SUCCESS:
			holder.status.setText(R.string.trade_record_success);
			break;
		case TRADE_STATUS_FAILURE:
			holder.status.setText(R.string.trade_record_failure);
			break;
		default:
			break;
		}
		return convertView;
	}

}
