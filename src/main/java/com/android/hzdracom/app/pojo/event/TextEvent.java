package com.android.hzdracom.app.pojo.event;

/**
 * The contact info of user {@code text} changed.
 */
public class TextEvent {
	public String text;

	public TextEvent(String text) {
		this.text = text;
	}
}
