/*
 * Shows the images of one AppInfo as rows, one per URL from its comma-separated images field, each
 * loaded with a default placeholder. The URL array is set only in the constructor, so a changed
 * AppInfo needs a new adapter.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.util.AppImageLoader;

public class ImageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] images;

    public ImageListAdapter(Context context,AppInfo appInfo){
        inflater = LayoutInflater.from(context);
        inflater = LayoutInflater.from(context);
        // Splits the comma-separated value; a single entry yields one image.
        // An empty value leaves images null, so the list is empty.
        if (!TextUtils.isEmpty(appInfo.images))
        {
            images = appInfo.images.split(",");
        }

    }

    @Override
    public int getCount() {
        // The row count is the number of split entries; String.split drops trailing empty entries,
        // so "a,b," gives 2 rows, while ",a" also gives 2 with an empty first URL.
        return images == null ? 0 : images.length;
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
       ImageHolder holder =null;
        // Only new rows inflate the layout and cache the ImageView; recycled rows reuse the holder
        // in their tag.
        if (null == view){
            view = inflater.inflate(R.layout.app_detail_horizontallistview_item,null);
            holder = new ImageHolder();
            holder.icon = (ImageView)view.findViewById(R.id.iv_pic);
            view.setTag(holder);

        }else {
            holder = (ImageHolder)view.getTag();
        }
        // images[i] is in range because the ListView asks only for positions below getCount.
        AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon,images[i],R.drawable.app_default_image);
        return view;
    }


}
