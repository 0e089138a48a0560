/*
 * Login notice for the event bus, carrying one int code.
 */
package com.android.hzdracom.app.pojo.event;

public class LoginEvent {
	public int code;

	public LoginEvent(int code) {
		this.code = code;
	}
}
