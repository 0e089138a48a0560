/*
 * Parcelable.Creator for UpdateInfo: createFromParcel forwards to UpdateInfo's Parcel constructor,
 * and newArray allocates a sized UpdateInfo array.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {
	public UpdateInfo createUpdateInfo(Parcel source) {
		return new UpdateInfo(source);
	}

	public UpdateInfo[] createUpdateInfoArray(int size) {
		return new UpdateInfo[size];
	}

	@Override
	public UpdateInfo createFromParcel(Parcel source) {
		return createUpdateInfo(source);
	}

	@Override
	public UpdateInfo[] newArray(int size) {
		return createUpdateInfoArray(size);
	}
}
