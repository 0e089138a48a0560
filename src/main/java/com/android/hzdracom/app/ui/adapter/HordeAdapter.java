/*
 * Binds a list of HordeMember objects to ListView rows, inflating one
 * search_my_horde_activity_item layout per new row and reusing recycled rows through a
 * HordeHolder2 kept as the row's tag. The list view calls getCount to learn the row total. It then
 * calls getView for each visible position, which fills in the name, the formatted user id and the
 * portrait. getItem and getItemId always return null and 0, so callers must read the list they
 * passed in rather than ask the adapter.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.List;

/*
 * 我的好友列表查询
 */
public class HordeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;
    /**
     * Only ever points at the holder of the row most recently bound; getView reassigns it on every
     * call, so no state carries from one row to the next.
     */
    private HordeHolder2 holder;

    public HordeAdapter(Context context, List items) {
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
            // Inflating with a null parent means the item layout's root layout params are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.search_my_horde_activity_item, null);
            holder = new HordeHolder2(this);
            holder.portrait = (ImageView) convertView.findViewById(R.id.my_horde_head_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.my_horde_name);
            holder.userId = (TextView) convertView.findViewById(R.id.my_horde_userId);
            convertView.setTag(holder);
        } else {
            holder = (HordeHolder2) convertView.getTag();
        }
        // Every element must be a HordeMember, or this cast throws ClassCastException.
        HordeMember hordeMember = (HordeMember) items.get(position);
        holder.name.setText(hordeMember.getName());
        // The user_id resource is used as a format string, with the member's userId as its
        // argument.
        String userId = context.getResources().getString(R.string.user_id,hordeMember.userId);
        holder.userId.setText(userId);
        // The default head picture is set as the background before the loader is asked for the
        // member's avatar.
        holder.portrait.setBackgroundResource(R.drawable.app_user_head_pic);
        AppImageLoader.getInstance().loadImage(hordeMember.avatarUrl, holder.portrait);
        return convertView;
    }
}
