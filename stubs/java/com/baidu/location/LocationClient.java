// Stand-in for Baidu location's LocationClient: it looks up no position itself; a started client hands its
// listeners the fixes the device's location service reports (report), as the real service would.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setAccessKey(String accessKey) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started.add(this);
	}

	public void stop() {
		started.remove(this);
	}

	/** A fix of the location service of the app whose context is given: each started client's listeners get it. */
	public static void report(Context app, BDLocation location) {
		for (LocationClient client : new ArrayList<LocationClient>(started)) {
			if (client.context.getApplicationContext() == app.getApplicationContext()) {
				for (BDLocationListener listener : client.listeners) {
					listener.onReceiveLocation(location);
				}
			}
		}
	}
}
