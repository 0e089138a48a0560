/*
 * Status notice for the event bus, carrying one int code.
 */
package com.android.hzdracom.app.pojo.event;

public class StatusEvent {
	public int code;

	public StatusEvent(int code) {
		this.code = code;
	}
}
