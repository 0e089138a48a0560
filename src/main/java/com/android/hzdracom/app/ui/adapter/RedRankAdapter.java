/*
 * Lists ReplyInfo records as leaderboard rows whose displayed rank starts at 4. Each row reads the
 * ReplyInfo fields in its own way: author, or content when author is blank, becomes the nickname,
 * and floor becomes the formatted score. createTime is handed to the image loader as the round
 * avatar source. setItems replaces the list and triggers a redraw, and getView reuses recycled
 * rows through a RedRankHolder tag.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.ReplyInfo;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

/*
 * 红人排行榜的ListView适配器
 */
public class RedRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced wholesale by setItems; a null list makes getCount return 0.
     */
    private ArrayList items;

    public RedRankAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the element itself, with no null check on items, unlike getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedRankHolder holder;
        if (convertView == null) {
            // The inflater is created from context on each new row, because this adapter keeps no
            // inflater field.
            convertView = LayoutInflater.from(context).inflate(R.layout.red_rank_item, null);
            holder = new RedRankHolder(this);
            holder.rank = (TextView) convertView.findViewById(R.id.rank_number);
            holder.icon = (ImageView) convertView.findViewById(R.id.rank_icon);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            convertView.setTag(holder);
        } else {
            holder = (RedRankHolder) convertView.getTag();
        }
        
        ReplyInfo replyInfo = (ReplyInfo) items.get(position);
        
        // Position 0 shows 4 and position 1 shows 5, so this list never holds the first three
        // ranks.
        holder.rank.setText((position + 4) + ""); // 从第4位开始
        // A blank author makes the row show content as the nickname.
        String name = StringUtil.isBlank(replyInfo.author) ? replyInfo.content : replyInfo.author;
        holder.nickName.setText(name);
        int count = replyInfo.floor;
        // digitCount gives the number of digits in floor (1234 gives 4). formatDiamondsAlt uses
        // that count to format the score text.
        int bitLength = TaskUtil.digitCount(count);
        String score = TaskUtil.formatDiamondsAlt(count, bitLength);
        holder.score.setText(score);
        // createTime is passed as the image source, and app_user_head_pic is passed as the default
        // resource for the round avatar.
        AppImageLoader.getInstance().displayRoundImage(holder.icon, replyInfo.createTime, R.drawable.app_user_head_pic);
        return convertView;
    }
}
