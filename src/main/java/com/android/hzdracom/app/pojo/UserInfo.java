/*
 * Plain holder for a user's profile, device identifiers, channels, payment accounts, location and
 * timestamps, with no logic of its own. The full constructor copies its 33 arguments into the
 * same-named fields. The empty constructor leaves them at their defaults so fields can be filled
 * one by one.
 */
package com.android.hzdracom.app.pojo;

/**
 * The logged-in user, kept in AppCache.currentUser and stored by UserDao in userTable.
 */
public class UserInfo {
	public String userId;
	public String deviceId;
	public String mac;
	public String osId;
	public String imsi;
	public String osType;
	public String device;
	public String deviceType;
	public String sdkChannel;
	public String appChannel;
	public String version;
	public String appId;
	public String parentId;
	public String nickName;
	public String phone;
	public String mail;
	public String qq;
	public String telpay;
	public String alipay;
	public String bestpay;
	public String province;
	public String city;
	/**
	 * longitude and latitude are the only doubles; with the empty constructor both stay 0.0.
	 */
	public double longitude;
	public double latitude;
	public String addr;
	public String baiduChannelId;
	public String baiduUserId;
	public UserStatus status;
	public String insertTime;
	public String lastTime;
	public String realName;
	/**
	 * AvatarUploadListener overwrites modifyTime and headUrl after a successful avatar upload,
	 * then saves the whole object.
	 */
	public String modifyTime;
	public String headUrl;

	/**
	 * Leaves strings and status null and both coordinates 0.0.
	 */
	public UserInfo() {
	}

	/**
	 * All arguments are positional and most are Strings, so swapping two of them still compiles.
	 * Note that longitude comes before latitude.
	 */
	public UserInfo(String userId, String deviceId, String mac, String osId, String imsi, String osType,
			String device, String deviceType, String sdkChannel, String appChannel, String version, String appId,
			String parentId, String nickName, String phone, String mail, String qq, String telpay, String alipay,
			String bestpay, String province, String city, double longitude, double latitude, String addr,
			String baiduChannelId, String baiduUserId, UserStatus status, String insertTime, String lastTime,
			String realName, String modifyTime, String headUrl) {
		this.userId = userId;
		this.deviceId = deviceId;
		this.mac = mac;
		this.osId = osId;
		this.imsi = imsi;
		this.osType = osType;
		this.device = device;
		this.deviceType = deviceType;
		this.sdkChannel = sdkChannel;
		this.appChannel = appChannel;
		this.version = version;
		this.appId = appId;
		this.parentId = parentId;
		this.nickName = nickName;
		this.phone = phone;
		this.mail = mail;
		this.qq = qq;
		this.telpay = telpay;
		this.alipay = alipay;
		this.bestpay = bestpay;
		this.province = province;
		this.city = city;
		this.longitude = longitude;
		this.latitude = latitude;
		this.addr = addr;
		this.baiduChannelId = baiduChannelId;
		this.baiduUserId = baiduUserId;
		this.status = status;
		this.insertTime = insertTime;
		this.lastTime = lastTime;
		this.realName = realName;
		this.modifyTime = modifyTime;
		this.headUrl = headUrl;
	}
}
