/*
 * Parcelable.Creator for TradeInfo: createFromParcel uses the Parcel constructor, and newArray
 * returns a sized TradeInfo array.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeInfoCreator implements Parcelable.Creator<TradeInfo> {
	public TradeInfo createTradeInfo(Parcel source) {
		return new TradeInfo(source);
	}

	public TradeInfo[] createTradeInfoArray(int size) {
		return new TradeInfo[size];
	}

	@Override
	public TradeInfo createFromParcel(Parcel source) {
		return createTradeInfo(source);
	}

	@Override
	public TradeInfo[] newArray(int size) {
		return createTradeInfoArray(size);
	}
}
