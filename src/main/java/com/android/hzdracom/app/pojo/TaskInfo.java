package com.android.hzdracom.app.pojo;

public class TaskInfo {
	public String taskId; //id
	public String taskName; //名称
	public String taskIcon; //图标
	public String description; //描述
	public String extra; //额外信息
	public String startTime; //开始时间
	public String endTime; //结束时间
	public NewType taskStatus; //状态
	public TaskStatus category; //分类
	public String creator; //创建人
	public int priority; //优先级
}
