/*
 * Static device constants: the model string joins maker, model and OS release, so maker M, model P
 * and release 9 give "M P/9", and the channel code is read from a Channel constant.
 */
package com.android.hzdracom.app.config;

import android.os.Build;

import com.android.hzdracom.app.pojo.Channel;

public class DeviceConfig {
    /**
     * 设备型号
     */
    public static final String deviceModel = Build.MANUFACTURER + " " + Build.MODEL + "/" + Build.VERSION.RELEASE;
    public static final String channelName = Channel.CHANNEL_HZDRACOM.getChannelCode();
}
