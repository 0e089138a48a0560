/*
 * Parcelable.Creator for ExchangesInfo: createFromParcel delegates to ExchangesInfo's Parcel
 * constructor, and newArray returns an empty array of the requested size, both through named
 * helpers.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class ExchangesInfoCreator implements Parcelable.Creator<ExchangesInfo> {
	public ExchangesInfo createExchangesInfo(Parcel source) {
		return new ExchangesInfo(source);
	}

	public ExchangesInfo[] createExchangesInfoArray(int size) {
		return new ExchangesInfo[size];
	}

	@Override
	public ExchangesInfo createFromParcel(Parcel source) {
		return createExchangesInfo(source);
	}

	@Override
	public ExchangesInfo[] newArray(int size) {
		return createExchangesInfoArray(size);
	}
}
