/*
 * Parcelable record of one exchange: a nickname, an int type, an int amount and a time string.
 * writeToParcel and the Parcel constructor both use the order string, int, int, string; changing
 * one without the other shifts every later field.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangesInfo implements Parcelable {
	public String nickName;
	public int type;
	public int amount;
	public String exchangeTime;

	public ExchangesInfo() {
	}

	/**
	 * Reads the values back in exactly the order writeToParcel wrote them, since a Parcel carries
	 * no field names.
	 */
	ExchangesInfo(Parcel source) {
		nickName = source.readString();
		type = source.readInt();
		amount = source.readInt();
		exchangeTime = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickName);
		dest.writeInt(type);
		dest.writeInt(amount);
		dest.writeString(exchangeTime);
	}

	public static final Parcelable.Creator CREATOR = new ExchangesInfoCreator();
}
