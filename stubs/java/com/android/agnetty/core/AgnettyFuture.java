// Stand-in for agnetty's AgnettyFuture, written from the app's calls (not from the framework's source).
package com.android.agnetty.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.utils.LogUtil;

import java.util.concurrent.Future;

/**
 * A job that runs on a worker thread and reports to its listener on the main thread. It can be
 * executed again; every run ends in exactly one onComplete or onException, unless cancelled.
 */
public abstract class AgnettyFuture implements Runnable {
	public Context mContext;
	public Class mHandlerCls;
	public Object mData;
	public AgnettyFutureListener mListener;
	public Object mTag;
	public int mPool;
	public int mDelayType;
	public int mDelayTime;
	public boolean mIsDelay;
	public int mScheduleType;
	public int mScheduleTrigger;
	public int mScheduleInterval;
	public int mScheduleTimes;
	public boolean mIsSchedule;
	/** Set once the run has committed its result or was cancelled. */
	public volatile boolean mFinished;
	private volatile boolean mCancelled;
	private Future<?> mWork;
	private AgnettyHandler mHandler;

	public AgnettyFuture(Context context) {
		mContext = context;
		mPool = 1;
	}

	public String getName() {
		return (mHandlerCls == null ? getClass() : mHandlerCls).getName();
	}

	public Object getData() {
		return mData;
	}

	public void setData(Object data) {
		mData = data;
	}

	public Object getTag() {
		return mTag;
	}

	public void setListener(AgnettyFutureListener listener) {
		mListener = listener;
	}

	/** Registers the tag at once, then runs on a worker thread (after mDelayTime ms when delayed). */
	public void execute() {
		mFinished = false;
		mCancelled = false;
		AgnettyManager manager = AgnettyManager.getInstance(mContext);
		manager.add(this);
		mWork = manager.submit(new Runnable() {
			@Override
			public void run() {
				if (mCancelled) {
					return;
				}
				try {
					AgnettyFuture.this.run();
				} catch (Throwable t) {
					LogUtil.e(getName() + " failed: " + t);
				}
			}
		}, mIsDelay ? mDelayTime : 0);
	}

	/** Stops the work and unregisters the tag; nothing further is reported. */
	public void cancel() {
		mCancelled = true;
		mFinished = true;
		AgnettyManager.getInstance(mContext).remove(this);
		if (mWork != null) {
			mWork.cancel(true);
		}
	}

	/** Creates the handler through its public (Context) constructor. */
	protected Object newHandler() throws Exception {
		return mHandlerCls.getConstructor(Context.class).newInstance(mContext);
	}

	/** The handler used without a handler class: none. */
	protected AgnettyHandler defaultHandler() {
		return null;
	}

	/** What one run does with its handler (null when there is none) and the event holding the future's data. */
	protected interface Steps {
		void run(AgnettyHandler handler, MessageEvent event) throws Exception;
	}

	/**
	 * One run with the handler, made on the first run and kept: unless the steps committed, the run completes
	 * with null; a failure goes to the handler's onException, then to the listener; onDispose ends every run.
	 */
	protected void run(Steps steps) {
		AgnettyHandler handler = null;
		try {
			if (mHandler == null) {
				mHandler = mHandlerCls != null ? (AgnettyHandler) newHandler() : defaultHandler();
			}
			handler = mHandler;
			MessageEvent event = new MessageEvent();
			event.setFuture(this);
			event.setData(mData);
			steps.run(handler, event);
			if (!mFinished) {
				commitComplete(null);
			}
		} catch (Exception e) {
			if (handler != null) {
				ExceptionEvent event = new ExceptionEvent();
				event.setFuture(this);
				event.setException(e);
				handler.onException(event);
			}
			commitException(null, e);
		} finally {
			if (handler != null) {
				handler.onDispose();
			}
		}
	}

	public void commitStart(Object attach) {
		post(0, attach, null, 0);
	}

	public void commitProgress(Object attach, int progress) {
		post(1, attach, null, progress);
	}

	public void commitComplete(Object attach) {
		commitComplete(attach, true);
	}

	public void commitComplete(Object attach, boolean notify) {
		if (finish()) {
			post(2, attach, null, 0);
		}
	}

	public void commitException(Object attach, Exception e) {
		commitException(attach, e, true);
	}

	public void commitException(Object attach, Exception e, boolean notify) {
		if (finish()) {
			post(3, attach, e, 0);
		}
	}

	private synchronized boolean finish() {
		if (mFinished) {
			return false;
		}
		mFinished = true;
		AgnettyManager.getInstance(mContext).remove(this);
		return true;
	}

	private void post(final int kind, final Object attach, final Exception e, final int progress) {
		if (mCancelled) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AgnettyFutureListener listener = mListener;
				if (listener == null || mCancelled) {
					return;
				}
				AgnettyResult result = new AgnettyResult(attach, e, progress);
				switch (kind) {
				case 0:
					listener.onStart(result);
					break;
				case 1:
					listener.onProgress(result);
					break;
				case 2:
					listener.onComplete(result);
					break;
				default:
					listener.onException(result);
					break;
				}
			}
		});
	}
}
