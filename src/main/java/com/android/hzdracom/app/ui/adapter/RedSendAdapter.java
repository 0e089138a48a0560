/*
 * Shows a list of StatusInfo records as rows carrying the current user's name, with a time, a
 * score and a received count from each record. Rows are recycled through a RedSendViewHolder kept
 * as the view tag, and getItem returns the record itself.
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
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.StatusInfo;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

public class RedSendAdapter extends BaseAdapter {

    public RedSendAdapter(Context context, List list) {
        this.context = context;
        items = list;
    }

    /**
     * A null list counts as zero rows.
     */
    public int getCount() {
        int i;
        if (items == null)
            i = 0;
        else
            i = items.size();
        return i;
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        RedSendViewHolder holder;
        if (view == null) {
            // A new row is inflated with no parent only when no recycled view is passed in.
            view = LayoutInflater.from(context).inflate(R.layout.red_send_item, null);
            holder = new RedSendViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.user_name);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.scoreText = (TextView) view.findViewById(R.id.socre);
            holder.useCountText = (TextView) view.findViewById(R.id.use_count);
            view.setTag(holder);
        } else {
            holder = (RedSendViewHolder) view.getTag();
        }
        StatusInfo statusinfo = (StatusInfo) items.get(i);
        // message is formatted as the time, code fills task_app_text_score and total fills
        // red_receive_number.
        holder.timeText.setText(TaskUtil.formatMillisDate(statusinfo.message));
        holder.scoreText.setText(context.getString(R.string.task_app_text_score, statusinfo.code));
        holder.useCountText.setText(context.getString(R.string.red_receive_number, statusinfo.total));
        // Every row shows the same name: the nickname of AppCache.currentUser, or its userId when
        // the nickname is blank, so currentUser must be set before the list binds.
        if (StringUtil.isNotBlank(AppCache.currentUser.nickName))
            holder.nameText.setText(AppCache.currentUser.nickName);
        else
            holder.nameText.setText(AppCache.currentUser.userId);
        return view;
    }

    private List items;
    private Context context;
}
