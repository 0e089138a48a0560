/*
 * Parcelable.Creator for ShareInfo: createFromParcel uses ShareInfo's Parcel constructor, and
 * newArray allocates a sized ShareInfo array.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareInfoCreator implements Parcelable.Creator<ShareInfo> {
	public ShareInfo createShareInfo(Parcel source) {
		return new ShareInfo(source);
	}

	public ShareInfo[] createShareInfoArray(int size) {
		return new ShareInfo[size];
	}

	@Override
	public ShareInfo createFromParcel(Parcel source) {
		return createShareInfo(source);
	}

	@Override
	public ShareInfo[] newArray(int size) {
		return createShareInfoArray(size);
	}
}
