/*
 * Holds display text as a title, subtitle and content string.
 */
package com.android.hzdracom.app.pojo;

public class TextInfo {
	public String title;
	public String subtitle;
	public String content;
}
