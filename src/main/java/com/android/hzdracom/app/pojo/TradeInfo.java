/*
 * Parcelable trade record with an id, an enum type, a date, a note and a reference. The enum
 * travels as its int value and is restored with TradeType.fromValue.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeInfo implements Parcelable {
	public String tradeId;
	public TradeType tradeType;
	public String tradeDate;
	public String tradeNote;
	public String tradeRef;
	
	public TradeInfo() {
		
	}	
	
	/**
	 * Reads in the same order writeToParcel writes: string, int, string, string, string.
	 */
	TradeInfo(Parcel source) {
		tradeId = source.readString();
		tradeType = TradeType.fromValue(source.readInt());
		tradeDate = source.readString();
		tradeNote = source.readString();
		tradeRef = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tradeId);
		// A null tradeType throws NullPointerException here, so it must be set before parcelling.
		dest.writeInt(tradeType.getValue());
		dest.writeString(tradeDate);
		dest.writeString(tradeNote);
		dest.writeString(tradeRef);
	}
	
	public static final Parcelable.Creator CREATOR = new TradeInfoCreator();
}
