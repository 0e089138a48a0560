/*
 * Parcelable.Creator for TradeRecordInfo: createFromParcel hands the Parcel to TradeRecordInfo's
 * constructor, and newArray allocates a TradeRecordInfo array of the given size.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeRecordInfoCreator implements Parcelable.Creator<TradeRecordInfo> {
	public TradeRecordInfo createTradeRecordInfo(Parcel source) {
		return new TradeRecordInfo(source);
	}

	public TradeRecordInfo[] createTradeRecordInfoArray(int size) {
		return new TradeRecordInfo[size];
	}

	@Override
	public TradeRecordInfo createFromParcel(Parcel source) {
		return createTradeRecordInfo(source);
	}

	@Override
	public TradeRecordInfo[] newArray(int size) {
		return createTradeRecordInfoArray(size);
	}
}
