/*
 * Shows a list of CommentInfo records, one row each with a name, a formatted time and a score
 * line. Rows are recycled through a RedModeViewHolder kept as the view tag, and getItem returns
 * the record itself.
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
import com.android.hzdracom.app.pojo.CommentInfo;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

public class RedModeAdapter extends BaseAdapter {

    public RedModeAdapter(Context context, List list) {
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
        RedModeViewHolder holder;
        if (view == null) {
            // A new row is inflated with the context's inflater and no parent only when no
            // recycled view is passed in.
            view = LayoutInflater.from(context).inflate(R.layout.red_mode_item, null);
            holder = new RedModeViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.user_name);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.scoreText = (TextView) view.findViewById(R.id.socre);
            view.setTag(holder);
        } else {
            holder = (RedModeViewHolder) view.getTag();
        }
        CommentInfo commentinfo = (CommentInfo) items.get(i);
        String s = commentinfo.content;
        String s1 = commentinfo.createTime;
        // The name line shows content, falling back to createTime when content is blank.
        if (StringUtil.isBlank(s))
            holder.nameText.setText(s1);
        else
            holder.nameText.setText(s);
        // The time text is avatar formatted by TaskUtil.formatMillisDate.
        holder.timeText.setText(TaskUtil.formatMillisDate(commentinfo.avatar));
        // likes fills the task_app_text_score format.
        holder.scoreText.setText(context.getString(R.string.task_app_text_score, commentinfo.likes));
        return view;
    }

    private List items;
    private Context context;
}
