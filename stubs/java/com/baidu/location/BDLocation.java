// Stand-in for Baidu location's BDLocation: one position fix with its address.
package com.baidu.location;

public class BDLocation {
	private String province;
	private String city;
	private String addrStr;
	private double longitude;
	private double latitude;

	public BDLocation(double latitude, double longitude, String province, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.addrStr = addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
