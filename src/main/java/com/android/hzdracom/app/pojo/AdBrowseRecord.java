/*
 * Holds one ad view: the ad id with start and end time strings.
 */
package com.android.hzdracom.app.pojo;

public class AdBrowseRecord {
	public int adId;
	public String start;
	public String end;

	public AdBrowseRecord(int adId, String start, String end) {
		this.adId = adId;
		this.start = start;
		this.end = end;
	}
}
