package com.android.hzdracom.app.pojo;

import android.text.TextUtils;

/**
 * A contact / horde member, stored by ContactDao in contactsTable.
 */
public class HordeMember {
	public String userId;
	public String nickName;
	public String remark;
	public String avatarUrl;
	public String createTime;
	public String modifyTime;
	/**
	 * 1 when messages from this member are received (_mIsReceive).
	 */
	public int checked;
	/**
	 * True while the member has no row in contactsTable.
	 */
	public boolean isNew;

	/**
	 * The name to show: the remark when set, else the nickname, else the user id.
	 */
	public String getName() {
		return !TextUtils.isEmpty(remark) ? remark : !TextUtils.isEmpty(nickName) ? nickName : userId;
	}
}
