// Stand-in for agnetty's AgnettyManager, written from the app's calls (not from the framework's source).
package com.android.agnetty.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Process-wide registry of the futures that are pending or running, and their worker threads. */
public class AgnettyManager {
	private static AgnettyManager sInstance;

	private final List<AgnettyFuture> mFutures = new CopyOnWriteArrayList<AgnettyFuture>();
	private final ExecutorService mWorkers;
	private final ScheduledExecutorService mTimer;

	private AgnettyManager() {
		final AtomicInteger count = new AtomicInteger();
		ThreadFactory factory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "agnetty-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		};
		mWorkers = Executors.newCachedThreadPool(factory);
		mTimer = Executors.newSingleThreadScheduledExecutor(factory);
	}

	public static synchronized AgnettyManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AgnettyManager();
		}
		return sInstance;
	}

	/** The pending or running future whose tag equals the given one, else null. */
	public AgnettyFuture getFutureByTag(Object tag) {
		if (tag == null) {
			return null;
		}
		for (AgnettyFuture future : mFutures) {
			if (tag.equals(future.mTag)) {
				return future;
			}
		}
		return null;
	}

	/** Cancels every pending or running future; none of them reports anything further. */
	public void cancelAll() {
		for (AgnettyFuture future : mFutures) {
			future.cancel();
		}
	}

	void add(AgnettyFuture future) {
		if (!mFutures.contains(future)) {
			mFutures.add(future);
		}
	}

	void remove(AgnettyFuture future) {
		mFutures.remove(future);
	}

	Future<?> submit(final Runnable work, int delay) {
		if (delay <= 0) {
			return mWorkers.submit(work);
		}
		return mTimer.schedule(new Runnable() {
			@Override
			public void run() {
				mWorkers.execute(work);
			}
		}, delay, TimeUnit.MILLISECONDS);
	}
}
