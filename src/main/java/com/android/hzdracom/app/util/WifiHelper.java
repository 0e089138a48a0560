/*
 * Reads Wi-Fi state from WifiManager: whether Wi-Fi is on with an assigned address, the DHCP
 * gateway as dotted text, whether that gateway equals one fixed address, and a reformatted BSSID
 * of the current access point.
 */
package com.android.hzdracom.app.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * 
 * 文件说明：检查当前是否Wi-Fi网络，以及必要的WIFI操作
 * 
 */
public class WifiHelper {
	/** 将整型ip转换成点分十进制表示 */
	@SuppressWarnings("deprecation")
	public static String formatIpAddress(int ip) {
		return Formatter.formatIpAddress(ip);
	}

	/**
	 * 判断当前是否连接到指定网关的Wi-Fi热点网络
	 * 
	 * @return boolean
	 */
	public static boolean isPortalNetwork(Context context) {
		if (isWifiConnected(context)) {
			// Only one fixed gateway matches; any other connected Wi-Fi network returns false.
			return "203.0.113.8".equals(getGatewayIp(context));
		}
		return false;
	}

	/**
	 * 得到当前连接的Wi-Fi网路的网关地址
	 * 
	 * @return
	 */
	public static String getGatewayIp(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		// 获取网关地址
		return formatIpAddress(dhcpInfo.gateway);
	}

	/**
	 * 检查当前是否是Wi-Fi连接状态
	 * 
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		int ipAddress = info == null ? 0 : info.getIpAddress();
		// An address of 0 means none has been assigned yet, so Wi-Fi that is switched on but not
		// yet joined counts as not connected.
		return wifiManager.isWifiEnabled() && ipAddress != 0;
	}

	public static String getFormattedBssid(Context context) {
		String bssid = "Unknown";// 获取此接入点的基本服务集标识 (BSSID)
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			String temp = connectionInfo.getBSSID().replaceAll(":", "");
			// Parses the 12 hex digits as one 48-bit number; a null BSSID or non-hex text throws,
			// and the catch keeps "Unknown".
			Long bssidNum = Long.valueOf(temp, 16);
			// 保留第20位以上，并将第4~19位移到低16位
			bssidNum = (bssidNum >> 20 << 20) | (bssidNum << 44 >>> 48);
			// Padded to 12 hex digits so that a value with a zero top digit keeps its leading zeros.
			temp = String.format("%012X", bssidNum);

			// Example: 00:11:22:33:44:55 is 0x001122334455. Keeping the high bits gives
			// 0x001122300000, and bits 4 to 19 give 0x3445. Together that is "001122303445", which
			// prints as 00:11:22:30:34:45.
			StringBuffer sbBuffer = new StringBuffer();
			int len = temp.length();
			for (int i = 0; i < len; i++) {
				sbBuffer.append(temp.charAt(i));
				// A colon follows every second digit except the last pair, giving six pairs for 12
				// digits.
				if (i % 2 == 1 && i + 1 < len) {
					sbBuffer.append(":");
				}
			}
			bssid = sbBuffer.toString();
		} catch (Exception e) {
		}

		return bssid;
	}
}
