/*
 * Binds a list of PropInfo objects to rows with a name, icon, date range, profit text and action
 * buttons. formatDate reduces the stored invalidate, create and use times to a year-month-day
 * form. The prop's status decides the button label, background and which dates appear. Each bind
 * attaches a PropUseClickListener for the row's prop. Rows are reused through an ItemViewHolder
 * kept in each view's tag.
 */
package com.android.hzdracom.app.ui.adapter;

import android.annotation.SuppressLint;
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
import java.util.Date;
import java.util.List;

public class PropListAdapter extends BaseAdapter {
	
	/**
	 * Shared field that each getView call overwrites; it only refers to the row currently being
	 * bound.
	 */
	private ItemViewHolder holder;
	
	/**
	 * Package-private so that PropUseClickListener can open its dialog with this context.
	 */
	Context context;
	
	private LayoutInflater inflater;
	
	private List items;
	
	public PropListAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	@SuppressLint("SimpleDateFormat")
	private String formatDate(String srcDate){
		// Parsing and formatting use the same pattern, so text that has a time after the date part
		// comes back as only the date part.
		String format="yyyy-MM-dd";
		String reString="";
		try{
			SimpleDateFormat fmt = new SimpleDateFormat(format);
			// Only ParseException is caught here; text that does not start with a parseable date
			// yields an empty string.
			Date date = fmt.parse(srcDate);
		    reString=fmt.format(date);
		}catch(ParseException e){
			e.printStackTrace();
			return "";
		}
		return reString;
	}
	
	@Override
	public int getCount() {
		return items == null ?0 :items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.my_prop_list_item, null);
			holder = new ItemViewHolder(this);
			holder.icon =  (ImageView) convertView.findViewById(R.id.my_prop_list_item_id_icon);
			holder.actionButton = (Button)convertView.findViewById(R.id.my_prop_list_item_id_isparent); 
			holder.nameText = (TextView) convertView.findViewById(R.id.my_prop_list_item_id_name);
			holder.timeText= (TextView) convertView.findViewById(R.id.my_prop_list_item_id_time);
			holder.scoreText= (TextView) convertView.findViewById(R.id.my_prop_list_item_id_score);
			holder.signButton= (Button) convertView.findViewById(R.id.my_prop_list_item_id_btn);
			convertView.setTag(holder);
			
		} else {
			holder = (ItemViewHolder)convertView.getTag();
		}
		
		// The list must hold PropInfo objects, or this cast throws.
		PropInfo prop = (PropInfo)items.get(position);
		holder.nameText.setText(prop.name);
		AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, prop.iconUrl, 0);
		//end time
		String endTime = formatDate(prop.invalidateTime);
		//buy time
		String buyTime = formatDate(prop.createTime);
		//use time
		String useTime = formatDate(prop.useTime);
		// "y".equals also handles a null parentTool, which hides the button like any other value.
		if("y".equals(prop.parentTool)){
			holder.actionButton.setVisibility(View.VISIBLE);
		}else{
			holder.actionButton.setVisibility(View.GONE);
		}
		
		// An unused prop shows its buy-to-end range and an empty score. A prop in use shows its
		// use-to-end range and its profit. Any other status sets none of the button, time or score
		// views.
		switch(prop.status){
		case PROP_STATUS_UNUSED:
			holder.signButton.setText("立即使用");
			holder.signButton.setBackgroundResource(R.drawable.my_prop_list_item_btn_bg);
			holder.timeText.setText(buyTime+"至"+endTime);
			holder.scoreText.setText("");
			break;
		case PROP_STATUS_USEING:
			holder.signButton.setText("使用中");
			holder.timeText.setText(useTime+"至"+endTime);
			holder.signButton.setBackgroundResource(R.drawable.my_prop_list_item_btn_useing_bg);
			holder.scoreText.setText("收益"+prop.profit+"钻");
			break;
		default:
			break;
		}
		// A new listener per bind keeps a recycled row tied to the prop it now shows. The listener
		// itself ignores props that are not unused.
		holder.signButton.setOnClickListener(new PropUseClickListener(this,prop));
		return convertView;
	}
	

}
