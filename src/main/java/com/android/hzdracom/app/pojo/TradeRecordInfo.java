/*
 * Parcelable trade record whose two enums go through the parcel as ints: writeToParcel stores each
 * enum's getValue(), and the Parcel constructor rebuilds each with fromValue.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeRecordInfo implements Parcelable {
	public String recordId;
	public String desc;
	public int score;
	public TradeStatus status;
	public String time;
	public TradeType tradeType;
	public int amount;

	public TradeRecordInfo() {
	}

	TradeRecordInfo(Parcel source) {
		recordId = source.readString();
		desc = source.readString();
		score = source.readInt();
		// The int read here is the one written by status.getValue(), so the two enum mappings must
		// stay inverse.
		status = TradeStatus.fromValue(source.readInt());
		time = source.readString();
		tradeType = TradeType.fromValue(source.readInt());
		amount = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recordId);
		dest.writeString(desc);
		dest.writeInt(score);
		// status and tradeType must be set before parceling, since getValue is called on each.
		dest.writeInt(status.getValue());
		dest.writeString(time);
		dest.writeInt(tradeType.getValue());
		dest.writeInt(amount);
	}

	public static final Parcelable.Creator CREATOR = new TradeRecordInfoCreator();
}
