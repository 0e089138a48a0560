/*
 * Carries an update's type, version, url, description and an int ignore flag in a Parcel.
 * updateType goes through the parcel as its int value and is rebuilt by UpdateType.fromValue.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfo implements Parcelable {
	public UpdateType updateType;
	public String version;
	public String url;
	public String description;
	public int ignoreFlag;

	public UpdateInfo(UpdateType updateType, String version, String url, String description, int ignoreFlag) {
		this.updateType = updateType;
		this.version = version;
		this.url = url;
		this.description = description;
		this.ignoreFlag = ignoreFlag;
	}

	UpdateInfo(Parcel source) {
		updateType = UpdateType.fromValue(source.readInt());
		version = source.readString();
		url = source.readString();
		description = source.readString();
		ignoreFlag = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// updateType must be non-null when parceling, because getValue is called on it.
		dest.writeInt(updateType.getValue());
		dest.writeString(version);
		dest.writeString(url);
		dest.writeString(description);
		dest.writeInt(ignoreFlag);
	}

	public static final Parcelable.Creator CREATOR = new UpdateInfoCreator();
}
