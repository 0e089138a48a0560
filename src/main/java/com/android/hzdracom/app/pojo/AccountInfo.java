/*
 * Holds a user's account profile as public text fields, with no behaviour or validation.
 */
package com.android.hzdracom.app.pojo;

public class AccountInfo {
	public String phone;
	public String nickname;
	public String avatar;
	public String email;
	public String signature;
}
