/*
 * Parcelable.Creator for RedShare: createFromParcel builds from the Parcel constructor, and
 * newArray returns a sized empty RedShare array.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class RedShareCreator implements Parcelable.Creator<RedShare> {
	public RedShare createRedShare(Parcel source) {
		return new RedShare(source);
	}

	public RedShare[] createRedShareArray(int size) {
		return new RedShare[size];
	}

	@Override
	public RedShare createFromParcel(Parcel source) {
		return createRedShare(source);
	}

	@Override
	public RedShare[] newArray(int size) {
		return createRedShareArray(size);
	}
}
