/*
 * Thread factory that names its threads with a counter starting at 1, so each pool thread gets a
 * distinct name.
 */
package com.android.agnetty.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DefaultThreadFactory
implements ThreadFactory
{
	private final AtomicInteger counter = new AtomicInteger(1);

	public Thread newThread(Runnable r)
	{
		return new Thread(r, "GreenDroid thread #" + this.counter.getAndIncrement());
	}
}
