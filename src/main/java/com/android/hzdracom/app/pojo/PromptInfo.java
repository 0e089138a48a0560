/*
 * Holds a prompt's integer type with its title and content text.
 */
package com.android.hzdracom.app.pojo;

public class PromptInfo {
	public int type;
	public String title;
	public String content;	
}
