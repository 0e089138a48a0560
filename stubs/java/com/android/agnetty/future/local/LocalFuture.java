// Stand-in for agnetty's LocalFuture and its Builder, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.local;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.FutureBuilder;
import com.android.agnetty.core.event.MessageEvent;

/** Runs a LocalHandler on a worker thread; the handler instance is kept across runs. */
public class LocalFuture extends AgnettyFuture {
	protected LocalFuture(Context context) {
		super(context);
	}

	@Override
	public void run() {
		commitStart(null);
		run(new Steps() {
			@Override
			public void run(AgnettyHandler handler, MessageEvent event) throws Exception {
				if (handler != null) {
					((LocalHandler) handler).onHandle(event);
				}
			}
		});
	}

	public static class Builder extends FutureBuilder<Builder, LocalFuture> {
		public Builder(Context context) {
			super(new LocalFuture(context));
		}
	}
}
