package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only its creator refers to it; it carries no fields.
 */
public class AssetRankInfo implements Parcelable {

	AssetRankInfo(Parcel source) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator CREATOR = new AssetRankInfoCreator();
}
