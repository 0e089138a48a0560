/*
 * Parcelable record of a user (id, nickname, avatar url) with a creation time and a score. Both
 * parcel directions use the order userId, nickName, createTime, score, headUrl, with the single
 * int fourth.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UnderlineRecordInfo implements Parcelable {
	public String userId;
	public String nickName;
	public String createTime;
	public int score;
	public String headUrl;

	public UnderlineRecordInfo() {
	}

	UnderlineRecordInfo(Parcel source) {
		userId = source.readString();
		nickName = source.readString();
		createTime = source.readString();
		score = source.readInt();
		headUrl = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(nickName);
		dest.writeString(createTime);
		dest.writeInt(score);
		dest.writeString(headUrl);
	}

	public static final Parcelable.Creator CREATOR = new UnderlineRecordInfoCreator();
}
