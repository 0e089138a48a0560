/*
 * Lists invited users' records. Each row shows a name, a formatted user id, the creation time, a
 * formatted score and a head picture. Tapping a row opens that user's page through
 * UnderlineRecordClickListener. Rows are recycled through the view tag, setItems swaps the list
 * and refreshes it, and a null list shows no rows.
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

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.UnderlineRecordInfo;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.List;

public class UnderlineRecordAdapter extends BaseAdapter {

    Context context;
    
    private List items;
    private LayoutInflater inflater;

    public UnderlineRecordAdapter(Context context, List items) {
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
        UnderlineRecordViewHolder holder = null;
        // A new row looks up its six child views once; a recycled row takes them back from its
        // tag.
        if (convertView == null) {
			convertView = inflater.inflate(R.layout.underline_record_list,null);
			holder = new UnderlineRecordViewHolder(this);
			holder.root = (LinearLayout) convertView.findViewById(R.id.underline_list_root);
			holder.headImage = (ImageView) convertView.findViewById(R.id.underline_record_head_portrait);
			holder.nameText = (TextView) convertView.findViewById(R.id.underline_record_name);
			holder.userIdText = (TextView) convertView.findViewById(R.id.underline_record_userId);
			holder.timeText = (TextView) convertView.findViewById(R.id.underline_record_time);
			holder.scoreText = (TextView) convertView.findViewById(R.id.underline_record_score);
			convertView.setTag(holder);
		} else {
			holder = (UnderlineRecordViewHolder) convertView.getTag();
		}
        UnderlineRecordInfo underlineRecordInfo = (UnderlineRecordInfo) items.get(position);
        // A blank nickname falls back to the user id, the same rule the click listener uses for
        // the nickName extra.
        if(StringUtil.isNotBlank(underlineRecordInfo.nickName)){
            holder.nameText.setText(underlineRecordInfo.nickName);
        }else{
            holder.nameText.setText(underlineRecordInfo.userId);
        }
        // user_id is a format string that receives userId; task_all_score below likewise receives
        // score.
        String str = context.getResources().getString(R.string.user_id , underlineRecordInfo.userId);
        holder.userIdText.setText(str);
        String time = underlineRecordInfo.createTime;
        holder.timeText.setText(time);
        String results = context.getString(R.string.task_all_score, underlineRecordInfo.score);
        holder.scoreText.setText(results);
        // The default head picture is set as the background on every bind, before loadImage is
        // asked to fetch headUrl into the same view.
        holder.headImage.setBackgroundResource(R.drawable.app_user_head_pic);
        AppImageLoader.getInstance().loadImage( underlineRecordInfo.headUrl, holder.headImage );
        // A new listener on every bind keeps a recycled row's root tied to the record it now
        // shows.
        holder.root.setOnClickListener(new UnderlineRecordClickListener(this, underlineRecordInfo));
        
        return convertView;
    }

}
