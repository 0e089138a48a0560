/*
 * Maps integer banner codes 1 to 4 onto four banner kinds, and fromValue turns a stored or
 * received code back into one of them.
 */
package com.android.hzdracom.app.pojo;

public enum BannerType {
    BANNER_TYPE_NORMAL(1), BANNER_TYPE_IMAGE(2), BANNER_TYPE_ACTIVITY(3), BANNER_TYPE_APP(4);
    private int value;

    private BannerType(int value) {
        this.value = value;
    }

    /**
     * Any code outside 1 to 4, such as 0 or 7, yields BANNER_TYPE_NORMAL, the same result as code
     * 1, rather than null or an exception.
     */
    public static BannerType fromValue(int value) {
        switch (value) {
            case 1:
                return BANNER_TYPE_NORMAL;
            case 2:
                return BANNER_TYPE_IMAGE;
            case 3:
                return BANNER_TYPE_ACTIVITY;
            case 4:
                return BANNER_TYPE_APP;
            default:
                return BANNER_TYPE_NORMAL;
        }
    }
}
