/*
 * Holds the server endpoints and the IM host and port as constants, plus two mutable statics that
 * AppApplication.onCreate fills at startup; it extends DeviceConfig, so the device constants are
 * reachable through this class too.
 */
package com.android.hzdracom.app.config;

/**
 * 配置服务器地址
 */
public class ServerConfig extends DeviceConfig {
    public static String appVersion;
    public final static String startUrl = "http://wap.appserver.example/yyffserver/service/start";
    public final static String uploadUrl = "http://wap.appserver.example/yyffserver/service/upload";
    public static String deviceId = null;

    public final static String dataUrl = "http://dsj.appserver.example:9000/DiamondBUD/GetDataServlet";
    public final static String siteUrl = "http://www.appserver.example/";
    public final static String wapUrl = "http://wap.appserver.example/";

    public final static String imUrl = "http://im.appserver.example:9511";
    public final static String host = "www.appserver.example";
    public final static int imPort = 9201;
}
