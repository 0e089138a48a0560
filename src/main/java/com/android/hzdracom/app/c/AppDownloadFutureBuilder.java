/*
 * Collects settings for an AppDownloadFuture and copies them onto the future's inherited fields in
 * build. It also wires in an AppDownloadFutureListener bound to both this builder and the new
 * future. That listener keeps this builder and reads its context for toasts and database access.
 */
package com.android.hzdracom.app.c;

import android.content.Context;

import com.android.agnetty.core.AgnettyFutureListener;

import java.util.HashMap;

public class AppDownloadFutureBuilder {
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
	 * No setter in this class fills this map, so every future built here receives an empty map.
	 */
	private HashMap properties = new HashMap();
	private DownloadCallback downloadCallback;
	
	Context context;

	/**
	 * Defaults are 10 000 ms connect and read timeouts and a pool of 1. The delay, schedule and
	 * handler-class fields have no setters here, so they stay 0, false or null.
	 */
	public AppDownloadFutureBuilder(Context context) {
		this.context = context;
		this.connectionTimeout = 10 * 1000;
		this.readTimeout = 10 * 1000;
		this.pool = 1;
	}

	public AppDownloadFuture build() {
		AppDownloadFuture future = new AppDownloadFuture(this.context);

		// A new listener is made for each build. It needs the future to reach its AppInfo data and
		// its listeners set.
		this.listener  = new AppDownloadFutureListener(this, future);

		future.mHandlerCls = this.handlerCls;
		future.mData = this.data;
		future.mListener = this.listener;
		future.mTag = this.tag;
		future.mPool = this.pool;
		future.mDelayType = this.delayType;
		future.mDelayTime = this.delayTime;
		future.mIsDelay = this.isDelay;
		future.mScheduleType = this.scheduleType;
		future.mScheduleTrigger = this.scheduleTrigger;
		future.mScheduleInterval = this.scheduleInterval;
		future.mScheduleTimes = this.scheduleTimes;
		future.mIsSchedule = this.isSchedule;

		future.mUrl = this.url;
		future.mConnectionTimeout = this.connectionTimeout;
		future.mReadTimeout = this.readTimeout;
		future.mPath = this.path;
		future.mMode = this.mode;
		future.mProperties = this.properties;
		future.mRetry = this.retry;
		// A null callback is still stored; each notification loop in the listener skips null
		// entries.
		future.listeners.add(this.downloadCallback);
		return future;
	}

	public AppDownloadFutureBuilder setPool(int pool) {
		this.pool = pool;
		return this;
	}

	public AppDownloadFutureBuilder setDownloadCallback(DownloadCallback listener){
		this.downloadCallback = listener;
		return this;
	}
	
	public AppDownloadFutureBuilder setData(Object data) {
		this.data = data;
		return this;
	}

	public AppDownloadFutureBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	/**
	 * Builds, calls execute on the same future and returns it, so callers can add more callbacks
	 * afterwards.
	 */
	public AppDownloadFuture buildAndExecute() {
		AppDownloadFuture task = build();
		task.execute();
		return task;
	}

	/**
	 * Any value other than 1 is stored as 0; for example, setMode(2) leaves mode at 0.
	 */
	public AppDownloadFutureBuilder setMode(int mode) {
		if (mode == 1) {
			this.mode = 1;
		} else {
			this.mode = 0;
		}
		return this;
	}

	public AppDownloadFutureBuilder setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public AppDownloadFutureBuilder setPath(String path) {
		this.path = path;
		return this;
	}

	public AppDownloadFutureBuilder setRetry(int retry) {
		this.retry = retry;
		return this;
	}
}
