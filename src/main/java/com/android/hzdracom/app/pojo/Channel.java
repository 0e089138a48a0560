/*
 * Defines two channels, each holding a name and a code string; only the code can be read from
 * outside, through getChannelCode.
 */
package com.android.hzdracom.app.pojo;

public enum Channel {
    CHANNEL_HZDRACOM("hzdracom", "hzdracom"), CHANNEL_WANKU("wanku", "wanku");

    private String channelName;

    private String channelCode;

    Channel(String channelName, String channelCode) {
        this.channelName = channelName;
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
