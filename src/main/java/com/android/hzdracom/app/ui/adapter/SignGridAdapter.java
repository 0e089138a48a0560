/*
 * Fills a grid of square sign-in cells from a PageListInfo; setData swaps in a new one and
 * redraws. Each DetailInfo drives its cell: selected shows the finished mark and desc gives the
 * icon. type gives the count text, and checked together with total decides the today tip. The cell
 * views are cached in a SignGridHolder kept on the view tag.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.DetailInfo;
import com.android.hzdracom.app.pojo.PageListInfo;
import com.android.hzdracom.app.ui.view.ShadowTextView;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.DisplayUtil;

public class SignGridAdapter extends BaseAdapter {
	private Context context;
	private int itemSize;
	private LayoutInflater inflater;
	private PageListInfo signInfo;

	public SignGridAdapter(Context context, PageListInfo pageListInfo) {
		this.signInfo = pageListInfo;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Four cells share the screen width minus 56dp. For example, a 1080px screen where 56dp is
		// 168px gives (1080 - 168) / 4 = 228px per side.
		itemSize = (DisplayUtil.screenWidth - DisplayUtil.dip2px(56.0F)) / 4;
	}

	public void setData(PageListInfo pageListInfo) {
		this.signInfo = pageListInfo;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (signInfo != null && signInfo.items != null) {
			return signInfo.items.size();
		}
		return 0;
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
		SignGridHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sign_gridview_item, null);
			holder = new SignGridHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.sign_gridview_id_icon_bd);
			holder.numText = (ShadowTextView) convertView.findViewById(R.id.sign_gridview_id_num);
			holder.finishedIcon = (ImageView) convertView.findViewById(R.id.sign_gridview_id_finished);
			holder.todayTipIcon = (ImageView) convertView.findViewById(R.id.sign_gridview_id_today_tips);
			convertView.setTag(holder);
			// Size is set only when a cell is inflated; recycled cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		} else {
			holder = (SignGridHolder) convertView.getTag();
		}
		DetailInfo detailInfo = (DetailInfo) signInfo.items.get(position);
		if (detailInfo.selected) {
			holder.finishedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.finishedIcon.setVisibility(View.GONE);
		}
		// An empty desc uses the bundled score icon. Otherwise desc is loaded as an image, with a
		// default drawable shown until it arrives.
		if (TextUtils.isEmpty(detailInfo.desc)) {
			holder.icon.setImageResource(R.drawable.sign_score_icon);
		} else {
			AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, detailInfo.desc,
					R.drawable.sign_icon_default);
		}
		// A type of 3 shows "x3". Zero or less clears the text so a recycled cell does not keep an
		// old count.
		if (detailInfo.type > 0) {
			holder.numText.setText("x" + detailInfo.type);
		} else {
			holder.numText.setText("");
		}
		// The today tip appears only for a cell that is checked but not selected, and only when
		// the page total is 1.
		if (detailInfo.checked && !detailInfo.selected && signInfo.total == 1) {
			holder.todayTipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.todayTipIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
