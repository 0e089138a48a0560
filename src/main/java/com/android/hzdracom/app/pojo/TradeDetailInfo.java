/*
 * Parcelable trade detail: id, name, score and icon url. Both directions use the order string,
 * string, int, string; the int score sits third, so moving it means changing both methods
 * together.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeDetailInfo implements Parcelable {
	public String detailId;
	public String name;
	public int score;
	public String iconUrl;

	public TradeDetailInfo() {
	}

	TradeDetailInfo(Parcel source) {
		detailId = source.readString();
		name = source.readString();
		score = source.readInt();
		iconUrl = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(detailId);
		dest.writeString(name);
		dest.writeInt(score);
		dest.writeString(iconUrl);
	}

	public static final Parcelable.Creator CREATOR = new TradeDetailInfoCreator();
}
