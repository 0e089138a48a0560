/*
 * Pairs an int type with an untyped data object; it has getters only, so neither can be reassigned
 * after construction.
 */
package com.android.hzdracom.app.pojo.event;

/**
 * IM connection state: 1 open, 2 closed, 3 error.
 */
public class ValueEvent {
	private int type;
	private Object data;

	public ValueEvent(int type, Object data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
