/*
 * Binds ShareInfo records to share-task rows that show an icon, a type badge, the name, a summary,
 * total and remaining diamonds, share, read and participant counts, and a status or time-left
 * label. getView picks the status label by checking isFinish and hasShared in a fixed order. The
 * remaining score is clamped at zero, and scores are formatted with TaskUtil plus a digit count.
 * The adapter owns a ShareTaskHandler that reads its context to show toasts, which is why context
 * is package-private rather than private.
 */
package com.android.hzdracom.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.ShareInfo;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

/*
 * 分享赚积分页，Listview适配器
 */
public class ShareTaskAdapter extends BaseAdapter {

    /**
     * Read directly by ShareTaskHandler and by getView, so it must be set before rows are bound or
     * toasts are shown.
     */
    Context context = null;

    private LayoutInflater inflater = null;

    private List items = null;

    /**
	 * Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ShareTaskHandler(this);
	
    /**
     * Leaves context, inflater and items null, so getCount returns 0; binding a row in this state
     * would fail on the null inflater.
     */
    public ShareTaskAdapter() {

    }

    public ShareTaskAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * 返回int的位数
     * @param number the number upon you want to count the digit
     * @return the digit of a number
     */
    private int digitCount(int number) {
        // Counts the characters of the decimal string, so a minus sign counts as a digit: 0 gives
        // 1, 250 gives 3 and -12 gives 3.
        return String.valueOf(number).length();
    }

    /**
     * 显示还剩时间
     * @param textView the textview you want to set
     * @param hours the left hours
     */
    private void setLeftTime(TextView textView, int hours) {
        // Zero or negative hours show the sold-out text, 1 to 23 hours show "剩N时", and 24 hours or
        // more show whole days. Below 24, hours % 24 equals hours.
        if (hours <= 0) {
            // 已经抢完
            textView.setText(R.string.task_banner_left_over);
        } else if (hours < 24) {
            // 小时
            textView.setText("剩" + hours % 24 + "时");
        } else {
            // 天
            int days = (int) Math.round(hours / 24);
            // hours / 24 is integer division, done before Math.round, so days are truncated: 47
            // hours gives 1 day and 48 gives 2.
            textView.setText(context.getString(R.string.task_banner_left_day, days));
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the element itself; items must be non-null here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ShareTaskHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.share_task_list_item, null);
            holder = new ShareTaskHolder(this);
            holder.root = (LinearLayout) convertView.findViewById(R.id.share_task_list_id_root);
            holder.icon = (ImageView) convertView.findViewById(R.id.share_task_list_id_icon);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.share_task_type_list_id_icon);
            holder.name = (TextView) convertView.findViewById(R.id.share_task_list_id_name);
            holder.allScore = (TextView) convertView.findViewById(R.id.share_task_list_id_all_score);
            holder.leftScore = (TextView) convertView.findViewById(R.id.share_task_list_id_left_score);
            holder.summary = (TextView) convertView.findViewById(R.id.share_task_list_id_summary);
            holder.shareTimes = (TextView) convertView.findViewById(R.id.share_task_list_id_sharetimes);
            holder.readTimes = (TextView) convertView.findViewById(R.id.share_task_list_id_readtimes);
            holder.people = (TextView) convertView.findViewById(R.id.share_task_list_people);
            holder.leftTime = (TextView) convertView.findViewById(R.id.share_task_list_id_left_time);
            convertView.setTag(holder);
        } else {
            holder = (ShareTaskHolder) convertView.getTag();
        }
        // Every element must be a ShareInfo, or this cast throws ClassCastException.
        ShareInfo shareInfo = (ShareInfo) items.get(position);
        AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, shareInfo.icon, R.drawable.ic_launcher);
        // Tag "2" shows the recommend badge and "3" the hot badge; any other tag clears the
        // background so a recycled row loses its old badge.
        if ("2".equals(shareInfo.tag)) {
            holder.typeIcon.setBackgroundResource(R.drawable.share_type_rcmd);
        } else if ("3".equals(shareInfo.tag)) {
            holder.typeIcon.setBackgroundResource(R.drawable.share_type_hot);
        } else {
            holder.typeIcon.setBackgroundResource(0);
        }
        holder.name.setText(shareInfo.adName);
        holder.summary.setText(shareInfo.sIntro);
        int leftScore = shareInfo.totalScore - shareInfo.gainedScore;
        // Never shows a negative remainder: a total of 500 with 520 gained gives -20, which is
        // clamped to 0.
        leftScore = leftScore < 0 ? 0 : leftScore;
        holder.allScore.setText("共" + TaskUtil.formatDiamonds(shareInfo.totalScore, digitCount(shareInfo.totalScore)));
        holder.shareTimes.setText(context.getString(R.string.share_task_textview_sharetimes, shareInfo.totalShareCount));
        holder.readTimes.setText(context.getString(R.string.share_task_textview_readtimes, shareInfo.readTimes));
        holder.people.setText(context.getString(R.string.share_task_textview_partakenum, shareInfo.partakeNum));
        // Order matters here. isFinish "y" wins over hasShared "y", and hasShared "y" wins over
        // isFinish "n". If none of the three matches, leftScore and leftTime are left as they
        // were, so a recycled row keeps the previous row's text.
        if ("y".equals(shareInfo.isFinish)) {
        	holder.leftScore.setText("剩 0 钻");
        	holder.leftTime.setText("已抢完");
        } else if ("y".equals(shareInfo.hasShared)) {
        	holder.leftScore.setText("剩" + TaskUtil.formatDiamonds(leftScore, digitCount(leftScore)));
            holder.leftTime.setText("已分享");
        } else if ("n".equals(shareInfo.isFinish)) {
        	holder.leftScore.setText("剩" + TaskUtil.formatDiamonds(leftScore, digitCount(leftScore)));
        	// The left field is read as hours, and setLeftTime turns it into a sold-out, hours or
        	// days label.
        	setLeftTime(holder.leftTime, shareInfo.left);
        }
        return convertView;
    }
}
