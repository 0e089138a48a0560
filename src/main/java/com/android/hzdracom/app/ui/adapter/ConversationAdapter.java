/*
 * Presents a chat conversation in which each ConversationItem builds its own row view for the
 * given HordeMember. The adapter reports one view type per MessageType, so the ListView recycles
 * rows only among items of the same type. Every notifyDataSetChanged first recomputes the items'
 * timeLabel fields, so labels are only correct after callers who change the list call it.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.hzdracom.app.chat.message.MessageType;
import com.android.hzdracom.app.pojo.HordeMember;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private HordeMember member;

    public ConversationAdapter(Context context,List items,HordeMember member){
        this.context = context;
        this.items = items;
        this.member = member;
    }

    /**
     * 显示时间：
     *
     * <ul>
     * <li>3分钟内的消息只显示第一条</li>
     * <li>显示规则：今天只显示时分（HH:mm），昨天显示 昨天 HH:mm，前天及以前显示 MM-dd
     * HH:mm</li>
     * </ul>
     */

    private final void updateTimeLabels() {
        // Walks items in list order and gives an item a label only when it is the first or lies
        // more than 180000 ms after the last item that got a label; items at 10:00, 10:02 and
        // 10:04 get labels on 10:00 and 10:04.
        if (items != null && !items.isEmpty()) {
            final Date now = new Date();
            // Local midnight of the current day; yesterdayStart is 86400000 ms, one day, earlier.
            final long todayStart = new Date(now.getYear(), now.getMonth(),
                    now.getDate()).getTime();
            final long yesterdayStart = todayStart - 86400000;
            final int count = items.size();
            long lastShownDate = 0;
            for (int position = 0; position < count; ++position) {
                ConversationItem item = ((ConversationItem)items.get(position));

                // Cleared first so an item that should no longer show a label does not keep an old
                // one.
                item.timeLabel = null;

                // 3分钟的时间间隔
                if (position == 0 || item.createTime.getTime() - lastShownDate > 180000) {
                    lastShownDate = item.createTime.getTime();

                    String pattern = null;
                    // The comparisons are strict, so an item stamped exactly at midnight takes the
                    // yesterday pattern.
                    if (lastShownDate > todayStart) {
                        pattern = "HH:mm";
                    } else if (lastShownDate > yesterdayStart) {
                        pattern = "昨天 HH:mm";
                    } else {
                        pattern = "MM-dd HH:mm";
                    }

                    SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                    item.timeLabel = formatter.format(item.createTime);

                }
            }
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        ConversationItem item = (ConversationItem)getItem(position);
        // The returned index must lie between 0 and getViewTypeCount() - 1, as the ListView
        // requires.
        return item.getType().getViewTypeIndex();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ConversationItem item = (ConversationItem)getItem(i);
        View convertView = item.getView(context,view,member);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        int count = MessageType.values().length;
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // Labels are recomputed before the superclass notifies observers, so redrawn rows see the
        // new values.
        updateTimeLabels();
        super.notifyDataSetChanged();
    }
}
