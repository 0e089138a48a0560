/*
 * Parcelable.Creator for RcmdRecordInfo: createFromParcel hands the Parcel to RcmdRecordInfo's
 * Parcel constructor, and newArray allocates a RcmdRecordInfo array of the given size.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class RcmdRecordInfoCreator implements Parcelable.Creator<RcmdRecordInfo> {
	public RcmdRecordInfo createRcmdRecordInfo(Parcel source) {
		return new RcmdRecordInfo(source);
	}

	public RcmdRecordInfo[] createRcmdRecordInfoArray(int size) {
		return new RcmdRecordInfo[size];
	}

	@Override
	public RcmdRecordInfo createFromParcel(Parcel source) {
		return createRcmdRecordInfo(source);
	}

	@Override
	public RcmdRecordInfo[] newArray(int size) {
		return createRcmdRecordInfoArray(size);
	}
}
