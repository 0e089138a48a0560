/*
 * Parcelable record of a user id, a nickname and a record time, all strings. Reading and writing
 * both follow the order userId, nickName, recordTime, so a new field goes at the same place in
 * both.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class RcmdRecordInfo implements Parcelable {
	public String userId;
	public String nickName;
	public String recordTime;

	public RcmdRecordInfo() {
	}

	RcmdRecordInfo(Parcel source) {
		userId = source.readString();
		nickName = source.readString();
		recordTime = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(nickName);
		dest.writeString(recordTime);
	}

	public static final Parcelable.Creator CREATOR = new RcmdRecordInfoCreator();
}
