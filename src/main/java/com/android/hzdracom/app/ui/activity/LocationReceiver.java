/*
 * Turns each location fix from the location SDK into a POST to ServerConfig.startUrl. The request
 * carries province, city, coordinates and address in a Bundle, and UpdateLocHandler handles the
 * response. POI callbacks are ignored.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.UpdateLocHandler;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {

    public LocationReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix sends nothing, so no request goes out until a real location arrives.
        if (location == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("province", location.getProvince());
        data.putString("city", location.getCity());
        data.putDouble("longitude", location.getLongitude());
        data.putDouble("latitude", location.getLatitude());
        data.putString("addr", location.getAddrStr());
        // Each fix builds and runs a fresh request, with the activity passed as the builder's
        // first argument.
        new HttpFuture.Builder(activity, "POST").setUrl(ServerConfig.startUrl).setData(data).setHandler(UpdateLocHandler.class).execute();
    }

    final MainActivity activity;

    // 百度回调之一
    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }
}
