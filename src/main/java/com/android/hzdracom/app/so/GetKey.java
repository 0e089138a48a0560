/*
 * Loads the native library named getkey when the class is first initialized and logs the load
 * time. It exposes one native method implemented in that library and one Java method that returns
 * a device-info string read through the application context.
 */
package com.android.hzdracom.app.so;

import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.application.AppApplication;

public class GetKey{
	
	static {
		long time1 = System.currentTimeMillis();
		LogUtil.i("GetKey==========loadLibrary=time1=="+time1);
		// If the library cannot be loaded, this throws UnsatisfiedLinkError, class initialization
		// fails, and no member of GetKey is usable.
		System.loadLibrary("getkey");
		long time2 = System.currentTimeMillis();
		LogUtil.i("GetKey==========loadLibrary=(time2-time1)=="+(time2-time1));
		LogUtil.i("GetKey==========loadLibrary=time2=="+time2);
	}
	
    public native String getKey(String key, int type, String payload, int payloadlen);
    
    public String getPhoneInfo(){
		LogUtil.i("GetKey==========getPhoneInfo=time1=="+System.currentTimeMillis());
		String device = DeviceUtil.getDeviceInfo(AppApplication.getInstance().getApplicationContext());
		LogUtil.i("GetKey==========getPhoneInfo=time2=="+System.currentTimeMillis());
		return device;
    }
}
