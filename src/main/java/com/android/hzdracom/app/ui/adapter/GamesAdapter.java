/*
 * Lists AccountInfo entries as game rows, each showing an icon loaded from the entry's nickname,
 * its phone as the name and its email as the summary. Clicking a row opens a page through
 * GameClickListener. Rows are recycled through a GamesViewHolder kept in the view tag. setGames
 * swaps the list and redraws, and a null list shows no rows.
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
import com.android.hzdracom.app.pojo.AccountInfo;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.List;

public class GamesAdapter extends BaseAdapter {

    /**
     * Package-private because GameClickListener starts its activity with it.
     */
    Context context;
    private LayoutInflater inflater;
    private List games;

    public GamesAdapter(Context context, List games) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.games = games;
    }

    public void setGames(List games) {
        this.games = games;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GamesViewHolder viewHolder;
        // New rows inflate the layout and cache the four views; recycled rows take the cached
        // holder from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.games_list_item, null);
            viewHolder = new GamesViewHolder(this);
            viewHolder.root = (LinearLayout)view.findViewById(R.id.game_list_id_root);
            viewHolder.icon = (ImageView) view.findViewById(R.id.game_list_id_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.game_list_id_name);
            viewHolder.summary = (TextView) view.findViewById(R.id.game_list_id_summary);

            view.setTag(viewHolder);
        } else {
            viewHolder = (GamesViewHolder) view.getTag();
        }

        // Entries must be AccountInfo, since the raw List is cast at each position.
        final AccountInfo info = (AccountInfo) games.get(i);
        // The launcher icon stands in as the placeholder while AppImageLoader loads the image.
        AppImageLoader.getInstance().displayImageWithPlaceholder(viewHolder.icon, info.nickname,
                R.drawable.ic_launcher);
        viewHolder.name.setText(info.phone);
        viewHolder.summary.setText(info.email);

        // A new listener on each bind, so a recycled row opens the entry it now shows.
        viewHolder.root.setOnClickListener(new GameClickListener(this,info));

        return view;
    }
}
