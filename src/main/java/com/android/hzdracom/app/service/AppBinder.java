package com.android.hzdracom.app.service;

import android.os.Binder;

/**
 * What a screen bound to AppService receives: the running service itself.
 */
public class AppBinder extends Binder {
	private final AppService service;

	AppBinder(AppService service) {
		this.service = service;
	}

	public AppService getService() {
		return service;
	}
}
