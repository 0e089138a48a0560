/*
 * Parses one action entry of an ad unit from JSON: id, type, index, action string, an images list
 * and a tracker list. It keeps a link to the owning AdUnit, and only type, action and trackers
 * have getters.
 */
package cn.domob.android.video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.domob.android.video.VideoAdConfig.VideoSettings.AdUnit;

class VideoAction  
{
	final AdUnit owner; 
    private String id;
    private String type;
    private int    index;
    private String action;
    private String[] images;  
    private String[] trackers; 
    
	VideoAction(AdUnit owner,JSONObject json)
	{
		this.owner=owner;
		index=0;
		// With null JSON, only owner and an index of 0 are set, and images and trackers stay null.
		if(json!=null)
		{
			this.id=json.optString("id");
			this.type=json.optString("type");	
			this.index=json.optInt("index",0);
			this.action=json.optString("action");
			this.images=parseStrings(json.optJSONArray("images"));
			// An images list is kept only when it holds exactly two non-empty strings; any other
			// count becomes null.
			if(images.length!=2) images=null;
			// Trackers come from the JSON key "tracker".
			this.trackers=parseStrings(json.optJSONArray("tracker"));
		}	
	}
	
	
	/**
	 * Collects the array's non-empty strings in order, logging and skipping unreadable entries. A
	 * null array yields an empty array, never null.
	 */
	private String[] parseStrings(JSONArray arr)
	{
		ArrayList s=new ArrayList();
		if(arr!=null)
		{
			for(int i=0; i<arr.length(); i++ )
			{
				String ss=null;
				try 
				{
					ss=arr.getString(i);
				} 
				catch (JSONException e) 
				{
					VideoAdConfig.logger.logException(e);
				}
				if( !cn.domob.android.util.StringUtil.isEmpty(ss) )
				{
					s.add(ss);
				}
			}
		}
		return (String[]) s.toArray(new String[0]);
	}	
	
	protected String getType()
	{
		return type;
	}
	
	protected String getAction()
	{
		return action;
	}
	
	protected String[] getTrackers()
	{
		return trackers;
	}
}
