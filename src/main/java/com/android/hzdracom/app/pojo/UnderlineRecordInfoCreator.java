/*
 * Parcelable.Creator for UnderlineRecordInfo: createFromParcel rebuilds an instance through its
 * Parcel constructor, and newArray allocates an empty typed array of the requested size, both by
 * forwarding to named helpers.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class UnderlineRecordInfoCreator implements Parcelable.Creator<UnderlineRecordInfo> {
	public UnderlineRecordInfo createUnderlineRecordInfo(Parcel source) {
		return new UnderlineRecordInfo(source);
	}

	public UnderlineRecordInfo[] createUnderlineRecordInfoArray(int size) {
		return new UnderlineRecordInfo[size];
	}

	@Override
	public UnderlineRecordInfo createFromParcel(Parcel source) {
		return createUnderlineRecordInfo(source);
	}

	@Override
	public UnderlineRecordInfo[] newArray(int size) {
		return createUnderlineRecordInfoArray(size);
	}
}
