/*
 * Binds a list of HordeMember objects to rows showing name, formatted user id, avatar and creation
 * time. A remark control on each row opens a dialog. The dialog's callback updates the member,
 * stores it with ContactDao and refreshes this adapter, which binds the rows again. Rows are
 * reused through a HordeHolder kept in each view's tag.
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
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.List;

public class HordeListAdapter extends BaseAdapter {
	
	private HordeHolder holder;
	
	/**
	 * Package-private so that HordeRemarkClickListener and HordeRemarkCallback can reach the
	 * context for the dialog and the DAO.
	 */
	Context context;
	
	private LayoutInflater inflater;
	
	private List items;

	public HordeListAdapter(Context context, List items) {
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
			convertView = inflater.inflate(R.layout.my_horde_activity_item, null);
			holder = new HordeHolder(this);

			holder.root = (LinearLayout) convertView.findViewById(R.id.my_horde_list_item_root);
			holder.portrait = (ImageView) convertView.findViewById(R.id.my_horde_head_portrait);
			holder.name = (TextView) convertView.findViewById(R.id.my_horde_name);
			holder.userId = (TextView) convertView.findViewById(R.id.my_horde_userId);
			holder.remark = (TextView) convertView.findViewById(R.id.my_horde_id_remark);
			holder.createTime = (TextView) convertView.findViewById(R.id.my_horde_id_createtime);
			
			convertView.setTag(holder);

		} else {
			holder = (HordeHolder) convertView.getTag();
		}

		// The list must hold HordeMember objects, or this cast throws.
		HordeMember member = (HordeMember) items.get(position);
		holder.name.setText(member.getName());
		
		String idStr = context.getResources().getString(R.string.user_id, member.userId);
		holder.userId.setText(idStr);
		// Resets the background to the default head before the avatar load starts, so a reused row
		// does not keep another member's background.
		holder.portrait.setBackgroundResource(R.drawable.app_user_head_pic);
		
		AppImageLoader.getInstance().loadImage(member.avatarUrl, holder.portrait);
		
		// A new listener is set on every bind, so a recycled row's remark control always refers to
		// the member now shown, not to the one shown before.
		holder.remark.setOnClickListener(new HordeRemarkClickListener(this, member));
		
		holder.createTime.setText(member.createTime);
		
		return convertView;
	}
}
