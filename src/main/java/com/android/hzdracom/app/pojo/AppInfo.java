package com.android.hzdracom.app.pojo;

import com.android.hzdracom.app.c.DownloadCallback;

/**
 * One app task (download, install, register or sign steps); AppInfoDao stores it in appInfoTable.
 * steps, scores and type are comma-separated lists indexed by step: step labels, step scores and
 * StepType codes.
 */
public class AppInfo {
	public String detailId;
	public String appId;
	public String appName;
	public String appUrl;
	public String icon;
	public int appSize;
	public String steps;
	public String scores;
	public String taskDesc;
	public String appDesc;
	public String images;
	public int step;
	public String packageName;
	public String summary;
	public String type;
	public String lastTime;
	public String appCrc;
	public int err;
	/**
	 * "wifibox" marks a box task (column _netType).
	 */
	public String appCh = "";
	public String status;
	public String listType;
	public String descHtml;
	public String ruleHtml;
	public String signDate;
	public int signMode;
	public int finishedSteps;
	/**
	 * Step to show instead of step; -1 uses step.
	 */
	public int presetStep = -1;
	/**
	 * -1 while no download runs.
	 */
	public int progress = -1;
	/**
	 * 0 while an install or status request runs, 1 when it has ended, -1 before any.
	 */
	public int requestState = -1;
	public int commitState;
	public DownloadCallback downloadCallback;
	public Object viewHolder;

	public AppInfo() {
	}

	public AppInfo(String detailId, String appId, String appName, String appUrl, String icon, int appSize,
			String steps, String scores, String taskDesc, String appDesc, String images, int step,
			String packageName, String summary, String type, String lastTime, String appCrc, int err,
			String appCh) {
		this.detailId = detailId;
		this.appId = appId;
		this.appName = appName;
		this.appUrl = appUrl;
		this.icon = icon;
		this.appSize = appSize;
		this.steps = steps;
		this.scores = scores;
		this.taskDesc = taskDesc;
		this.appDesc = appDesc;
		this.images = images;
		this.step = step;
		this.packageName = packageName;
		this.summary = summary;
		this.type = type;
		this.lastTime = lastTime;
		this.appCrc = appCrc;
		this.err = err;
		this.appCh = appCh;
	}
}
