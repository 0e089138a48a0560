/*
 * Parcelable.Creator for TradeDetailInfo: createFromParcel forwards to TradeDetailInfo's Parcel
 * constructor, and newArray allocates a TradeDetailInfo array of the requested length.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeDetailInfoCreator implements Parcelable.Creator<TradeDetailInfo> {
	public TradeDetailInfo createTradeDetailInfo(Parcel source) {
		return new TradeDetailInfo(source);
	}

	public TradeDetailInfo[] createTradeDetailInfoArray(int size) {
		return new TradeDetailInfo[size];
	}

	@Override
	public TradeDetailInfo createFromParcel(Parcel source) {
		return createTradeDetailInfo(source);
	}

	@Override
	public TradeDetailInfo[] newArray(int size) {
		return createTradeDetailInfoArray(size);
	}
}
