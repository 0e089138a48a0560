package com.android.hzdracom.app.pojo;

import java.io.Serializable;

/**
 * A prop (道具): a shop item or one the user owns. fee is the price paid, score the original
 * price, toolNum the pool's count, buyNum the count sold (toolNum - buyNum are left in stock).
 * flag marks a history entry, which its detail offers to buy again.
 */
public class PropInfo implements Serializable {
	public int toolPoolId;
	public int toolId;
	public int userToolId;
	public String name;
	public String desc;
	public String iconUrl;
	public int score;
	public int fee;
	public int profit;
	public int days;
	public String parentPercent;
	public String waPercent;
	public int toolNum;
	public int useNum;
	public int buyNum;
	public String left;
	public String parentTool;
	public String createTime;
	public String invalidateTime;
	public String useTime;
	public String time;
	public PropGetType getType;
	public PropStatus status;
	public boolean flag;
}
