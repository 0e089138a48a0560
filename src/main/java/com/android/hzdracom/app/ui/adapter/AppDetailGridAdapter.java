/*
 * Shows an app's task steps as grid cells, one per comma-separated entry in the AppInfo steps
 * string, with the entry at the same index in the scores string as each cell's score text. The
 * constructor splits both strings once. On every bind, getView reads the current step count from
 * the same AppInfo and uses it to give earlier cells a finished mark and later cells a numbered
 * step icon. Cells are recycled through an ImageTextViewHolder kept in each cell's tag.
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
import com.android.hzdracom.app.pojo.AppInfo;

public class AppDetailGridAdapter extends BaseAdapter{
	
	/**
	 * Overwritten at the start of every getView call, so it carries nothing from one bind to the
	 * next.
	 */
	private int unlockedCount;
	
    private Context context;     

	private LayoutInflater inflater;
    
	private String[] steps;
	
	private String[] scores;
	
	private AppInfo appInfo;
   
    public AppDetailGridAdapter(Context context, AppInfo appInfo){     
        super();     
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // String.split keeps inner empty entries but drops trailing ones, so "a,,b" gives three
        // steps and "a,b," gives two.
        this.steps = appInfo.steps.split(",");
        // Must have at least as many entries as steps, because getView reads scores[position] for
        // every position that getCount allows.
        this.scores = appInfo.scores.split(",");
        // Kept so getView can reread step on each bind; steps and scores are not re-split if the
        // AppInfo strings change later.
        this.appInfo = appInfo;
    }     
    @Override     
    public int getCount() {     
        return steps == null ? 0 : steps.length;     
    }     
         
    @Override     
    public Object getItem(int position) {     
        // Together with getItemId, this returns a fixed value, so callers cannot map a position
        // back to its step through this adapter.
        return null;     
    }     
         
    @Override     
    public long getItemId(int position) {     
        return 0;     
    }     
         
    @Override     
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Read on every bind, so a change to step shows after notifyDataSetChanged.
    	unlockedCount = appInfo.step;
    	ImageTextViewHolder holder  = null;

        // A new cell is inflated and its four child views are looked up once. A recycled cell
        // reuses the lookups from the holder stored in its tag.
        if(convertView == null){
        	convertView = inflater.inflate(R.layout.app_detail_grid_item, null);
        	
        	holder = new ImageTextViewHolder(this);
        	holder.icon = (ImageView)convertView.findViewById(R.id.app_detail_grid_id_index);
        	holder.titleText = (TextView)convertView.findViewById(R.id.app_detail_grid_id_name);
        	holder.detailText = (TextView)convertView.findViewById(R.id.app_detail_grid_id_score);
        	holder.flagImage = (ImageView)convertView.findViewById(R.id.app_detail_grid_id_finish);
        	
        	convertView.setTag(holder);
        } else {     
        	holder = (ImageTextViewHolder)convertView.getTag();     
        }
        // steps at or after the stored count show the step icon, earlier ones the finished mark
        boolean isUnlocked = false;
        // With step = 2, positions 0 and 1 get the finished mark and positions 2 onward
        // the step icon. With 0, every position gets the step icon.
        if(unlockedCount == 0 ||position > (unlockedCount - 1)){
        	isUnlocked = true;
        }
        if(isUnlocked){
        	// Only positions 0 to 4 have a case, and position 4 reuses the same drawable as
        	// position 0.
        	switch(position){
            case 0:
                holder.icon.setBackgroundResource(R.drawable.app_detail_step1);
                break;
            case 1:
                holder.icon.setBackgroundResource(R.drawable.app_detail_step2);
                break;
            case 2:
                holder.icon.setBackgroundResource(R.drawable.app_detail_step3);
                break;
            case 3:
                holder.icon.setBackgroundResource(R.drawable.app_detail_step4);
                break;
            case 4:
                holder.icon.setBackgroundResource(R.drawable.app_detail_step1);
                break;
            }      	
        	// Clears the finished mark, which a recycled cell may still carry from a finished
        	// position it showed earlier.
        	holder.flagImage.setBackgroundResource(0);
        	holder.titleText.setText(steps[position]);
        	holder.detailText.setText(context.getString(R.string.task_all_score, scores[position]));
        } else {
            // Every case sets the same score icon and finished mark, so here the position only
            // changes the title and score text set below.
            switch(position){
            case 0:
                holder.icon.setBackgroundResource(R.drawable.trade_icon_score);
                holder.flagImage.setBackgroundResource(R.drawable.app_detail_step_finish);
                break;
            case 1:
                holder.icon.setBackgroundResource(R.drawable.trade_icon_score);
                holder.flagImage.setBackgroundResource(R.drawable.app_detail_step_finish);
                break;
            case 2:
                holder.icon.setBackgroundResource(R.drawable.trade_icon_score);
                holder.flagImage.setBackgroundResource(R.drawable.app_detail_step_finish);
                break;
            case 3:
                holder.icon.setBackgroundResource(R.drawable.trade_icon_score);
                holder.flagImage.setBackgroundResource(R.drawable.app_detail_step_finish);
                break;
            case 4:
                holder.icon.setBackgroundResource(R.drawable.trade_icon_score);
                holder.flagImage.setBackgroundResource(R.drawable.app_detail_step_finish);
                break;
            }   		
    		holder.titleText.setText(steps[position]);
    		holder.detailText.setText(context.getString(R.string.task_all_score, scores[position]));
    	}
        return convertView;     
    }     
}
