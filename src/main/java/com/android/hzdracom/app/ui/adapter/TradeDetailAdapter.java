/*
 * Lists the items a trade type offers, each row showing an icon, a name and a formatted score,
 * with a button that opens a confirmation dialog for that item. Rows are recycled through the view
 * tag. setItems replaces the list, sorts it with TradeDetailComparator and refreshes the view.
 */
package com.android.hzdracom.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.TradeDetailInfo;
import com.android.hzdracom.app.pojo.TradeType;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.Collections;
import java.util.List;

public class TradeDetailAdapter extends BaseAdapter {
	TradeType tradeInfo;
	private List items;
	private LayoutInflater inflater;
	BaseActivity activity;

	public TradeDetailAdapter(BaseActivity activity, List items, TradeType tradeInfo) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		this.tradeInfo=tradeInfo;
	}

	/**
	 * Collections.sort works in place on the passed list, so the caller's list is reordered too. A
	 * list given to the constructor is shown in its own order until setItems is called.
	 */
	public void setItems(List items) {
		this.items = items;
		Collections.sort(this.items, new TradeDetailComparator(this));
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

		TradeDetailViewHolder holder = null;
		// Child views are looked up only when a new row is inflated; a recycled convertView reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_detail_list_item, null);
			holder = new TradeDetailViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.trade_detail_list_id_img);
			holder.name = (TextView) convertView.findViewById(R.id.trade_detail_list_id_name);
			holder.score = (TextView) convertView.findViewById(R.id.trade_detail_list_id_score);
			holder.tradeButton = (Button) convertView.findViewById(R.id.trade_detail_list_id_trade);
			convertView.setTag(holder);
		} else {
			holder = (TradeDetailViewHolder) convertView.getTag();
		}

		TradeDetailInfo tradeDetailInfo = (TradeDetailInfo) items.get(position);

		AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, tradeDetailInfo.iconUrl, R.drawable.ic_launcher);
		holder.name.setText(tradeDetailInfo.name);
		holder.score.setText(activity.getString(R.string.trade_detail_coast_score, tradeDetailInfo.score));
		// A fresh listener is set on every bind, so a recycled button always acts on the item now
		// at this position.
		holder.tradeButton.setOnClickListener(new TradeDetailClickListener(this, tradeDetailInfo));
		return convertView;
	}

}
