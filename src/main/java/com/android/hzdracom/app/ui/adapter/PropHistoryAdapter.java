/*
 * Shows a caller-supplied list of PropInfo records as purchase history rows and lets each row buy
 * the same prop again. getView reuses tagged PropHistoryViewHolder rows, trims timestamps to
 * yyyy-MM-dd through formatDate, and fills score, date range and flag image by the prop's
 * PropStatus. The buy-again button gets a new BuyAgainClickListener on each bind, which opens a
 * BuyPropDialog through this adapter's context.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.util.AppImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PropHistoryAdapter extends BaseAdapter {

    public PropHistoryAdapter(Context context, List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = list;
    }


    /**
     * Parses the leading yyyy-MM-dd part of s and prints it back, so a timestamp with a time part
     * comes back as the date alone, since parse ignores trailing text. An unparsable string logs
     * its stack trace and yields an empty string.
     */
    private String formatDate(String s) {
        String s1;
        try {
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            s1 = simpledateformat.format(simpledateformat.parse(s));
        } catch (ParseException parseexception) {
            parseexception.printStackTrace();
            s1 = "";
        }
        return s1;
    }

    /**
     * Replaces the list reference and redraws; passing null shows no rows.
     */
    public void setItems(List list) {
        items = list;
        notifyDataSetChanged();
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
        return null;
    }

    public long getItemId(int i) {
        return 0L;
    }

    /**
     * The holder is kept in a field as well as in the row tag; the field only ever points at the
     * holder of the row bound last.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.my_prop_history_list_item, null);
            holder = new PropHistoryViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.my_prop_history_list_item_id_icon);
            holder.flagImage = (ImageView) view.findViewById(R.id.my_prop_history_id_image);
            holder.parentButton = (Button) view.findViewById(R.id.my_prop_history_list_item_id_isparent);
            holder.nameText = (TextView) view.findViewById(R.id.my_prop_history_list_item_id_name);
            holder.timeText = (TextView) view.findViewById(R.id.my_prop_history_list_item_id_time);
            holder.scoreText = (TextView) view.findViewById(R.id.my_prop_history_list_item_id_score);
            holder.actionButton = (Button) view.findViewById(R.id.my_prop_history_list_item_id_btn);
            view.setTag(holder);
        } else {
            holder = (PropHistoryViewHolder) view.getTag();
        }
        PropInfo prop = (PropInfo) items.get(i);
        holder.nameText.setText(prop.name);
        AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, prop.iconUrl, R.drawable.sign_score_icon);
        // All three dates are formatted for every row, though each status branch uses two of them.
        String s = formatDate(prop.invalidateTime);
        String s1 = formatDate(prop.createTime);
        String s2 = formatDate(prop.useTime);
        // The action label is a fixed string set again on every bind.
        holder.actionButton.setText("再次购买");
        // The parent button shows only when parentTool equals "y" exactly; any other value, null
        // included, hides it.
        if ("y".equals(prop.parentTool))
            holder.parentButton.setVisibility(View.VISIBLE);
        else
            holder.parentButton.setVisibility(View.GONE);
        // Unused props show a zero score and a createTime-to-invalidateTime range; props in use
        // show their score and a useTime-to-invalidateTime range. Other statuses keep the texts
        // and flag of whatever row was recycled.
        switch (prop.status) {
            default:
                break;

            case PROP_STATUS_UNUSED:
                holder.scoreText.setText("+0钻");
                holder.timeText.setText((new StringBuilder()).append(s1).append("至").append(s).toString());
                holder.flagImage.setImageResource(R.drawable.my_prop_history_flag1);
                break;

            case PROP_STATUS_USEING:
                // For score 5 the text is a plus sign, 5 and the unit character.
                holder.scoreText.setText((new StringBuilder()).append("+").append(prop.score).append("钻").toString());
                holder.timeText.setText((new StringBuilder()).append(s2).append("至").append(s).toString());
                holder.flagImage.setImageResource(R.drawable.my_prop_history_flag2);
                break;
        }
        // Rebound each time so the listener carries the prop now shown in this row.
        holder.actionButton.setOnClickListener(new BuyAgainClickListener(this, prop));
        return view;
    }

    private PropHistoryViewHolder holder;
    private LayoutInflater inflater;
    private List items;
    Context context;
}
