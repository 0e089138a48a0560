/*
 * Holds profile contact fields: phone, nickname, avatar and email.
 */
package com.android.hzdracom.app.pojo;

public class ProfileInfo {
	public String phone;
	public String nickname;
	public String avatar;
	public String email;
}
