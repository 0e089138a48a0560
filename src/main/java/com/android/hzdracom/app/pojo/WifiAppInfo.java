/*
 * Extends AppInfo with the Wi-Fi network details an app entry comes from: SSID, MAC, password, IP
 * and gateway, plus category, download count and an install flag.
 */
package com.android.hzdracom.app.pojo;

public class WifiAppInfo extends AppInfo {
    public String ssid;  
    public String mac;
    public String password;
    public String ip;  
    public String gateway;
    public String categoryId;
    public String downloadCount;
    /**
     * -1 blocks installing.
     */
    public int installFlag;
    
    public WifiAppInfo() {
    }
    /**
     * The first parameter is stored as ssid; note that mac comes before password in the parameter
     * order.
     */
    public WifiAppInfo(String name, String mac, String password,
            String ip, String gateway) {
        this.ssid = name;
        this.password = password;
        this.mac = mac;
        this.ip = ip;
        this.gateway = gateway;
    }
  
}
