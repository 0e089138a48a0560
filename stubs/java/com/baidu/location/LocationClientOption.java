// Stand-in for Baidu location's LocationClientOption: the options are accepted and not used.
package com.baidu.location;

public class LocationClientOption {
	public void setAddrType(String addrType) {
	}
}
