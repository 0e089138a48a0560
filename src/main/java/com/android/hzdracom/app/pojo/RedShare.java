/*
 * Carries a share's url, channel, title, text, icon url, link and local file path through a
 * Parcel. All seven are strings, written and read in the same order, and a null string comes back
 * as null.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The multi-function red-packet share.
 */
public class RedShare implements Parcelable {
	public String url;
	public String channel;
	public String title;
	public String content;
	public String iconUrl;
	public String link;
	public String localPath;

	public RedShare() {
	}

	/**
	 * Must mirror writeToParcel one read per write; one missed read leaves every later field
	 * holding its neighbour's value.
	 */
	RedShare(Parcel source) {
		url = source.readString();
		channel = source.readString();
		title = source.readString();
		content = source.readString();
		iconUrl = source.readString();
		link = source.readString();
		localPath = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(channel);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(iconUrl);
		dest.writeString(link);
		dest.writeString(localPath);
	}

	public static final Parcelable.Creator CREATOR = new RedShareCreator();
}
