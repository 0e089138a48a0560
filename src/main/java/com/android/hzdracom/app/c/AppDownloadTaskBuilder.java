/*
 * Fluent builder that copies its settings onto a new AppDownloadTask's inherited and own fields,
 * and can execute it at once. Unlike AppDownloadFutureBuilder, it takes a caller-supplied
 * AgnettyFutureListener and extra string properties, and keeps no DownloadCallback set.
 */
package com.android.hzdracom.app.c;

import android.content.Context;

import com.android.agnetty.core.AgnettyFutureListener;

import java.util.HashMap;

public class AppDownloadTaskBuilder {
	private Class handlerCls;
	private Object data;
	private AgnettyFutureListener listener;
	private Object tag;
	private int pool;// 连接池
	private int delayType;
	private int delayTime;
	private boolean isDelay;
	private int scheduleType;
	private int scheduleTrigger;
	private int scheduleInterval;
	private int scheduleTimes;
	private boolean isSchedule;
	private String url;
	private String path;
	private int connectionTimeout;
	private int readTimeout;
	private int mode;
	private int retry;
	/**
	 * Filled by putProperty. build hands this same map to the task, so putProperty calls made
	 * after build still show up in that task.
	 */
	private HashMap properties = new HashMap();
	
	private Context context;

	/**
	 * Defaults are 10 000 ms for both timeouts and a pool of 1. Handler class, tag, pool,
	 * timeouts, mode, delay and schedule have no setters here, so builds keep these values.
	 * Because handlerCls stays null, the task's run falls back to EventDownloadHandler.
	 */
	public AppDownloadTaskBuilder(Context context) {
		this.context = context;
		this.connectionTimeout = 10 * 1000;
		this.readTimeout = 10 * 1000;
		this.pool = 1;
	}

	public AppDownloadTask build() {
		AppDownloadTask task = new AppDownloadTask(this.context);
		task.mHandlerCls = this.handlerCls;
		task.mData = this.data;
		// Null unless setListener was called; in that case AppDownloadTask.run skips setFuture.
		task.mListener = this.listener;
		task.mTag = this.tag;
		task.mPool = this.pool;
		task.mDelayType = this.delayType;
		task.mDelayTime = this.delayTime;
		task.mIsDelay = this.isDelay;
		task.mScheduleType = this.scheduleType;
		task.mScheduleTrigger = this.scheduleTrigger;
		task.mScheduleInterval = this.scheduleInterval;
		task.mScheduleTimes = this.scheduleTimes;
		task.mIsSchedule = this.isSchedule;

		task.url = this.url;
		task.connectionTimeout = this.connectionTimeout;
		task.readTimeout = this.readTimeout;
		task.path = this.path;
		task.properties = this.properties;
		task.mode = this.mode;
		// Stays 0 unless setRetry is called; EventDownloadHandler compares the reply's length against
		// it.
		task.retry = this.retry;
		return task;
	}

	public AppDownloadTaskBuilder setRetry(int retry) {
		this.retry = retry;
		return this;
	}

	public AppDownloadTaskBuilder setListener(AgnettyFutureListener listener) {
		this.listener = listener;
		return this;
	}

	public AppDownloadTaskBuilder setData(Object data) {
		this.data = data;
		return this;
	}

	public AppDownloadTaskBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public AppDownloadTaskBuilder putProperty(String key, String value) {
		properties.put(key, value);
		return this;
	}

	/**
	 * Builds and executes in one step and returns the started task.
	 */
	public AppDownloadTask buildAndExecute() {
		AppDownloadTask task = build();
		task.execute();
		return task;
	}

	public AppDownloadTaskBuilder setPath(String path) {
		this.path = path;
		return this;
	}
}
