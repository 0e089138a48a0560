/*
 * Logout notice for the event bus, carrying one int code.
 */
package com.android.hzdracom.app.pojo.event;

public class LogoutEvent {
	public int code;

	public LogoutEvent(int code) {
		this.code = code;
	}
}
