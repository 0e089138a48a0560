/*
 * Parcelable.Creator for AssetRankInfo: createFromParcel rebuilds an object through
 * AssetRankInfo's Parcel constructor, and newArray allocates an empty typed array, each by
 * forwarding to a named helper.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class AssetRankInfoCreator implements Parcelable.Creator<AssetRankInfo> {
	public AssetRankInfo createAssetRankInfo(Parcel source) {
		return new AssetRankInfo(source);
	}

	public AssetRankInfo[] createAssetRankInfoArray(int size) {
		return new AssetRankInfo[size];
	}

	@Override
	public AssetRankInfo createFromParcel(Parcel source) {
		return createAssetRankInfo(source);
	}

	@Override
	public AssetRankInfo[] newArray(int size) {
		return createAssetRankInfoArray(size);
	}
}
