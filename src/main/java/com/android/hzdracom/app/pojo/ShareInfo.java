/*
 * Holds one share ad's texts, links, flags and score counters so it can travel between components
 * in a Parcel. The flags isFinish, isNeedActive, hasShared and shareStatus are strings, not
 * booleans, and go through the parcel as strings. The Parcel constructor and writeToParcel handle
 * all 27 fields in one shared order: the int adId, then fourteen strings, then twelve ints.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One share ad (分享任务).
 */
public class ShareInfo implements Parcelable {
	/**
	 * adId is the only int written before the string block.
	 */
	public int adId;
	public String adName;
	public String icon;
	public String iconPath;
	public String sIntro;
	public String shareTitle;
	public String shareContent;
	public String htmlUrl;
	public String shareHtmlUrl;
	public String shareChannel;
	public String tag;
	public String isFinish;
	public String isNeedActive;
	public String hasShared;
	public String shareStatus;
	public int shareScore;
	public int browseScore;
	public int activeScore;
	public int maxShareScore;
	public int maxBrowseScore;
	public int maxTotalScore;
	public int totalScore;
	public int gainedScore;
	public int totalShareCount;
	public int readTimes;
	public int partakeNum;
	public int left;

	public ShareInfo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; a Parcel holds no names, so a skipped or
	 * swapped read misaligns every field after it.
	 */
	ShareInfo(Parcel source) {
		adId = source.readInt();
		adName = source.readString();
		icon = source.readString();
		iconPath = source.readString();
		sIntro = source.readString();
		shareTitle = source.readString();
		shareContent = source.readString();
		htmlUrl = source.readString();
		shareHtmlUrl = source.readString();
		shareChannel = source.readString();
		tag = source.readString();
		isFinish = source.readString();
		isNeedActive = source.readString();
		hasShared = source.readString();
		shareStatus = source.readString();
		// The twelve-int block starts here, matching the writes from shareScore through left.
		shareScore = source.readInt();
		browseScore = source.readInt();
		activeScore = source.readInt();
		maxShareScore = source.readInt();
		maxBrowseScore = source.readInt();
		maxTotalScore = source.readInt();
		totalScore = source.readInt();
		gainedScore = source.readInt();
		totalShareCount = source.readInt();
		readTimes = source.readInt();
		partakeNum = source.readInt();
		left = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A field added to the class must be written here and read at the same position in the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(adId);
		dest.writeString(adName);
		dest.writeString(icon);
		dest.writeString(iconPath);
		dest.writeString(sIntro);
		dest.writeString(shareTitle);
		dest.writeString(shareContent);
		dest.writeString(htmlUrl);
		dest.writeString(shareHtmlUrl);
		dest.writeString(shareChannel);
		dest.writeString(tag);
		dest.writeString(isFinish);
		dest.writeString(isNeedActive);
		dest.writeString(hasShared);
		dest.writeString(shareStatus);
		dest.writeInt(shareScore);
		dest.writeInt(browseScore);
		dest.writeInt(activeScore);
		dest.writeInt(maxShareScore);
		dest.writeInt(maxBrowseScore);
		dest.writeInt(maxTotalScore);
		dest.writeInt(totalScore);
		dest.writeInt(gainedScore);
		dest.writeInt(totalShareCount);
		dest.writeInt(readTimes);
		dest.writeInt(partakeNum);
		dest.writeInt(left);
	}

	public static final Parcelable.Creator CREATOR = new ShareInfoCreator();
}
