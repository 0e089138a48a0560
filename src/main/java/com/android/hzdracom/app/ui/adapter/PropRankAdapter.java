/*
 * Binds a list of RankInfo records to rank rows, each showing a rank, a nickname and a score. New
 * rows inflate prop_rank_list_item and store a PropRankHolder as their tag; recycled rows read
 * that holder back instead of searching for their views again. The list view calls getCount and
 * then getView once per visible position. getItem and getItemId always return null and 0.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.RankInfo;

import java.util.List;

public class PropRankAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;
    /**
     * Reassigned on each getView call, so it only ever refers to the row being bound at that
     * moment.
     */
    private PropRankHolder holder;

    public PropRankAdapter(Context context, List items) {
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
            convertView = inflater.inflate(R.layout.prop_rank_list_item, null);
            holder = new PropRankHolder(this);
            holder.rank = (TextView) convertView.findViewById(R.id.prop_rank_item_id_rank);
            holder.nickname = (TextView) convertView.findViewById(R.id.prop_rank_item_id_name);
            holder.score = (TextView) convertView.findViewById(R.id.prop_rank_item_id_score);
            convertView.setTag(holder);
        } else {
            holder = (PropRankHolder) convertView.getTag();
        }
        // Every element must be a RankInfo, or this cast throws ClassCastException.
        RankInfo recordInfo = (RankInfo) items.get(position);
        // Concatenating with an empty string makes rank a String, so setText shows it as text; a
        // bare int would select the resource-id overload.
        holder.rank.setText(recordInfo.rank + "");
        holder.nickname.setText(recordInfo.nickname);
        holder.score.setText(recordInfo.score + "");

        return convertView;
    }
}
